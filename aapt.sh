#!/usr/bin/env bash
# Unpacks the support AARs and builds the resource package with Debian's aapt2 (called by pom.xml).
# The first commit's R.java stays the app's R: its ids are pinned as stable ids; aapt2 writes only the
# support libraries' R classes.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/flat" "$target/generated-sources/r"
for f in "$target"/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir="$target/aar/$name"
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$f" -d "$dir"; }
    case "$name" in
        monitor|espresso-idling-resource) unzip -qo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' ;;
        *) unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' ;;
    esac
done
awk '/static final class/ {t = $5} / = 0x/ {sub(/;/, "", $7); print "com.calbedor.plugin.dealerconsult:" t "/" $5 " = " $7}' \
    "$base/src/main/java/com/calbedor/plugin/dealerconsult/R.java" > "$target/stable-ids.txt"
rm -rf "$target/flat" && mkdir -p "$target/flat"
aapt2 compile --dir "$base/src/main/res" -o "$target/flat/app.zip"
libs=()
for lib in recyclerview-v7 support-compat coordinatorlayout; do
    aapt2 compile --dir "$target/aar/$lib/res" -o "$target/flat/$lib.zip"
    libs+=(-R "$target/flat/$lib.zip")
done
extra=android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment
extra=$extra:android.support.v7.viewpager:android.support.customview:android.support.loader
extra=$extra:android.support.drawerlayout:android.support.slidingpanelayout:android.support.swiperefreshlayout
extra=$extra:android.support.asynclayoutinflater:android.support.coordinatorlayout
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    --package-id 0x4e --allow-reserved-package-id --stable-ids "$target/stable-ids.txt" --auto-add-overlay \
    "${libs[@]}" "$target/flat/app.zip" \
    --java "$target/generated-sources/r" --custom-package android.support.v7.recyclerview --extra-packages "$extra" \
    -o "$target/resources.ap_"
