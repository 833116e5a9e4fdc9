#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes on the class path and runs aapt over the app's and the AARs' resources,
# writing the R sources and target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=() pkgs=()
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    x="$t/aar/x/$name"
    unzip -qo "$aar" -d "$x"
    dest="$t/test-classes"
    [ -f "$t/aar/main/$name.aar" ] && dest="$t/classes"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$dest"
    [ "$dest" = "$t/classes" ] || continue
    if [ -d "$x/res" ]; then
        # aapt v1 reads neither <id name=…/> nor format= on android: attrs in declare-styleable.
        find "$x/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
        res+=(-S "$x/res")
    fi
    if [ -s "$x/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
