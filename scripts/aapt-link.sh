#!/usr/bin/env bash
# Links the app's res/ and manifest with the libraries' res/ through Debian's aapt v1 (build.md):
# unpacks each AAR into target/aar/, puts its classes on the class path (test-only AARs into
# target/test-classes), patches the three things aapt v1 rejects in library res/, writes
# target/resources.ap_ and the R classes, and compiles them into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] || { echo "aapt-link: $FW missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

unpack() { # $1 = aar, $2 = classes dir
  local name d
  name=$(basename "$1" .aar); d=$T/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }; done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
}

res_args=(); pkgs=()
for a in $T/aars/main/*.aar; do
  unpack "$a" $T/classes
  name=$(basename "$a" .aar)
  if [ -d "$T/aar/$name/res" ] && [ -n "$(ls -A "$T/aar/$name/res")" ]; then
    res_args+=(-S "$T/aar/$name/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$name/AndroidManifest.xml" | head -1)")
  fi
done
for a in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" $T/test-classes
done

stamp=$T/resources.stamp
if [ -f $T/classes/com/garsatix/on/R.class ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets $T/aars -newer "$stamp" 2>/dev/null | head -1)" ] && [ -f "$stamp" ]; then
  exit 0
fi
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
# The app's classes inline R's ids: after a relink they must all be compiled again.
[ -d $T/classes/com/garsatix ] && find $T/classes/com/garsatix -name '*.class' ! -name 'R.class' ! -name 'R$*.class' -delete
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -d $T/classes @$T/r-sources.txt
touch "$stamp"
