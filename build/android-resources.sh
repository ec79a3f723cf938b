#!/usr/bin/env bash
# Build step run by maven-antrun at generate-sources (see pom.xml):
# unpacks the library AARs (their classes onto the class path), makes their resources readable by
# Debian's aapt1, and compiles the app's and libraries' resources into target/resources.ap_ plus the
# library R classes. The app's own R is the committed src/main/java/com/ralsavel/ganga/R.java.
# Usage: build/android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
T=$1
FW=$2
AAR=$T/aar
mkdir -p "$AAR" "$T/classes" "$T/test-classes"

unpack() { # unpack AARS_DIR CLASSES_DIR
  local f n d j
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    d=$AAR/$n
    [ -d "$d" ] && continue
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # exit 11: no file matched an exclusion
      unzip -qq -n "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
    done
  done
  return 0
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/test-aar-files" "$T/test-classes"

# Library resources, minus API 30+ qualifiers, rewritten to what aapt1 reads.
LIBRES=$T/lib-res
rm -rf "$LIBRES"
mkdir -p "$LIBRES"
SARGS=()
PKGS=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$AAR/$n
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$LIBRES/$n"
    find "$LIBRES/$n" -maxdepth 1 -type d -name '*-v3?' -exec rm -rf {} +
    SARGS+=(-S "$LIBRES/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
find "$LIBRES" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
  s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
  s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
  s/<attr name="android:lStar"\s*\/>//g;'
find "$LIBRES" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's/="\@id\//="\@+id\//g'

# The app's resources; aapt1 has no navigation type, so each graph becomes an xml resource.
APPRES=$T/app-res
rm -rf "$APPRES"
cp -r src/main/res "$APPRES"
if [ -d "$APPRES/navigation" ]; then
  mkdir -p "$APPRES/xml"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    for g in "$APPRES"/navigation/*.xml; do
      n=$(basename "$g" .xml)
      mv "$g" "$APPRES/xml/navigation_$n.xml"
      echo "  <item type=\"navigation\" name=\"$n\">@xml/navigation_$n</item>"
    done
    echo '</resources>'
  } > "$APPRES/values/navigation.xml"
  rmdir "$APPRES/navigation"
fi

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
GEN=$T/generated-sources/r
rm -rf "$GEN"
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
  -S "$APPRES" "${SARGS[@]}" "${ASSETS[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$GEN" -F "$T/resources.ap_"
rm -f "$GEN/com/ralsavel/ganga/R.java"
# core reads ColorStateListItem_android_lStar (API 31), whose attr aapt1 cannot declare.
find "$GEN" -name R.java -print0 | xargs -0 perl -pi -e \
  's/^(\s*public static (?:final )?int )ColorStateListItem_lStar(\s*=\s*[^;]+;)/$1ColorStateListItem_lStar$2\n$1ColorStateListItem_android_lStar$2/'
