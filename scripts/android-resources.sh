#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars-main.txt, target/aars-test.txt): their classes go
# into target/classes (test AARs into target/test-classes), their res go through aapt with the
# app's, which writes R for the app and every library package, and the resource apk Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
work="$target/aars"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
n=0
extract() { # jar dir: unzip exits 11 for a jar that holds only META-INF
    unzip -qq -o "$1" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
}
unpack() { # list-file classes-dir with-res
    local list="$1" out="$2" with_res="$3"
    [ -s "$list" ] || return 0
    local aar
    for aar in $(tr ':' ' ' < "$list"); do
        n=$((n + 1))
        local dir="$work/$n"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then extract "$dir/classes.jar" "$out"; fi
        for jar in "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then extract "$jar" "$out"; fi
        done
        if [ "$with_res" = yes ]; then
            local has_res=no
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); has_res=yes; fi
            if [ -s "$dir/R.txt" ]; then has_res=yes; fi
            if [ "$has_res" = yes ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done
}
unpack "$target/aars-main.txt" "$target/classes" yes
unpack "$target/aars-test.txt" "$target/test-classes" no

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

# aapt writes a Manifest.java for each package when the manifest declares a permission; the app
# keeps its own.
find "$target/generated-sources/r" -name Manifest.java -delete
