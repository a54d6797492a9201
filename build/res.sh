#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into $T/aars (main) and $T/aars-test, unzips their
# jars into target/classes (test ones into target/test-classes), then runs aapt v1 for R.java of the
# app and of each library package, plus the resources apk target/app.ap_. Run from the project root.
set -euo pipefail
T=${1:-target}; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" && mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for a in "$T"/aars/*.aar "$T"/aars-test/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar/$(basename "$(dirname "$a")")/$(basename "$a" .aar); mkdir -p "$d" && unzip -qo "$a" -d "$d"
  out=$T/classes; [[ $a == */aars-test/* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
done
S=(); P=()
for d in "$T"/aar/aars/*/; do
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<id (name="[^"]*")\s*\/>/<item type="id" $1\/>/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
    S+=(-S "$d/res")
  fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then P+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")"); fi
done
aapt package -f -x -M build/lstar/AndroidManifest.xml -S build/lstar/res -F "$T/lstar.apk"
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -I "$FW" -I "$T/lstar.apk" -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  "${A[@]}" --extra-packages "$(printf '%s\n' "${P[@]}" | grep . | sort -u | paste -sd:)" -J "$T/generated-sources/r" -F "$T/app.ap_" 2> >(grep -v "^ResourceType W" >&2)
