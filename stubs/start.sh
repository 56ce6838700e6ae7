#!/usr/bin/env bash
# The start: serves stubs/crosspromo/ (the promotion server stand-in) on 127.0.0.1:8765 while the device
# stand-in, stubs/device/Device.java, runs the app under Robolectric with the given steps.
# Usage: bash stubs/start.sh [STEP ...]   (steps: see README.md)
set -u
cd "$(dirname "$0")/.."
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/crosspromo >/dev/null 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
steps=$(printf '%s\n' "$@")
mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps"
