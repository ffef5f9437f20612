#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that aapt gives every resource of
src/main/res that the committed R.java names exactly R.java's id. Run it after adding a resource."""
import os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
r_java = open(os.path.join(ROOT, 'src/main/java/app/tv/com/R.java')).read()
ids = {}
for block in re.finditer(r'class (\w+) \{(.*?)\n    \}', r_java, re.S):
    for name, value in re.findall(r'int (\w+) = (0x[0-9a-f]+);', block.group(2)):
        ids[(block.group(1), name)] = value

found, used_ids = set(), set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(RES, folder))):
        text = open(os.path.join(RES, folder, f), errors='ignore').read() if f.endswith('.xml') else ''
        used_ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind == 'values':
            if f in ('public.xml', 'ids.xml', 'tile_names.xml'):
                continue
            for tag, name in re.findall(r'<(string|color|dimen|style|integer|string-array|array)\s+name="([\w.]+)"', text):
                found.add(({'string-array': 'array'}.get(tag, tag), name.replace('.', '_'), name))
        else:
            name = f.split('.')[0]
            found.add((kind, name, name))
pinned = sorted((t, n, x) for t, n, x in found if (t, n) in ids)
pinned_ids = sorted(i for i in used_ids if ('id', i) in ids)
with open(os.path.join(RES, 'values/ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % i for i in pinned_ids)
    out.write('</resources>\n')
with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by build/pin-resources.py: the ids of R.java. -->\n<resources>\n')
    out.writelines('    <public type="%s" name="%s" id="%s"/>\n' % (t, x, ids[(t, n)]) for t, n, x in pinned)
    out.writelines('    <public type="id" name="%s" id="%s"/>\n' % (i, ids[('id', i)]) for i in pinned_ids)
    out.write('</resources>\n')
print(len(pinned), 'resources and', len(pinned_ids), 'ids pinned')
