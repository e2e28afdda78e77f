#!/usr/bin/env bash
# Usage: build/why.sh REPO PENDING_PATH...  — shows the compile errors of these pending files (then leaves them in pending).
set -u
repo=$1; shift; cd "$repo"
moved=()
for p in "$@"; do
  for f in $(cd src/pending && find "$p" -type f); do mkdir -p "src/main/java/$(dirname $f)"; mv "src/pending/$f" "src/main/java/$f"; moved+=("$f"); done
done
find target/classes -name '*.class' -newer target/framework-attrs.txt -delete 2>/dev/null
[ -f target/classes/androidx/core/app/ActivityCompat.class ] || rm -f target/classes/.aar-*
mvn -o -B -ntp compile 2>&1 | grep -E '^\[ERROR\] (file://)?/' | sed "s#file://$repo/##; s#$repo/##" | sort -u > target/why.txt
if ! grep -q '\.kt:' target/why.txt; then
  cp=$(cat target/cp.txt 2>/dev/null || (mvn -o -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null; cat target/cp.txt))
  find src/main/java target/generated-sources/r stubs -name '*.java' ! -name 'R$drawable.java' > target/jsrc.txt
  javac --release 17 -proc:none -implicit:none -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 -d target/jout -cp target/classes:$cp @target/jsrc.txt 2>&1 | grep ': error:' >> target/why.txt
fi
for f in "${moved[@]}"; do grep -F "$f" target/why.txt; done
for f in "${moved[@]}"; do mkdir -p "src/pending/$(dirname $f)"; mv "src/main/java/$f" "src/pending/$f"; done
