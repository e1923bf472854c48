#!/usr/bin/env bash
# Builds the app and runs every test; arguments go to Maven (e.g. -Dtest=StartApp starts the app).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
