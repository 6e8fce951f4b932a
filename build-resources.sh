#!/usr/bin/env bash
# Runs in Maven's generate-sources phase. Unpacks the AAR dependencies that
# maven-dependency-plugin copied into target/aar, puts their classes into target/classes (where
# javac and the tests see them; androidx.test's own jars go to target/test-libs for surefire) and
# runs aapt once to write R for the app and each library package, and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-libs" "$T/generated-sources/r"
res_args=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  case "$name" in
    monitor-*) cp "$dir/classes.jar" "$T/test-libs/monitor.jar"; continue ;;
    espresso-idling-resource-*) cp "$dir/classes.jar" "$T/test-libs/espresso-idling-resource.jar"; continue ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    # material's own FlowLayout must not replace the app's.
    unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' \
      'com/google/android/material/internal/FlowLayout.class' \
      'com/google/android/material/internal/FlowLayout$*.class'
  fi
  if [[ $name == material-* ]]; then
    # The time picker's layouts need ConstraintLayout and ids that aapt v1 can't forward-resolve;
    # nothing here uses the time picker.
    rm -f "$dir"/res/layout*/material_clock* "$dir"/res/layout*/material_radial_view_group.xml \
      "$dir"/res/layout*/material_textinput_timepicker.xml "$dir"/res/layout*/material_timepicker*
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values files.
    find "$dir/res" -path '*values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$T/resources.ap_"
