#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the stand-in server, prints what is on
# screen and writes target/app-screen.png. Pass -Dlorsarel.apiBaseUrl=https://... to use a server
# that is already running (its certificate must be in -Djavax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install-deps.sh
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "$@" \
  | grep -E '^(STEP|TEXT|BUTTON|SCREENSHOT) ' || true
[ -f target/app-screen.png ]
