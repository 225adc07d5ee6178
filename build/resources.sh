#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR's classes where javac and surefire
# see them, makes R for the app and every library package with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the app's resources.
set -euo pipefail
repo=${1:-$HOME/.m2/repository}
top=$(pwd)
t=$top/target
mkdir -p "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$aar" -d "$d"; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Robolectric brings androidx.test:monitor as an AAR: its classes go on the test class path.
for aar in "$repo"/androidx/test/monitor/*/monitor-*.aar; do
  [ -f "$aar" ] && unzip -qo "$aar" classes.jar -d "$t/monitor" && unzip -qo "$t/monitor/classes.jar" -d "$t/test-libs"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.mp3musicplayer.music.player
PROPS
