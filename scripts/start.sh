#!/usr/bin/env bash
# Starts the program: builds it, then launches the launcher Activity under Robolectric (the app's
# host here) as a fresh install, with the backend stand-in (stubs/) on loopback, prints the screen it lands on and saves it as target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
