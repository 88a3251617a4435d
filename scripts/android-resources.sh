#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes (and libs/*.jar) go into
# target/classes, which every compiler and Surefire already have on their class path. Then runs
# Debian's aapt once: R classes for the app and the libraries' packages, and the resource package
# that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"

for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
done

# Resource folders: dependents before what they depend on (the first -S wins).
first=(design preference-v7 recyclerview-v7 cardview-v7 appcompat-v7 facebook-login facebook-common)
res_args=()
packages=()
add_res() {
  local d=$1
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for name in "${first[@]}"; do
  for d in "$T"/aar/*."$name"-*; do add_res "$d"; done
done
for d in "$T"/aar/*; do
  skip=
  for name in "${first[@]}"; do case "$d" in *."$name"-*) skip=1;; esac; done
  [ -z "$skip" ] && add_res "$d"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package uk.co.valroro.autismplanhub --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
