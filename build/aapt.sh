#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied into $1/aar, puts their classes on the
# class path (androidx.test:monitor, a test library, into test-classes) and runs Debian's aapt
# over the app's and the AARs' resources: R into $1/generated-sources/aapt, the resource
# package that Robolectric loads into $1/resources.ap_.
set -euo pipefail
target=$1 framework=$2
rm -rf "$target/aarx"
mkdir -p "$target/aarx" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
res=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
  dir="$target/aarx/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    case "$aar" in
      */androidx/test/*) unzip -qo "$dir/classes.jar" -d "$target/test-classes" ;;
      *) unzip -qo "$dir/classes.jar" -d "$target/classes" ;;
    esac
  fi
  case "$aar" in
    */androidx/*) ;;
    *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" --extra-packages com.makeramen.roundedimageview \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
