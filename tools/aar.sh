#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of the AARs that Maven copied into
# target/aar onto the class paths, compiles the resources with Debian's aapt and tells Robolectric
# where they are. Needs: apt-get install aapt android-framework-res unzip.
set -e
t=target
rm -rf $t/aar/x $t/gen
mkdir -p $t/aar/x $t/gen $t/classes $t/test-classes/com/android/tools
res=()
pk=()
for a in $t/aar/test/*.aar; do
  n=$(basename "$a" .aar)
  d=$t/aar/x/$n
  unzip -qo "$a" -d "$d"
  out=$t/test-classes
  [ -f "$t/aar/main/$n.aar" ] && out=$t/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/services/*' -d "$out"
    unzip -qo "$j" 'META-INF/services/*' -d "$d/svc" 2>/dev/null || true
  done
  if [ -d "$d/svc/META-INF/services" ]; then
    mkdir -p "$out/META-INF/services"
    for s in "$d"/svc/META-INF/services/*; do cat "$s" >> "$out/META-INF/services/$(basename "$s")"; done
  fi
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res+=(-S "$d/res")
  fi
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $t/resources.ap_
# The app's own R class is src/main/java/com/zalvino/genealogy/R.java; res/values/public.xml keeps its ids.
rm -f $t/gen/com/zalvino/genealogy/R.java
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalvino.genealogy\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
