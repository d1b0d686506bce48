#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AndroidX AARs that Maven copied to
# target/aar/{main,test}, puts their classes on the class path, and runs Debian's aapt over the app's
# res/ and the AARs' res/ to make R.java and target/resources.ap_ for Robolectric.
set -euo pipefail
T=$(mkdir -p "${1:?target dir}" && cd "$1" && pwd); BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=(); pkgs=""
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    x=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$x" ]; then
      mkdir -p "$x" && unzip -qo "$aar" -d "$x"
      [ -f "$x/classes.jar" ] && { unzip -qo "$x/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]; }
      for j in "$x"/libs/*.jar; do [ -e "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]; }; done
      # aapt v1 takes neither <id name=.../> in values nor the API 31 attribute android:lStar.
      find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\/>/d' {} + 2>/dev/null || true
    fi
    if [ -d "$x/res" ]; then res_args+=(-S "$x/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs$p:"
  done
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" -J "$T/generated-sources/r" --extra-packages "$pkgs" \
  -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=app.lorsarel.privatechat
P
