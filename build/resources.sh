#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and target/aar-test: their classes go where kotlinc,
# javac and surefire see them, their resources go with the app's to aapt, which writes R and the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-unpacked $t/aar-classes $t/generated-sources/r
mkdir -p $t/aar-unpacked $t/aar-classes $t/test-classes $t/generated-sources/r
res=() packages=(es.elvevex.utils)
for aar in $t/aar-test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar-unpacked/$name classes=$t/aar-classes
  [ -e $t/aar/$name.aar ] || classes=$t/test-classes
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
