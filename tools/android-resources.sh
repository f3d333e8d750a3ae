#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, and runs aapt once to make R for the app and every library
# package, and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=(com.galratec.base)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    case "$name" in
      androidx.test*) unzip -q -o "$dir/classes.jar" -d "$T/test-classes" ;;
      *) unzip -q -o "$dir/classes.jar" -d "$T/classes" ;;
    esac
  fi
  if [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velmedex.cloudcamera
PROPS
