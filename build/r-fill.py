#!/usr/bin/env python3
"""Adds to each library's generated R.java the fields that its R.txt lists and aapt1 did not
make (resources only given for API levels past the framework's, or dropped in a newer
version of a sibling library), so that the library's classes load. A missing styleable
index of an android: attribute points at the same-named local attribute, if there is one;
any other missing id is 0. Usage: r-fill.py R_SOURCE_DIR AAR_DIR...
"""
import os, re, sys

rdir = sys.argv[1]
for d in sys.argv[2:]:
    rt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.exists(rt) and os.path.exists(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    rj = os.path.join(rdir, pkg.replace('.', '/'), 'R.java')
    if not os.path.exists(rj):
        continue
    text = open(rj).read()
    fields, cur = {}, None
    for line in text.split('\n'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cur = m.group(1)
        m = re.match(r'\s*public static (?:final )?int(?:\[\])? (\w+)\s*=\s*([^;{]*)', line)
        if m:
            fields[(cur, m.group(1))] = m.group(2).strip()
    add = {}
    for line in open(rt):
        p = line.split()
        if len(p) < 3 or (p[1], p[2]) in fields:
            continue
        if p[0] == 'int[]':
            value = 'new int[0]'
        else:
            local = p[2].replace('_android_', '_', 1)
            value = fields.get((p[1], local), '0') if p[1] == 'styleable' and local != p[2] else '0'
        add.setdefault(p[1], []).append('        public static %s %s = %s;' % (p[0], p[2], value))
    for cls, lines in add.items():
        head = '    public static final class %s {' % cls
        if head in text:
            text = text.replace(head, head + '\n' + '\n'.join(lines), 1)
        else:
            text = text.rstrip().rstrip('}') + '\n' + head + '\n' + '\n'.join(lines) + '\n    }\n}\n'
    if add:
        open(rj, 'w').write(text)
