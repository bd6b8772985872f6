#!/usr/bin/env bash
# Starts the program: builds it, then launches the launcher Activity under Robolectric (the app's
# host here) as a fresh install, with the backend stand-in (stubs/) on loopback, prints the screen it lands on and saves it as target/screen.png.
# Usage: bash scripts/start.sh [phone] [SCREEN_CODE [paramOne ... paramFive]]
#   phone: a 10-digit number, logged in with through the login screens ("" for none);
#   SCREEN_CODE and its parameters: a deeplink opened through DeeplinkRouter on the screen reached.
# ORG_CODE=X (environment): after the login the backend knows the organisation as X only (its
#   force-update check then fails for the app's code, e.g. with UTIL_APP_LAUNCH).
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dphone="${1:-}" -DorgCode="${ORG_CODE:-}" \
  -Dscreen="${2:-}" -DparamOne="${3:-}" -DparamTwo="${4:-}" -DparamThree="${5:-}" -DparamFour="${6:-}" -DparamFive="${7:-}"
