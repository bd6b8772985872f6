#!/usr/bin/env bash
# Starts the program: builds it, then launches the launcher Activity under Robolectric (the app's
# host here) as a fresh install, with the backend stand-in (stubs/) on loopback, prints the screen it lands on and saves it as target/screen.png.
# Usage: bash scripts/start.sh [phone]   (a 10-digit number: logs in with it through the login screens)
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dphone="${1:-}"
