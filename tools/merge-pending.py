#!/usr/bin/env python3
"""git merge driver for pending-sources.txt: a file that either side brought into the build stays in;
a file that either side kept out stays out. Usage (see .gitattributes): merge-pending.py BASE OURS THEIRS"""
import sys
HEADER = '# Sources kept out of the build until they compile (tools/pending.py recomputes this list)\n'
def read(p):
    return {l.strip() for l in open(p) if l.strip() and not l.startswith('#')}
base, ours, theirs = (read(p) for p in sys.argv[1:4])
result = (base - (base - ours) - (base - theirs)) | (ours - base) | (theirs - base)
with open(sys.argv[2], 'w') as f:
    f.write(HEADER + ''.join(p + '\n' for p in sorted(result)))
