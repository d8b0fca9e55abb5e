#!/usr/bin/env bash
# Run by mvn (generate-sources): unpacks the AARs that maven-dependency-plugin gathered in
# target/aars, puts their classes into target/classes, has Debian's aapt make R for the app and
# the libraries, pack the resource apk with the assets, and points Robolectric at it.
# Usage: android-res.sh <target dir> <generated R dir>
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
gen=$2
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$target/classes" "$gen"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    # aapt refuses a forward @id/ reference that aapt2 accepts.
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$base/src/main/assets" -J "$gen" -F "$target/resources.apk"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.midatro.synonymes
EOF
