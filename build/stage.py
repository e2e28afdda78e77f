#!/usr/bin/env python3
"""Moves files between src/pending/ and src/main/java as they build (see README).
Usage: python3 build/stage.py REPO_DIR [--all-back] [--back PATH ...]
  --back PATH...  move these pending files or folders (paths relative to src/pending/) back into src/main/java
  --all-back      move every pending file back
Then compiles (mvn -o compile; javac by hand for the full Java error list) until the build is green:
a first-commit file that fails goes to src/pending/ restored to its first-commit text (your edited
copy is saved under /tmp/stage-rejected/<path>, with its errors in /tmp/stage-rejected/<path>.err).
A file that is not in the first commit is never moved: its errors are printed and the script stops (exit 2).
"""
import os, re, subprocess, sys, shutil
repo = os.path.abspath(sys.argv[1]); os.chdir(repo)
SRC, PEND, FIRST = 'src/main/java', 'src/pending', '721cc0f'
def run(cmd): return subprocess.run(cmd, shell=True, capture_output=True, text=True)
def walk(root):
    out = []
    for r, _, fs in os.walk(root):
        out += [os.path.join(r, f) for f in fs]
    return out
def back(rel):
    p = os.path.join(PEND, rel)
    files = walk(p) if os.path.isdir(p) else [p]
    for f in files:
        r = os.path.relpath(f, PEND); d = os.path.join(SRC, r)
        # a class the build already holds under the same name (another language) stays pending
        if any(os.path.exists(os.path.splitext(d)[0] + e) for e in ('.kt', '.java')):
            print('  kept pending (same class in the build):', r); continue
        os.makedirs(os.path.dirname(d), exist_ok=True); shutil.move(f, d)
args = sys.argv[2:]
if '--all-back' in args:
    for f in walk(PEND): back(os.path.relpath(f, PEND))
if '--back' in args:
    for a in args[args.index('--back') + 1:]:
        if a.startswith('--'): break
        back(a)
for d, _, fs in list(os.walk(PEND, topdown=False)):
    if not os.listdir(d): os.rmdir(d)
first = set(run('git ls-tree -r --name-only %s src/main/java' % FIRST).stdout.split())
def errs_of(log, rel): return '\n'.join(l for l in log.split('\n') if rel in l)
def to_pending(rel, log):
    if 'src/main/java/' + rel not in first:
        print('NEW FILE FAILS (fix it):', rel); print(errs_of(log, rel)[:6000]); sys.exit(2)
    src = os.path.join(SRC, rel); dst = os.path.join(PEND, rel)
    orig = subprocess.run(['git', 'show', '%s:src/main/java/%s' % (FIRST, rel)], capture_output=True, text=True).stdout
    if open(src).read() != orig:
        rj = os.path.join('/tmp/stage-rejected', rel); os.makedirs(os.path.dirname(rj), exist_ok=True)
        shutil.copy(src, rj); open(rj + '.err', 'w').write(errs_of(log, rel))
        print('  edited file rejected:', rel, '(copy in /tmp/stage-rejected)')
    os.makedirs(os.path.dirname(dst), exist_ok=True); os.remove(src); open(dst, 'w').write(orig)
moved = []
for rnd in range(80):
    # drop app classes left from earlier rounds (library classes keep their archive dates)
    if os.path.exists('target/framework-attrs.txt'):
        run("find target/classes -name '*.class' -newer target/framework-attrs.txt -delete")
        # a copied target/ gives library classes new dates too: then unpack them again
        run("[ -f target/classes/androidx/core/app/ActivityCompat.class ] || rm -f target/classes/.aar-*")
    log = run('mvn -o -B -ntp compile 2>&1').stdout
    kt = set(re.findall(r'\[ERROR\] file://%s/src/main/java/(\S+?\.kt):\d+:\d+ ' % re.escape(repo), log))
    newkt = set(re.findall(r'\[ERROR\] file://%s/(stubs/\S+?\.kt):\d+:\d+ ' % re.escape(repo), log))
    if newkt:
        print('STUBS FAIL:'); print('\n'.join(l for l in log.split('\n') if '/stubs/' in l)[:6000]); sys.exit(2)
    if kt:
        print('round', rnd, 'kotlin failures:', len(kt), flush=True)
        for f in sorted(kt): to_pending(f, log); moved.append(f)
        continue
    if 'BUILD SUCCESS' in log: break
    if not os.path.exists('target/cp.txt'):
        run('mvn -o -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile')
    cp = open('target/cp.txt').read().strip()
    srcs = [f for f in walk(SRC) + walk('target/generated-sources/r') + walk('stubs') if f.endswith('.java') and not f.endswith('R$drawable.java')]
    open('target/jsrc.txt', 'w').write('\n'.join(srcs)); shutil.rmtree('target/jout', ignore_errors=True)
    j = run('javac --release 17 -proc:none -implicit:none -nowarn -Xmaxerrs 100000 -Xmaxwarns 0 '
            '-XDshould-stop.ifError=FLOW -encoding UTF-8 -d target/jout -cp target/classes:%s @target/jsrc.txt 2>&1' % cp).stdout
    bad_stub = re.findall(r'(?m)^(stubs/\S+?\.java):\d+: error', j)
    if bad_stub:
        print('STUBS FAIL:'); print(j[:6000]); sys.exit(2)
    jf = set(re.findall(r'(?m)^src/main/java/(\S+?\.java):\d+: error', j))
    if not jf:
        print('BUILD FAILS, nothing to stage:'); print(log[-4000:]); print(j[-3000:]); sys.exit(3)
    print('round', rnd, 'java failures:', len(jf), flush=True)
    for f in sorted(jf): to_pending(f, j); moved.append(f)
print('BUILD GREEN; moved to pending this run:', len(moved))
print('in build:', len(walk(SRC)), 'pending:', len(walk(PEND)))
