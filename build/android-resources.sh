#!/usr/bin/env bash
# Runs at generate-sources: unpacks the AARs' classes into target/classes, links every resource with
# Debian's aapt into R classes (target/gen) and target/resources.ap_, and tells Robolectric where the
# linked app is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/gen $T/aar-x
mkdir -p $T/gen $T/aar-x $T/classes $T/test-classes/com/android/tools

pkgs=(com.velbevan.workplus.ui.component com.velbevan.meet com.velbevan.workplus.video com.velbevan.android.permission com.foregroundhome.skin)
res=(-S src/main/res)
for aar in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # androidx.core's code reads R.styleable.ColorStateListItem_android_lStar: an attr of that field
    # name keeps it when the android:lStar lines go.
    find "$d/res" -name '*.xml' -exec sed -i 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/' {} +
    # This aapt reads neither <id name=".."/> nor android:lStar.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' {} +
    res+=(-S "$d/res")
  fi
done

aapt package -f -m --auto-add-overlay -J $T/gen -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_

# R$mipmap, R$plurals and R$xml of com.velbevan.workplus.ui.component are first-commit classes.
perl -0pi -e 's/^    public static final class (mipmap|plurals|xml) \{.*?^    \}\n//smg' \
  $T/gen/com/velbevan/workplus/ui/component/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bluewhale.windtalk
PROPS
