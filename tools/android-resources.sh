#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin with the build directory, then the AARs): unpacks the AARs
# into <build>/aars/, puts their classes on the class paths (androidx.test's
# in <build>/test-libs, which surefire adds, so that its test scan passes them over) and has Debian's aapt make R and <build>/resources.ap_.
set -euo pipefail
out=$1
shift
rm -rf "$out/aars" "$out/generated-sources/r"
mkdir -p "$out/aars" "$out/classes" "$out/test-libs" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$@"; do
  rel=${aar#*/repository/}
  name=$(dirname "$(dirname "$rel")" | tr / .)
  dir="$out/aars/$name"
  unzip -qo "$aar" -d "$dir"
  classes="$out/classes"
  case "$name" in androidx.test.*) classes="$out/test-libs";; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
