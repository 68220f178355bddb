#!/usr/bin/env python3
"""Copies Volley's classes from its classes.jar into the package of the fork that the chat SDK
imports (com.mitanix.volley), the way a shading plugin relocates a library: every class name
com/android/volley/... becomes com/mitanix/volley/... . Both package names have the same length,
so each class file keeps its layout. Usage: relocate-volley.py <classes.jar> <classes dir>"""
import os, sys, zipfile

FROM, TO = b'com/android/volley', b'com/mitanix/volley'
FROM_DOT, TO_DOT = b'com.android.volley', b'com.mitanix.volley'
assert len(FROM) == len(TO)

jar, out = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    for name in z.namelist():
        if not name.endswith('.class') or not name.startswith(FROM.decode()):
            continue
        data = z.read(name).replace(FROM, TO).replace(FROM_DOT, TO_DOT)
        target = os.path.join(out, TO.decode() + name[len(FROM):])
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as f:
            f.write(data)
