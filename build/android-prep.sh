#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Unpacks the AAR libraries that
# maven-dependency-plugin copied to target/aar: their classes go to target/classes
# (test-only AARs to target/test-classes), keeping META-INF/*.kotlin_module for kotlinc.
# Then Debian's aapt links src/main/res with the AARs' resources into the R classes of
# every package that names R (target/generated-sources/r) and into target/resources.ap_,
# the resource table that Robolectric loads (src/test/resources/.../test_config.properties).
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the app's code names, besides com.gewi.zcdzt.
APP_R="com.tormeren.duobao cn.tongdun.captchalib com.dratetia.libraries.clui com.dratetia.module.feedback com.dratetia.support.ad.business
 com.dratetia.support.shadowlayout com.dratetia.support.ad com.dratetia.support.photomaster com.dratetia.module.base.ui
 com.dratetia.support.ad.gdt com.dratetia.support.privacy com.dratetia.support.ad.pangolin com.dratetia.support.ad.ks
 com.dratetia.support.compat com.dratetia.support.ad.mediation com.dratetia.support.ad.baidu com.dratetia.clshare
 com.kwad.sdk com.heytap.mcssdk cn.tongdun.captchalib"
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/r-classes
res_args=() ; pkgs=()
[ -s $T/framework-attrs.txt ] || aapt dump resources $FW | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > $T/framework-attrs.txt
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  case $n in monitor-*|espresso-*) out=$T/test-classes;; *) out=$T/classes;; esac
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    [ -d "$d/res" ] && python3 build/aar-res.py "$d/res" "$d/res1" $T/framework-attrs.txt
    touch "$d/.done"
  fi
  if [ ! -f "$out/.aar-$n" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null
    done
    touch "$out/.aar-$n"
  fi
  [ -d "$d/res1" ] && [ -n "$(ls -A "$d/res1")" ] && res_args+=(-S "$d/res1")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" $APP_R | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
python3 build/r-fill.py $T/generated-sources/r $T/aar-x/*
# A package that holds a hand-made R$drawable.java (the drawable ids the code keeps) gets those
# values as its R.drawable: the generated class body is replaced by the file's fields. The file
# itself stays out of the compilers (pom.xml): javac crashes and kotlinc finds no R.drawable when
# a top-level class R$drawable stands beside an R whose member class has that binary name.
# public.xml gives the drawables that the code names the same ids in the resource table.
for f in $(cd src/main/java && find . -name 'R$drawable.java'); do
  p=$(dirname "${f#./}")
  r=$T/generated-sources/r/$p/R.java
  [ -f "$r" ] || continue
  python3 - "$r" "src/main/java/${f#./}" <<'EOF'
import re, sys
r, h = sys.argv[1:3]
fields = re.findall(r'public static final int \w+ = \w+;', open(h).read())
body = ''.join('\n        ' + x for x in fields)
t = re.sub(r'(public static final class drawable \{).*?(\n    \})', lambda m: m.group(1) + body + m.group(2),
           open(r).read(), count=1, flags=re.S)
open(r, 'w').write(t)
EOF
  rm -f "$T/classes/$p/"R*.class
done
# The sources that are compiled: src/main/java as links in target/main-src, less the first-commit
# files that can't compile here (build/left-out.tsv, one path under src/main/java and its reason a line).
rm -rf $T/main-src; mkdir -p $T/main-src
cp -rs "$PWD/src/main/java/." $T/main-src/
cut -f1 build/left-out.tsv | while read -r f; do rm -f "$T/main-src/$f"; done
