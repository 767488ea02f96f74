#!/usr/bin/env bash
# Unpacks each AAR (target/aars/*.aar) beside itself, then makes the resource table (target/app.ap_) and every R class (target/generated-sources/r) with
# Debian's aapt 1, from the project's resources and those of the unpacked AARs (target/aars).
# aapt 1 is older than the libraries, so their res folders are rewritten first.
set -euo pipefail
base=$1 target=$2
res=$target/lib-res gen=$target/generated-sources/r
rm -rf "$res" "$gen" && mkdir -p "$res" "$gen"
# Packages whose R the project's code imports, beside the manifest's own.
packages=(app core premium.core res)
for f in "$target"/aars/*.aar; do
  [ -f "${f%.aar}/AndroidManifest.xml" ] || unzip -q -o "$f" -d "${f%.aar}"
done
dirs=()
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  cp -r "$aar/res" "$res/$name"
  # Resource folders above API 29 (framework-res.apk's level) are dropped.
  for d in "$res/$name"/*; do
    if [[ $d =~ -v([0-9]+)$ ]] && [ "${BASH_REMATCH[1]}" -gt 29 ]; then rm -rf "$d"; fi
  done
  find "$res/$name" -name '*.xml' -path '*/values*' -exec perl -0pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr name="android:lStar"[^>]*\/>//g;
    s/<attr format="[^"]*" name="(android:[^"]+)"\s*\/>/<attr name="$1"\/>/g;
    s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" name="$1" format="fraction">$2<\/item>/g;
  ' {} +
  find "$res/$name" -name '*.xml' -exec perl -pi -e 's/\s*android:lStar="[^"]*"//g' {} +
  # Macros (newer than aapt 1) are expanded where they are used.
  macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res/$name" || true)
  [ -z "$macros" ] || MACROS=$macros find "$res/$name" -name '*.xml' -exec perl -pi -e '
    BEGIN { %m = $ENV{MACROS} =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
    s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; 1 while s/\@macro\/(\w+)/$m{$1}/;' {} +
  find "$res/$name" -name '*.xml' -path '*/layout*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  dirs+=(-S "$res/$name")
  packages+=("$(grep -oE 'package="[^"]+"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${dirs[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/app.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
