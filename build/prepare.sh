#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips the AARs that copy-dependencies left in target/aars,
# makes R with Debian's aapt from src/main/res and the AARs' res, and copies the sources that the
# build compiles (src/main/java less build/excluded-sources.txt, plus stubs/) to target/build-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/aapt

# 1. AARs: classes (and libs/*.jar) onto the class path, res and manifest kept for aapt.
stamp=$T/aar/.stamp
if [ ! -f $stamp ] || [ pom.xml -nt $stamp ] || [ build/prepare.sh -nt $stamp ]; then
  rm -rf $T/aar && mkdir -p $T/aar
  for kind in main test; do
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for aar in $T/aars/$kind/*/*.aar; do
      [ -f "$aar" ] || continue
      name=$(basename "$aar" .aar)
      d=$T/aar/$kind/$name
      mkdir -p "$d"
      unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || true
        # Kotlin finds a library's top-level functions (koin's androidContext, lifecycle-ktx...) through its module file
        [ -f "$j" ] && unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$out" >/dev/null 2>&1 || true
      done
    done
  done
  # aapt v1 rejects some newer library XML: rewrite it.
  find $T/aar -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name=("[^"]*")( */>|></id>)#<item type="id" name=\1/>#g' \
    -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' \
    -e 's#<dimen name=("[^"]*")>([0-9.]+%)</dimen>#<item name=\1 type="dimen" format="fraction">\2</item>#g'
  find $T/aar -path '*/res/*' -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  # resources for platform levels above framework-res (API 29) can't link
  find $T/aar -type d -path '*/res/*-v3[0-9]*' -prune -exec rm -rf {} +
  touch $stamp
fi

# 2. Sources: src/main/java less the excluded files, plus stubs/.
mkdir -p $T/build-src
# Both trees go into one root, so that each Java file's folder matches its package: Kotlin finds
# the Java sources it reads (project and stand-ins) only that way.
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^src/main/java/#/#' -e 's#^stubs/#/#' \
  "${EXCLUDES:-build/excluded-sources.txt}" > $T/excluded.rsync
mkdir -p stubs
rsync -a --delete --delete-excluded --exclude-from=$T/excluded.rsync src/main/java/ stubs/ $T/build-src/

# 3. R from the app's and the libraries' resources.
res_args=() pkgs=()
for d in $T/aar/main/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p src/main/assets
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  -J $T/generated-sources/aapt -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
