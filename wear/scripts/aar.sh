#!/bin/bash
# (the root scripts/aar.sh, for the watch module) Unpacks the AARs that Maven copied into target/aar/{main,test}: their classes go into
# target/classes (test-only ones into target/test-classes), their resources are linked
# with the app's by Debian's aapt, which writes R for the app, for every package whose
# R the code imports and for the AARs' own packages.
set -e
cd "$(dirname "$0")/.."
T=target
U=$T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $U $T/classes $T/test-classes $T/generated-sources/r $T/aapt


unpack() { # $1 aar, $2 classes dir
  local name d
  name=$(basename "$1" .aar)
  d=$U/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ]; then python3 ../scripts/fix-aar-res.py "$d/res"; fi
    touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

RES_ARGS=()
EXTRA=""
for aar in $T/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" $T/classes
  d=$U/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  pkg=$(python3 -c "import re,sys;print(re.search(r'package=\"([^\"]+)\"',open(sys.argv[1]).read()).group(1))" "$d/AndroidManifest.xml")
  EXTRA="$EXTRA:$pkg"
done
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue
  unpack "$aar" $T/test-classes
done

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J $T/generated-sources/r --extra-packages "${EXTRA#:}" \
  -F $T/aapt/resources.ap_ > $T/aapt/aapt.log 2>&1 || { cat $T/aapt/aapt.log; exit 1; }
