#!/usr/bin/env bash
# Android build helper, run by exec-maven-plugin in generate-sources (see pom.xml).
#
#   android-prep.sh BASEDIR GENDIR FRAMEWORK_RES_APK
#
# Input : GENDIR/cp-main.txt, GENDIR/cp-test.txt  (':'-separated class paths written by
#         dependency:build-classpath; they still contain the .aar files)
# Output: GENDIR/aars/<key>/...            unpacked AARs (classes.jar, libs/*.jar, res, manifest, R.txt)
#         GENDIR/res/<key>/res             AAR res copies patched for aapt v1
#         GENDIR/r-src/**/R.java           R classes for the app package and every AAR package with resources
#         GENDIR/resources.ap_             resource apk (app + all main-scope AAR resources) for Robolectric
#         GENDIR/classpath.properties      android.main.classpath / android.test.classpath (':'-separated, AARs
#                                          replaced by their jars), android.test.extra (','-separated AAR jars)
#         GENDIR/test-config/com/android/tools/test_config.properties   (read by Robolectric)
set -euo pipefail
export LC_ALL=C
base=$1; gen=$2; fw=$3
manifest=$base/src/main/AndroidManifest.xml
appres=$base/src/main/res
command -v aapt >/dev/null || { echo "android-prep: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-prep: $fw not found (apt-get install -y android-framework-res)" >&2; exit 1; }
mkdir -p "$gen/aars" "$gen/res" "$gen/test-config/com/android/tools"
rm -rf "$gen/r-src"; mkdir -p "$gen/r-src"

manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(manifest_pkg "$manifest")

# ---- unpack every AAR once (stamp file); key = artifactId-version-<hash of path> -------------------
declare -A AAR_DIR
unpack() {
  local f=$1 v a dir
  v=$(basename "$(dirname "$f")"); a=$(basename "$(dirname "$(dirname "$f")")")
  dir=$gen/aars/$a-$v-$(printf %s "$f" | md5sum | cut -c1-6)
  if [ ! -f "$dir/.stamp" ] || [ "$f" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir" || { echo "android-prep: cannot unzip $f" >&2; exit 1; }
    touch "$dir/.stamp"
  fi
  AAR_DIR[$f]=$dir
}
read_cp() { local line=""; IFS= read -r line < "$1" || true; printf %s "$line"; }
cp_main=$(read_cp "$gen/cp-main.txt")
cp_test=$(read_cp "$gen/cp-test.txt")
IFS=: read -r -a main_entries <<< "$cp_main" || true
IFS=: read -r -a test_entries <<< "$cp_test" || true
for e in "${test_entries[@]}" "${main_entries[@]}"; do case $e in *.aar) [ -n "${AAR_DIR[$e]:-}" ] || unpack "$e";; esac; done

aar_jars() { local d=${AAR_DIR[$1]} j; [ -f "$d/classes.jar" ] && echo "$d/classes.jar"; for j in "$d"/libs/*.jar; do [ -f "$j" ] && echo "$j"; done; return 0; }
map_cp() { # ':'-separated output, AARs replaced by their jars
  local out=() e j
  for e in "$@"; do
    case $e in *.aar) while read -r j; do out+=("$j"); done < <(aar_jars "$e");; "") ;; *) out+=("$e");; esac
  done
  (IFS=:; printf %s "${out[*]}")
}
test_extra=()
for e in "${test_entries[@]}"; do case $e in *.aar) while read -r j; do test_extra+=("$j"); done < <(aar_jars "$e");; esac; done
test_extra+=("$gen/test-config")

# ---- aapt v1 compatibility patches for modern AAR resources ------------------------------------------
# framework-res.apk is API 29; collect its attr names once
fw_attrs=$gen/framework-attrs.txt
[ -s "$fw_attrs" ] || aapt dump resources "$fw" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$fw_attrs"
res_args=(-S "$appres")
extra_pkgs=()
for e in "${main_entries[@]}"; do
  case $e in *.aar) ;; *) continue;; esac
  d=${AAR_DIR[$e]}; key=$(basename "$d")
  if [ -s "$d/R.txt" ]; then p=$(manifest_pkg "$d/AndroidManifest.xml"); [ -n "$p" ] && [ "$p" != "$app_pkg" ] && extra_pkgs+=("$p"); fi
  [ -d "$d/res" ] || continue
  pr=$gen/res/$key
  if [ ! -f "$pr/.stamp" ] || [ "$d/.stamp" -nt "$pr/.stamp" ]; then
    rm -rf "$pr"; mkdir -p "$pr"; cp -r "$d/res" "$pr/"
    # 1. aapt v1 does not know the <id name="x"/> tag
    { grep -rl --include='*.xml' '<id ' "$pr/res" || true; } | xargs -r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    # 2. android: attributes newer than API 29 (e.g. android:lStar, API 31)
    for n in $(grep -rhoE --include='*.xml' '(<attr name="|<item name="|[[:space:]])android:[A-Za-z0-9_]+(=|"|$)' "$pr/res" | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - "$fw_attrs"); do
      files=$(grep -rlE --include='*.xml' "android:$n\b" "$pr/res" || true)
      [ -n "$files" ] || continue
      echo "android-prep: $key uses android:$n (unknown to framework-res API 29) -> patched"
      # styleable entry -> local attr android_<n> (keeps the R.styleable.<X>_android_<n> field that library code reads)
      sed -i "s#<attr name=\"android:$n\"[[:space:]]*/>#<attr name=\"android_$n\"/>#g" $files
      # style items and XML attributes using it -> dropped (behaves like an API 29 device)
      sed -i -e "/<item name=\"android:$n\"/d" -e "s#[[:space:]]android:$n=\"[^\"]*\"##g" $files
      echo "$n" >> "$gen/res/compat-attrs.txt"
    done
    touch "$pr/.stamp"
  fi
  res_args+=(-S "$pr/res")
done
# local definitions for the renamed attrs
if [ -f "$gen/res/compat-attrs.txt" ]; then
  mkdir -p "$gen/res/compat/res/values"
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    sort -u "$gen/res/compat-attrs.txt" | sed 's#.*#  <attr name="android_&" format="reference|string|color|dimension|boolean|integer|float|fraction"/>#'
    echo '</resources>'; } > "$gen/res/compat/res/values/compat_attrs.xml"
  res_args+=(-S "$gen/res/compat/res")
fi
extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)

# Manifest compiled into the resource apk = app manifest + <activity> entries of test-only AARs that reference
# no library resources (e.g. ui-test-manifest's androidx.activity.ComponentActivity, needed by createComposeRule()).
# Robolectric (binary resources) takes activities etc. from the manifest compiled into the apk.
declare -A in_main; for e in "${main_entries[@]}"; do in_main[$e]=1; done
acts=$gen/test-activities.xml; : > "$acts"
for e in "${test_entries[@]}"; do
  case $e in *.aar) ;; *) continue;; esac
  [ -n "${in_main[$e]:-}" ] && continue
  awk '/<activity/ {b=""; on=1} on {b = b $0 "\n"} on && (/\/>/ || /<\/activity>/) {on=0; if (b !~ /"@[a-z]/ || b ~ /"@android:/) printf "%s", b}' \
    "${AAR_DIR[$e]}/AndroidManifest.xml" | sed 's/\\n/\n/g' >> "$acts"
done
mkdir -p "$gen/test-manifest"
awk -v f="$acts" '/<\/application>/ { while ((getline l < f) > 0) print l } { print }' "$manifest" > "$gen/test-manifest/AndroidManifest.xml"
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$gen/test-manifest/AndroidManifest.xml" -I "$fw" "${res_args[@]}" "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen/r-src" --output-text-symbols "$gen" -F "$gen/resources.ap_"

# ---- hand-written app R.java? keep it, drop the generated one, and check the ids agree --------------
hand_r=$base/src/main/java/${app_pkg//.//}/R.java
if [ -f "$hand_r" ]; then
  rm -f "$gen/r-src/${app_pkg//.//}/R.java"
  bad=$(awk -v rtxt="$gen/R.txt" '
    BEGIN { while ((getline l < rtxt) > 0) { split(l, f, " "); if (f[1] == "int") id[f[2] "." f[3]] = tolower(f[4]) } }
    /static final class/ { for (i = 1; i <= NF; i++) if ($i == "class") cls = $(i+1) }
    /static (final )?int/ { gsub(/[;=]/, " "); n = $(NF-1); v = tolower($NF); if (v !~ /^0x/) v = sprintf("0x%08x", v); k = cls "." n
      if (!(k in id)) print "R." k " not a resource"; else if (id[k] != v) print "R." k "=" v " but aapt assigned " id[k] }' "$hand_r")
  if [ -n "$bad" ]; then echo "android-prep: hand-written $hand_r disagrees with aapt (pin ids in res/values/public.xml):" >&2; echo "$bad" >&2; exit 1; fi
fi

# ---- class paths + Robolectric config ---------------------------------------------------------------
{
  echo "android.main.classpath=$(map_cp "${main_entries[@]}")"
  echo "android.test.classpath=$(map_cp "${test_entries[@]}")"
  echo "android.test.extra=$(IFS=,; printf %s "${test_extra[*]}")"
} > "$gen/classpath.properties"
cat > "$gen/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$gen/test-manifest/AndroidManifest.xml
android_resource_apk=$gen/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-prep: $(find "$gen/r-src" -name R.java | wc -l) R classes, ${#extra_pkgs[@]} library packages, $(ls "$gen/aars" | wc -l) AARs"
