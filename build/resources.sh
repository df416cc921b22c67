#!/bin/bash
# Unpacks the AARs' classes onto the class path and links the app's and the AARs' resources with aapt (v1, API 29).
set -euo pipefail
cd "$(dirname "$0")/.."
t=libs/target
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] && [ "$d" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  # aapt (v1) reads neither <id name=".."/> nor <macro>: rewrite the first, drop the second
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g; /<macro /,/<\/macro>/d' {} +
done
sum=$( (find src/main/res src/main/AndroidManifest.xml -type f -print0 | sort -z | xargs -0 md5sum; ls $t/aar) | md5sum)
[ -f $t/resources.ap_ ] && [ "$(cat $t/res.md5 2>/dev/null)" = "$sum" ] && exit 0
res=(-S src/main/res)
pk=()
for a in $t/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
echo "$sum" > $t/res.md5
