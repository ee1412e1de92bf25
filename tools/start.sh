#!/bin/bash
# The start command: the app from its launcher under Robolectric against the stand-in server.
# bash tools/start.sh [--first-run] [--out=DIR]   (default DIR: target/start)
# Writes each screen reached as NN-name.png and NN-name.txt (its visible texts) into DIR.
# --first-run: a new install (splash, the four welcome pages, the main tabs); otherwise a later start.
set -euo pipefail
cd "$(dirname "$0")/.."
FIRST=false OUT=target/start
for a in "$@"; do
  case $a in --first-run) FIRST=true ;; --out=*) OUT=${a#--out=} ;; *) echo "usage: $0 [--first-run] [--out=DIR]" >&2; exit 2 ;; esac
done
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mkdir -p "$OUT" && OUT=$(cd "$OUT" && pwd) && rm -f "$OUT"/[0-9][0-9]-*.png "$OUT"/[0-9][0-9]-*.txt
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.out="$OUT" -Dstart.firstRun=$FIRST
ls "$OUT"
