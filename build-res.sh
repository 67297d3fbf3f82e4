#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes and res into target/aar-res, then runs aapt.
set -e
t=$1; cd "$(dirname "$0")"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r"
res=(-S src/main/res); pk=()
for a in "$t"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$t/aar-res/$n"; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); pk+=("$p")
done
pk+=(videochat.prd.com.qupai_library com.rockerhieu.emojicon); extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evtatro.tosipai
P
