#!/usr/bin/env python3
"""Gradle-like resolution of an Android dependency graph from Maven Central POMs.
- highest requested version wins (Maven: nearest wins); [x] ranges count as x
- dependencyManagement entries of visited POMs act as constraints (androidx uses them to align groups)
- the artifact type is what the repository holds: .aar, else .jar, else nothing (KMP root: only its POM's deps)
Usage: resolve.py g:a:v [g:a:v ...]  -> prints g:a:v:type lines (type aar|jar|pom)
Fetches missing files with 'mvn dependency:get -Dtransitive=false'."""
import os, re, subprocess, sys
M2 = os.path.expanduser('~/.m2/repository')
SKIP_SCOPES = {'test', 'provided', 'system', 'import'}
# the pre-AndroidX support libraries are not on Maven Central; AndroidX stands in their place
SKIP_GROUPS = {'com.android.support'}
MISSING = set()

def vkey(v):
    v = v.strip('[]() ')
    parts = re.split(r'[.-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = {'alpha': 0, 'beta': 1, 'rc': 2}.get(re.sub(r'\d+', '', p.lower()), 1)
            n = int(re.sub(r'\D', '', p) or 0)
            out.append((q, n, p))
    out.append((1.5, 0, ''))
    return out

def path(g, a, v, ext): return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.{ext}')

def fetch(g, a, v, ext):
    p = path(g, a, v, ext)
    if os.path.exists(p): return True
    miss = p + '.missing'
    if os.path.exists(miss): return False
    r = subprocess.run(['mvn', '-q', '-B', 'dependency:get', '-Dtransitive=false', f'-Dartifact={g}:{a}:{v}:{ext}'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if r.returncode != 0 or not os.path.exists(p):
        os.makedirs(os.path.dirname(miss), exist_ok=True); open(miss, 'w').close(); return False
    return True

def props(pom, txt):
    d = {m.group(1): m.group(2) for m in re.finditer(r'<([A-Za-z0-9_.-]+)>([^<]*)</\1>', (re.search(r'<properties>(.*?)</properties>', txt, re.S) or [None, ''])[1])}
    return d

def pom_info(g, a, v):
    if not fetch(g, a, v, 'pom'):  # not served: left out of the lock, said on stderr
        if (g, a, v) not in MISSING: print(f'not served, left out: {g}:{a}:{v}', file=sys.stderr)
        MISSING.add((g, a, v)); return [], []
    txt = open(path(g, a, v, 'pom'), encoding='utf-8').read()
    txt = re.sub(r'<!--.*?-->', '', txt, flags=re.S)
    pr = props(None, txt); pr['project.version'] = v
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: pr.get(m.group(1), m.group(0)), s or '')
    dm_txt = ''.join(re.findall(r'<dependencyManagement>(.*?)</dependencyManagement>', txt, re.S))
    body = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', txt, flags=re.S)
    body = re.sub(r'<build>.*?</build>', '', body, flags=re.S)
    def deps(t):
        out = []
        for d in re.findall(r'<dependency>(.*?)</dependency>', t, re.S):
            f = lambda k: sub((re.search(rf'<{k}>(.*?)</{k}>', d, re.S) or [None, ''])[1].strip())
            out.append(dict(g=f('groupId'), a=f('artifactId'), v=f('version'), scope=f('scope') or 'compile', opt=f('optional') == 'true', type=f('type')))
        return out
    return deps(body), deps(dm_txt)

def resolve(roots):
    want = {}   # ga -> version
    cons = {}   # ga -> constraint version
    for r in roots:
        g, a, v = r.split(':')[:3]; want[(g, a)] = v
    changed = True
    while changed:
        changed = False
        seen = set(); queue = list(want.items())
        while queue:
            (g, a), v = queue.pop(0)
            if (g, a) in seen: continue
            seen.add((g, a))
            deps, dm = pom_info(g, a, want[(g, a)])
            for c in dm:
                if c['scope'] == 'import' or not c['v'] or c['v'].startswith('$'): continue
                k = (c['g'], c['a'])
                if k not in cons or vkey(c['v']) > vkey(cons[k]): cons[k] = c['v'].strip('[]')
            for d in deps:
                if d['scope'] in SKIP_SCOPES or d['opt'] or not d['v'] or d['g'] in SKIP_GROUPS: continue
                k = (d['g'], d['a']); dv = d['v'].strip('[]')
                if k not in want or vkey(dv) > vkey(want[k]):
                    want[k] = dv; changed = True
                queue.append((k, want[k]))
        for k, cv in cons.items():
            if k in want and vkey(cv) > vkey(want[k]): want[k] = cv; changed = True
    # dependents before their dependencies (aapt1 lets the first -S dir win; Gradle lets a library override its deps)
    edges = {}
    for (g, a), v in want.items():
        deps, _ = pom_info(g, a, v)
        edges[(g, a)] = sorted({(d['g'], d['a']) for d in deps
                                if d['scope'] not in SKIP_SCOPES and not d['opt'] and (d['g'], d['a']) in want})
    indeg = {k: 0 for k in want}
    for k, ds in edges.items():
        for d in ds: indeg[d] += 1
    ready = sorted(k for k, n in indeg.items() if n == 0); order = []
    while ready:
        k = ready.pop(0); order.append(k)
        for d in edges[k]:
            indeg[d] -= 1
            if indeg[d] == 0: ready.append(d); ready.sort()
    order += sorted(k for k in want if k not in order)  # cycles, if any
    out = []
    for (g, a) in order:
        v = want[(g, a)]
        if (g, a, v) in MISSING: continue
        t = 'aar' if fetch(g, a, v, 'aar') else 'jar' if fetch(g, a, v, 'jar') else 'pom'
        out.append(f'{g}:{a}:{v}:{t}')
    return out

if __name__ == '__main__':
    for l in resolve(sys.argv[1:]): print(l)
