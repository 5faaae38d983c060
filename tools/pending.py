#!/usr/bin/env python3
"""Recomputes pending-sources.txt, the sources (main and test) kept out of the build until they compile.

Compiles (mvn compile), adds every source file that has an error to the list, and repeats until the
build passes (Kotlin frontend, then the Compose and serialization backends, then javac).
Before it compiles, files that import a class of a kept-out file are kept out too.

  tools/pending.py                 recompute from the current list
  tools/pending.py --all           try every file again (empties the list first)
  tools/pending.py PATH...         try these files or folders again, then recompute
  tools/pending.py --check         one compile; list the files with errors, change nothing
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'pending-sources.txt')
HEADER = '# Sources kept out of the build until they compile (tools/pending.py recomputes this list)\n'
SRC = 'src/main/java/'
PATH_RE = re.compile(r'(?:file://)?(/\S*?/target/(app-src|test-src)/(\S+?\.(?:kt|java)))')
ROOTS = {'app-src': SRC, 'test-src': 'src/test/java/'}
DECL_RE = re.compile(r'^\s*(?:(?:public|internal|private|protected|abstract|open|final|sealed|data|enum|annotation|'
                     r'value|inline|fun|static|strictfp)\s+)*(?:class|interface|object|@interface|enum|typealias)\s+([A-Za-z_][A-Za-z0-9_]*)', re.M)
PKG_RE = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP_RE = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)', re.M)


def read_list():
    if not os.path.exists(LIST):
        return set()
    return {l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')}


def write_list(s):
    with open(LIST, 'w') as f:
        f.write(HEADER)
        for p in sorted(s):
            f.write(p + '\n')


def all_sources():
    out = []
    for top in (SRC, 'src/test/java/'):
        for d, _, fs in os.walk(os.path.join(ROOT, top)):
            for f in fs:
                if f.endswith(('.kt', '.java')):
                    out.append(os.path.relpath(os.path.join(d, f), ROOT))
    return out


def declared(paths):
    """fully qualified names of the classes each file declares"""
    decl = {}
    for p in paths:
        try:
            text = open(os.path.join(ROOT, p), encoding='utf-8', errors='replace').read()
        except OSError:
            continue
        m = PKG_RE.search(text)
        pkg = m.group(1) if m else ''
        for n in DECL_RE.findall(text):
            decl.setdefault((pkg + '.' + n) if pkg else n, set()).add(p)
    return decl


def follow_imports(pending, sources):
    """keeps out the files that import a class that only kept-out files declare"""
    decl = declared(sources)
    built = set(sources) - pending
    gone = {name for name, files in decl.items() if not (files & built)}
    changed = True
    while changed:
        changed = False
        for p in sorted(built):
            text = open(os.path.join(ROOT, p), encoding='utf-8', errors='replace').read()
            if any(i in gone for i in IMP_RE.findall(text)):
                pending.add(p); built.discard(p); changed = True
                for name, files in decl.items():
                    if p in files and not (files & built):
                        gone.add(name)
    return pending


def compile_once(rnd=0):
    cmd = [os.path.join(ROOT, 'tools', 'mvn-slot'), '-B', '-o', 'test-compile']
    r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
    out = r.stdout + r.stderr
    for name in ('pending-last-build.log', f'pending-round-{rnd}.log'):
        with open(os.path.join(ROOT, 'target', name), 'w') as f:
            f.write(out)
    bad = set()
    for line in out.splitlines():
        if 'ERROR' in line or line.startswith('e:') or 'File being compiled' in line or 'at file' in line:
            for m in PATH_RE.finditer(line):
                rel = ROOTS[m.group(2)] + m.group(3)
                if os.path.exists(os.path.join(ROOT, rel)):
                    bad.add(rel)
    return r.returncode == 0, bad, out


def main(args):
    pending = read_list()
    sources = all_sources()
    if '--check' in args:
        ok, bad, out = compile_once()
        print('\n'.join(sorted(bad)) or ('build passes' if ok else out[-3000:]))
        return 0 if ok else 1
    if '--all' in args:
        pending = set()
    for a in args:
        if a.startswith('--'):
            continue
        a = os.path.relpath(os.path.abspath(a), ROOT)
        pending = {p for p in pending if not (p == a or p.startswith(a.rstrip('/') + '/'))}
    pending &= set(sources)
    rnd = 0
    while True:
        pending = follow_imports(pending, sources)
        write_list(pending)
        rnd += 1
        print(f'round {rnd}: {len(sources) - len(pending)} in the build, {len(pending)} kept out', flush=True)
        ok, bad, out = compile_once(rnd)
        if ok:
            print('build passes')
            return 0
        bad -= pending
        if not bad:
            print(out[-4000:])
            print('the build fails without a source file to blame; see target/pending-last-build.log')
            return 1
        pending |= bad


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
