#!/usr/bin/env bash
# Quick compile check outside Maven, safe to run side by side with other checks.
# usage: tools/check.sh [path-prefix ...]   prints javac errors in files under the prefixes (all when none)
# Needs one `mvn -B compile` first (it unpacks the AARs under target/aar).
set -u
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] || mvn -B -q -ntp dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
if [ ! -d target/aarclasses ]; then
  for j in target/aar/*/classes.jar target/aar/*/libs/*.jar; do unzip -qo "$j" -d target/aarclasses; done
fi
work=$(mktemp -d /tmp/check.XXXXXX)
mkdir -p "$work/gen" "$work/out"
aapt package -f -m -J "$work/gen" -M src/main/AndroidManifest.xml -S src/main/res \
  -S target/aar/appcompat-v7/res -S target/aar/recyclerview-v7/res -S target/aar/drawee/res \
  --auto-add-overlay --extra-packages "$(sed -n 's:.*<r.packages>\(.*\)</r.packages>.*:\1:p' pom.xml)" \
  -I /usr/share/android-framework-res/framework-res.apk > "$work/aapt.log" 2>&1 || { echo "AAPT FAILED:"; cat "$work/aapt.log"; }
find src/main/java stubs "$work/gen" -name '*.java' > "$work/files"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -d "$work/out" \
  -cp "target/aarclasses:$(cat target/classpath.txt)" @"$work/files" > "$work/javac.log" 2>&1
python3 - "$work/javac.log" "$@" <<'PY'
import sys, re
log, prefixes = sys.argv[1], sys.argv[2:]
text = open(log, encoding='utf-8', errors='replace').read()
blocks = re.split(r'\n(?=\S+\.java:\d+: error)', text)
n = 0
for b in blocks:
    m = re.match(r'(\S+\.java):\d+: error', b)
    if not m: continue
    if prefixes and not any(p in m.group(1) for p in prefixes): continue
    n += 1; print(b.strip())
print(f"{n} errors shown")
PY
rm -rf "$work"
