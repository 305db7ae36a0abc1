#!/bin/sh
# Build step, run by Maven in generate-sources: unpacks each AAR that dependency:copy put in
# target/aars, puts its classes on the class path (target/classes), makes R for the app and
# each AAR's package with aapt, and tells Robolectric where the resources are.
set -e
cd target
res= pkgs=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  mkdir -p "$d" classes
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$pkgs" -F app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.quatato.onetaptranslator\n' \
  "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$(pwd)/app.ap_" > test-classes/com/android/tools/test_config.properties
