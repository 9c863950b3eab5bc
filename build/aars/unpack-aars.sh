#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to $1 into a folder of its name (classes.jar, res, R.txt, manifest).
set -euo pipefail
for aar in "$1"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    touch "$dir"
  fi
done
