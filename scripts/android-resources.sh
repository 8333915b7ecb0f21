#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin wrote
# target/aars.txt: the project's AAR files (all scopes), ':'-separated, in Maven's class-path order.
#  1. installs Debian's aapt + android-framework-res (and unzip) when missing (root or sudo),
#  2. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes,
#  3. makes the AARs' res readable by aapt v1 (aapt1-compat.pl) and links src/main/res + every AAR's
#     res into target/resources.ap_, writing the app's R.java to target/generated-sources/r,
#  4. writes an R class for every AAR package with resources whose nested classes extend the app's,
#  5. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
#  The app's R is written in its namespace (R_PACKAGE, as Gradle's `namespace`), apart from the
#  application id in the manifest; EXTRA_R_PACKAGES (space separated) get an R like the libraries'.
# Usage: android-resources.sh PROJECT_DIR TARGET_DIR R_PACKAGE [EXTRA_R_PACKAGES]
set -euo pipefail
base=$1
target=$2
r_package=$3
extra_r_packages=${4:-}
here=$(cd "$(dirname "$0")" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk

missing=()
command -v aapt >/dev/null || missing+=(aapt)
[ -f "$fw" ] || missing+=(android-framework-res)
command -v unzip >/dev/null || missing+=(unzip)
if [ ${#missing[@]} -gt 0 ]; then
  sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq "${missing[@]}" >/dev/null
fi

classes=$target/classes
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$classes" "$gen" "$target/test-classes/com/android/tools"

res_args=()
lib_packages=()
IFS=: read -r -a aars < "$target/aars.txt" || true   # a single line without a newline
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    lib_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
rm -f "$classes/META-INF/MANIFEST.MF"

# aapt v1 knows the framework up to API 29: drop AAR resource folders qualified -v30 and up,
# and rewrite the syntax it predates (see aapt1-compat.pl)
rm -rf "$target"/aar/*/res/*-v3[0-9]*
aapt dump resources "$fw" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > "$target/framework-attrs.txt"
find "$target/aar" -path '*/res/*' -name '*.xml' -print0 |
  xargs -0 -r perl "$here/aapt1-compat.pl" "$target/framework-attrs.txt"

manifest=$base/src/main/AndroidManifest.xml
app_package=$r_package
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# -S order = priority: the app first, then the AARs, dependents before their dependencies
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  --custom-package "$app_package" -J "$gen" -F "$target/resources.ap_"

# The project keeps its own Manifest class (src/main/java); aapt's copy would stand twice
rm -f "$gen/${app_package//.//}/Manifest.java"

# Library code reads e.g. androidx.core.R$styleable.X: give each library package an R whose nested
# classes extend the app's (the JVM resolves static fields through superclasses), instead of
# aapt --extra-packages, which writes a full copy of the 2-3 MB R.java per package.
app_r=$gen/${app_package//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${lib_packages[@]}" $extra_r_packages | sort -u); do
  [ "$pkg" = "$app_package" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_package.R.$t {}"; done
    echo "}"
  } > "$gen/${pkg//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
PROPS
