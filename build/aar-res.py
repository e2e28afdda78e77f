#!/usr/bin/env python3
"""Copies an AAR's res/ folder to a new one that Debian's aapt (aapt1) links.

The AARs are built by aapt2, whose value files hold forms that aapt1 does not read:
<id name=.../> (written here as <item type="id" .../>), <macro> (its uses are replaced by
its value), a percentage dimen (given as a fraction), an android: attribute given a format in a declare-styleable (kept without it), resource
folders for API levels past the framework's (29), and @id/ references to ids that only
aapt2 declares on the fly.
Attributes of the android package that the framework (API 29) lacks are dropped from
styleables and styles. Usage: aar-res.py SRC_RES DEST_RES FRAMEWORK_ATTRS
"""
import os, re, shutil, sys

src, dest = sys.argv[1], sys.argv[2]
framework_attrs = set(open(sys.argv[3]).read().split())
shutil.rmtree(dest, ignore_errors=True)
shutil.copytree(src, dest)
for d in os.listdir(dest):
    v = re.search(r'-v(\d+)', d)
    if v and int(v.group(1)) > 29:
        shutil.rmtree(os.path.join(dest, d))

macros = {}
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
for root, _, files in os.walk(dest):
    for f in files:
        if f.endswith('.xml') and os.path.basename(root).startswith('values'):
            for name, value in MACRO.findall(open(os.path.join(root, f), encoding='utf-8').read()):
                macros[name] = value.strip()


def dedupe_styleable(m):
    return re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', m.group(0))


def known(m):
    return m.group(0) if m.group(1) in framework_attrs else ''


for root, _, files in os.walk(dest):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8').read()
        new = text
        if os.path.basename(root).startswith('values'):
            new = MACRO.sub('', new)
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_styleable, new, flags=re.S)
            new = re.sub(r'<attr name="android:(\w+)"\s*/>', known, new)
            new = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', known, new)
        else:
            new = new.replace('"@id/', '"@+id/')
        for _ in range(3):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
