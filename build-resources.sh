#!/usr/bin/env bash
# Unpacks the support library AARs (classes onto the class paths) and runs Debian's aapt over the
# app's and the AARs' resources: R sources in target/generated-sources/r, the resource package
# that Robolectric reads in target/resources.ap_. Run by Maven in generate-sources.
set -e
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

res_args=()
packages=()
for dir in aar aar-test; do
    [ -d "$T/$dir" ] || continue
    classes="$T/classes"
    [ "$dir" = aar-test ] && classes="$T/test-classes"
    for aar in "$T/$dir"/*.aar; do
        [ -e "$aar" ] || continue
        out="$T/aar-unpacked/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$out"
        if [ -f "$out/classes.jar" ]; then
            # Exit code 11: nothing left once META-INF is left out (support-v4 holds no classes).
            unzip -q -o "$out/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
        fi
        if [ "$dir" = aar ]; then
            if [ -d "$out/res" ]; then
                res_args+=(-S "$out/res")
            fi
            if [ -s "$out/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    ${extra:+--extra-packages "$extra"} \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
