#!/usr/bin/env bash
# Run by Maven (generate-sources). Lays out what javac and Robolectric need:
# 1. target/built-src: src/main/java less scripts/not-yet-built.txt, plus each stubs/*/java
#    (target/standin-src: each stubs/*/server, the stand-in servers, built with the tests);
# 2. each AAR unpacked, its classes on the class path (target/classes);
# 3. R for the app, its modules and each AAR's package, made by aapt from src/main/res;
# 4. Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/built-src" && mkdir -p "$t/built-src" "$t/classes" "$t/test-classes/com/android/tools"
(cd src/main/java && find . -name '*.java' | sed 's#^\./##' | sort) > "$t/all-src.txt"
grep -v '^\s*\(#\|$\)' scripts/not-yet-built.txt | sort > "$t/left-out.txt" || true
(cd src/main/java && comm -23 "$t/all-src.txt" "$t/left-out.txt" | xargs -r cp --parents -t "$t/built-src")
for d in stubs/*/java; do [ -d "$d" ] && cp -r "$d/." "$t/built-src/"; done
# stand-in servers (stubs/*/server) build with the tests, which start them
rm -rf "$t/standin-src" && mkdir -p "$t/standin-src"
for d in stubs/*/server; do [ -d "$d" ] && cp -r "$d/." "$t/standin-src/"; done

extra=com.pellatra.reservelibrary:com.lormenex.wzgathering
resargs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' || [ $? = 11 ]   # 11: nothing but META-INF
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra=$extra:$pkg
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${resargs[@]}" "${assets[@]}" -I "$fw" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.pellatra.mobile
PROPS
