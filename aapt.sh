#!/bin/bash
# Compiles the app's resources with those of the unpacked Android libraries: R.java for every package, and the resource apk.
set -e
aars=$1; rdir=$2; apk=$3; root=$(dirname "$0")
S=(); P=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); P+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)); fi
done
P+=(com.renneza.common logical.thinking.junyucamera com.xinjie)
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -J "$rdir" -S "$root/src/main/res" "${S[@]}" --extra-packages "$extra" \
  -A "$root/src/main/assets" -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
