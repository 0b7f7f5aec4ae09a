#!/bin/bash
# Makes R and the resource package with Debian's aapt from src/main/res and each AAR's res/,
# unpacks the AARs' classes into target/classes and tells Robolectric where both are.
set -e
cd "$(dirname "$0")"; T=target; rm -rf $T/aarx $T/generated-sources/r
mkdir -p $T/aarx $T/generated-sources/r $T/classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do n=$(basename $f .aar); mkdir -p $T/aarx/$n; (cd $T/aarx/$n && unzip -q -o ../../aar/$n.aar)
  [ -f $T/aarx/$n/classes.jar ] && (cd $T/classes && unzip -q -o ../aarx/$n/classes.jar)
  [ -d $T/aarx/$n/res ] && S="$S -S $T/aarx/$n/res"
  P="$P:$(grep -o 'package="[^"]*"' $T/aarx/$n/AndroidManifest.xml | cut -d'"' -f2)"; done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F $T/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/classes/com/android/tools/test_config.properties
