#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the stand-in server, prints what is on
# screen and writes target/app-screen.png. Pass -Dlorsarel.apiBaseUrl=https://... to use a server
# that is already running (its certificate must be in -Djavax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install-deps.sh
# A failed step prints FAILED with its reason and makes the command exit non-zero.
rm -f target/app-screen.png
log=$(mktemp)
status=0
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "$@" >"$log" 2>&1 || status=$?
grep -E '^(STEP|TEXT|BUTTON|FAILED|SCREENSHOT) ' "$log" || true
[ "$status" -eq 0 ] || { grep -q '^FAILED ' "$log" || tail -n 40 "$log"; exit "$status"; }
[ -f target/app-screen.png ]
