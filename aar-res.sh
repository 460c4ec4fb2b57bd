#!/usr/bin/env bash
# Puts each AAR's classes (classes.jar and libs/*.jar) into target/classes, where javac and surefire see
# them, and links the app's res with the AARs' res by Debian's aapt: R.java and target/resources.ap_.
# Usage (run by Maven's generate-sources phase): aar-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r"
res_args=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  # androidx res clashes with the support library's: only the support library's, Glide's and
  # easypermissions' res are linked
  case "$name" in
    androidx.*) ;;
    *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res") ;;
  esac
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat:com.bumptech.glide:pub.devrel.easypermissions \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
