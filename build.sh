#!/usr/bin/env bash
# Builds the app and runs its tests from a clean checkout: installs Debian's aapt and
# android-framework-res when they are missing, then `mvn verify`.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi
# not -q: Surefire's "Tests run: N, Failures: ..." lines must reach the log
exec mvn -B -ntp verify "$@"
