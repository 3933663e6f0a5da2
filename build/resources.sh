#!/usr/bin/env bash
# Makes the resource package and the R classes with Debian's aapt2 from src/main/res and the AARs'
# resources, puts each AAR's classes into target/classes, and writes Robolectric's test config.
# Argument: the stub backend's port, which the generated iapp_url resource points at.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD; t=$top/target; port=${1:-8090}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/res-zips" "$t/classes" "$t/generated-sources/r" "$t/generated-res/values" "$t/test-config/com/android/tools"

overlays=(); packages=()
for file in "$t"/aar/*.aar; do
  name=$(basename "$file" .aar); aar=$t/aar/$name/
  stamp=$t/res-zips/$name.done
  if [ ! -f "$stamp" ]; then
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
      aapt2 compile --dir "$aar"res -o "$t/res-zips/$name.zip"
    fi
    touch "$stamp"
  fi
  [ -f "$t/res-zips/$name.zip" ] && overlays+=(-R "$t/res-zips/$name.zip")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  # androidx.cardview's R is part of the first commit, with its ids pinned by build/stable-ids.txt.
  case "$package" in androidx.cardview|"") ;; *) packages+=("$package") ;; esac
done

cat > "$t/generated-res/values/backend.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="iapp_url">http://localhost:$port/api</string>
</resources>
XML
rm -f "$t/res-zips/app.zip" "$t/res-zips/generated.zip"
aapt2 compile --dir src/main/res -o "$t/res-zips/app.zip"
aapt2 compile --dir "$t/generated-res" -o "$t/res-zips/generated.zip"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt2 link -o "$t/app.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
  --java "$t/generated-sources/r" --auto-add-overlay --stable-ids build/stable-ids.txt \
  --extra-packages "$(IFS=:; echo "com.alverex.wemalibrary:${packages[*]}")" \
  "${overlays[@]}" -R "$t/res-zips/app.zip" -R "$t/res-zips/generated.zip"

cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.raltarex.leisure
PROPS
