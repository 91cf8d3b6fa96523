#!/usr/bin/env bash
# Makes R.java and the binary resource apk that Robolectric loads, with Debian's aapt.
# $1: the build folder. maven-dependency-plugin copies the AARs to $1/aar-files; each is unpacked
# under $1/aars, its classes go onto the class path ($1/classes), its res/ is linked with the app's.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
pkgs=(com.beltetec.wikplatformsupport com.u51.android.permission)
for f in "$out"/aar-files/*.aar; do
  aar="$out/aars/$(basename "$f" .aar)"
  if [ "$f" -nt "$aar/.unzipped" ]; then rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$f" -d "$aar"; fi
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.unzipped" ]; then
    unzip -qo "$aar/classes.jar" -d "$out/classes" && touch "$aar/.unzipped"
  fi
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
# The project holds its own Manifest class.
rm -f "$out/generated-sources/r/com/beltetec/kashen/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.beltetec.kashen
PROPS
