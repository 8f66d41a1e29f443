#!/usr/bin/env bash
# Compiles the app's resources with the libraries' ones and makes R (run by the pom in generate-sources).
# Usage: aapt.sh <build dir> <project dir> <framework-res.apk>
set -euo pipefail
target=$1 base=$2 framework=$3
cd "$target/aar"
res=() pkgs=""
for f in *.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && unzip -q -o "../$f")
  if [ -d "$d/res" ]; then
    res+=(-S "$target/aar/$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs=${pkgs:+$pkgs:}$p
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
