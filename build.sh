#!/usr/bin/env bash
# Run by Maven before compiling: brings Capacitor from npm, puts the AARs' classes on the class
# path, and links all resources with Debian's aapt for Robolectric.
set -eu
npm ci --no-audit --no-fund
T=target
CAP=node_modules/@capacitor/android/capacitor/src/main
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
res=(-S src/main/res -S $CAP/res) pkgs=com.getcapacitor.android
for f in $T/aar/*/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  if [[ $f == $T/aar/test/* ]]; then unzip -qo $d/classes.jar -d $T/test-classes; continue; fi
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $T/classes; fi; done
  if [ -d $d/res ]; then
    # aapt1 does not know <id name=".."/>.
    grep -rlE '<id name=' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g'
    res+=(-S $d/res)
  fi
  if [ -f $d/R.txt ]; then pkgs+=:$(grep -oP 'package="\K[^"]+' $d/AndroidManifest.xml); fi
done
cp -r $CAP/assets/. src/main/assets/. $T/assets/
# API 31+ attributes that Debian's framework-res lacks (core and core-splashscreen use them).
aapt package -f -x -M build/android/AndroidManifest.xml -S build/android/res -I $FW -F $T/android-extra.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
  -I $FW -I $T/android-extra.apk --extra-packages $pkgs -J $T/generated-sources/r -F $T/resources.ap_
rm $T/generated-sources/r/ru/drasaza/app/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ru.drasaza.app
P
