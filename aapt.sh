#!/bin/bash
# Puts each AAR's classes on the class path (androidx.test's on the test class path only) and
# makes the R classes and the resource package with aapt from the app's and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
res=() packages=()
for file in aars/*.aar; do
    name=$(basename "$file" .aar)
    mkdir "aar/$name"
    (cd "aar/$name" && jar xf "../../$file")
    case $name in androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    if [ -f "aar/$name/classes.jar" ]; then (cd "$out" && jar xf "../aar/$name/classes.jar"); fi
    if [ -n "$(ls -A "aar/$name/res" 2>/dev/null)" ]; then
        res+=(-S "aar/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml")")
    fi
done
rm -rf classes/META-INF test-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
