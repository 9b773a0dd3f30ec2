#!/usr/bin/env python3
"""Finds which sources compile together and writes the rest into pom.xml's exclusion list.

usage: tools/joinable.py            (after one `mvn -B compile`, which writes target/aarclasses and the class path)
Compiles src/main/java and stubs/ (less the start example in stubs/host) with javac again and again, leaving out each file that has an error,
until what is left compiles; then rewrites the <excludes> block of pom.xml with the files left out.
"""
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs']
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
work = tempfile.mkdtemp(prefix='joinable.')
gen = os.path.join(work, 'gen')
os.makedirs(gen)
pkgs = re.search(r'<r.packages>(.*)</r.packages>', open('pom.xml').read()).group(1)
subprocess.run(['aapt', 'package', '-f', '-m', '-J', gen, '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res',
                '-S', 'target/aar/appcompat-v7/res', '-S', 'target/aar/recyclerview-v7/res', '-S', 'target/aar/drawee/res',
                '--auto-add-overlay', '--extra-packages', pkgs,
                '-I', '/usr/share/android-framework-res/framework-res.apk'], check=True)
files = set()
for root in ROOTS:
    for d, _, fs in os.walk(root):
        if d.startswith('stubs/host'):
            continue
        files.update(os.path.join(d, f) for f in fs if f.endswith('.java'))
rfiles = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs]
cp = 'target/aarclasses:' + open('target/classpath.txt').read().strip()
out = []
while True:
    with open(os.path.join(work, 'files'), 'w') as f:
        f.write('\n'.join(sorted(files) + rfiles))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                        '-d', os.path.join(work, 'out'), '-cp', cp, '@' + os.path.join(work, 'files')],
                       capture_output=True, text=True)
    bad = set(m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M) if m in files)
    if r.returncode == 0:
        break
    if not bad:
        sys.exit('javac failed outside the project sources:\n' + r.stderr[-3000:])
    files -= bad
    out.extend(bad)
excl = sorted(os.path.relpath(p, next(root for root in ROOTS if p.startswith(root + '/'))) for p in out)
pom = open('pom.xml').read()
block = '            <exclude>host/**</exclude>\n' + ''.join('            <exclude>%s</exclude>\n' % e for e in excl)
pom = re.sub(r'(<excludes>\n)(.*?)(          </excludes>)', lambda m: m.group(1) + block + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d files compile, %d left out' % (len(files), len(excl)))
