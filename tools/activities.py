#!/usr/bin/env python3
"""Lists the concrete Activity classes among the sources that compile (for the manifest).

usage: tools/activities.py   prints <activity> lines for classes not yet in src/main/AndroidManifest.xml
"""
import os, re

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
pom = open('pom.xml').read()
excluded = set(re.findall(r'<exclude>(.*?)</exclude>', pom))
supers, abstract = {}, set()
for root in ('src/main/java', 'stubs'):
    for d, _, fs in os.walk(root):
        for f in fs:
            if not f.endswith('.java'):
                continue
            rel = os.path.relpath(os.path.join(d, f), root)
            if rel in excluded or rel.startswith('host/'):
                continue
            text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            name = rel[:-5].replace('/', '.')
            m = re.search(r'^public\s+(abstract\s+)?(?:final\s+)?class\s+' + f[:-5] + r'\b[^{]*?\bextends\s+([\w.]+)', text, re.M)
            if not m:
                continue
            sup = m.group(2)
            if '.' not in sup:
                imp = re.search(r'^import\s+([\w.]+\.' + sup + r')\s*;', text, re.M)
                sup = imp.group(1) if imp else name.rsplit('.', 1)[0] + '.' + sup
            supers[name] = sup
            if m.group(1):
                abstract.add(name)
BASES = {'android.app.Activity', 'android.support.v4.app.FragmentActivity', 'android.support.v7.app.AppCompatActivity',
         'android.support.v7.app.ActionBarActivity', 'android.app.TabActivity', 'android.app.ListActivity',
         'android.preference.PreferenceActivity'}
def is_activity(n, seen=()):
    if n in BASES:
        return True
    return n in supers and n not in seen and is_activity(supers[n], seen + (n,))
manifest = open('src/main/AndroidManifest.xml').read()
for n in sorted(supers):
    if n not in abstract and is_activity(n) and ('"%s"' % n) not in manifest:
        print('        <activity android:name="%s" />' % n)
