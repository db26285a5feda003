#!/usr/bin/env python3
"""Rewrites an AAR's res folder (written for aapt2) into forms Debian's aapt (v1) reads.
Only the forms found in this project's libraries: <id name=.../>, format= on re-declared android: attrs,
percent dimens, @id/ used before its @+id/, and <macro> (inlined where used)."""
import os, re, sys

root = sys.argv[1]
macros = {}
for dirpath, _, files in os.walk(root):
    for f in files:
        if f.endswith('.xml') and os.path.basename(dirpath).startswith('values'):
            text = open(os.path.join(dirpath, f), encoding='utf-8').read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value.strip()

for dirpath, _, files in os.walk(root):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(dirpath, f)
        text = open(path, encoding='utf-8').read()
        new = text
        if os.path.basename(dirpath).startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                         r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
        else:
            new = re.sub(r'"@id/', '"@+id/', new)
        for name, value in macros.items():
            new = new.replace('@macro/' + name, value)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
