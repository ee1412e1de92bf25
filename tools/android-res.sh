#!/bin/bash
# Called by exec-maven-plugin in generate-sources (cwd = project dir). $1 = app package.
# 1) AAR classes.jar (+libs/*.jar) -> target/classes  2) aapt: R.java for the app and every AAR package
# 3) Robolectric test_config.properties  4) kotlin-android-extensions un-shading for kotlin-maven-plugin
set -euo pipefail
PKG=$1; T=$PWD/target; A=$T/aars
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res=(-S src/main/res); pkgs=()
for f in $A/*.aar; do
  d=${f%.aar}; [ $d -nt $f ] || { rm -rf $d; unzip -qo $f -d $d; }
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d $T/classes -x 'META-INF/*'
  done
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P

K=$T/kae
[ $K/kae.jar -nt $K/kotlin-android-extensions.jar ] ||
  java -cp $K/asm.jar:$K/asm-commons.jar tools/Relocate.java $K/kotlin-android-extensions.jar $K/kae.jar
