#!/usr/bin/env bash
# Build step, run by Maven in generate-sources (pom.xml): $1 is Maven's target folder.
# 1. Copies src/main/java to target/src, less the files named in build/excluded.txt, and the
#    library stand-ins of stubs/android.
# 2. Runs Debian's aapt on src/main/res and the AARs' res (unpacked by build/aars, $2): the resource package
#    (target/resources.ap_), R.java for the app and for each AAR's package, and the
#    test_config.properties that points Robolectric at them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars=$2
java=$root/src/main/java

# Classes of files since left out must not stay on the class path: every build compiles anew.
rm -rf "$target/src" "$target/classes"
mkdir -p "$target/src"
awk '!/^[[:space:]]*#/ && NF { sub("^src/main/java/", "", $1); print $1 }' "$root/build/excluded.txt" | sort -u >"$target/excluded-paths.txt"
(cd "$java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) >"$target/all-sources.txt"
comm -23 "$target/all-sources.txt" "$target/excluded-paths.txt" >"$target/built-sources.txt"
tar -C "$java" -cf - -T "$target/built-sources.txt" | tar -C "$target/src" -xf -
# Stand-ins for libraries that no registry serves (README, "Stand-ins") are built with the app.
if [ -d "$root/stubs/android" ]; then
  cp -r "$root/stubs/android/." "$target/src/"
fi

gen=$target/generated-sources/aapt
rm -rf "$gen"
mkdir -p "$gen"
res=()
packages=()
rm -rf "$target/aar-res"
for aar in "$aars"/*/; do
  if [ -d "$aar/res" ] && [ -s "$aar/R.txt" ]; then
    # Debian's aapt (the first aapt) reads <item type="id"> where AARs write <id>, and its framework
    # (Android 10) lacks the attributes of the -v31 and later folders, which are left out.
    copy=$target/aar-res/$(basename "$aar")
    mkdir -p "$copy"
    cp -r "$aar/res" "$copy/"
    find "$copy/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$copy" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$copy/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/robolectric/com/android/tools"
cat >"$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=fun.beldara.app
PROPS
