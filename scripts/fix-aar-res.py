#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ in place into what Debian's aapt (1:10) reads:
<id name="x"/> becomes <item type="id" name="x"/>, format= on android: attrs inside
declare-styleable goes, and ids referenced as @id/x are declared in a values file."""
import os, re, sys

res = sys.argv[1]
declared, referenced = set(), set()
for root, _, files in os.walk(res):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
        declared.update(re.findall(r'<item\s+type="id"\s+name="([^"]+)"', t))
        referenced.update(re.findall(r'(?<![+:])@id/([A-Za-z0-9_]+)', t))
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
missing = sorted(referenced - declared)
if missing:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'aar_fix_ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in missing:
            out.write(f'    <item type="id" name="{n}"/>\n')
        out.write('</resources>\n')
