#!/usr/bin/env bash
# Unpacks every AAR dependency (classes into target/classes, assets merged), runs aapt over the app's and the
# libraries' resources (R for every package, the resource table Robolectric reads) and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
rm -rf $T/aar-unpacked $T/assets $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/classes $T/assets $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." $T/assets/; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=ch.privotix.privotix
P
