#!/usr/bin/env bash
# Installs what the build and the tests need on a new machine: Debian's aapt and framework-res.apk,
# and the stand-in server's npm packages.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --silent --no-audit --no-fund)
