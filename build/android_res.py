#!/usr/bin/env python3
"""Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).

1. unpack the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}/ into
   target/aar[-test]/<name>/ and extract classes.jar (+ libs/*.jar) into target/classes
   (test-scope AARs into target/test-classes) so javac/kotlinc/surefire see them;
2. rewrite the few aapt2-only constructs of AAR resources that aapt (v1) rejects;
3. turn the HAND-WRITTEN app R.java into values/public.xml (+ ids.xml) so aapt assigns exactly its ids;
4. run aapt: app res + generated public.xml + every AAR res as overlays (--auto-add-overlay),
   -I framework-res.apk, -F target/resources.ap_, R.txt; aapt insists on attr being type 0x01,
   so if R.java gives 0x01 to another type the two type ids are swapped in the compiled output;
5. move aapt's R.java for the app package out of the source tree (the hand-written one is compiled)
   and fail if any hand-written id / styleable differs from what aapt assigned;
6. write R.java for every library package from its R.txt with the final ids (what AGP does).
"""
import argparse
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET


def log(msg):
    print('[android_res] ' + msg, flush=True)


# ---------------------------------------------------------------- 1. AARs
def unpack_aars(src_dir, out_dir, classes_dir):
    """Returns the unpacked AAR dirs (sorted by file name)."""
    libs, seen = [], {}
    if not os.path.isdir(src_dir):
        return libs
    os.makedirs(classes_dir, exist_ok=True)
    listing = out_dir + '.extracted.txt'   # what the last run put into classes_dir (no stale classes
    if os.path.exists(listing):           # after a version change without mvn clean)
        for e in open(listing, encoding='utf-8').read().split('\n'):
            if e and os.path.isfile(os.path.join(classes_dir, e)):
                os.remove(os.path.join(classes_dir, e))
    extracted = []
    for f in sorted(os.listdir(src_dir)):
        if not f.endswith('.aar'):
            continue
        d = os.path.join(out_dir, f[:-4])
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(src_dir, f)) as z:
            z.extractall(d)
        jars = [os.path.join(d, 'classes.jar')]
        if os.path.isdir(os.path.join(d, 'libs')):
            jars += [os.path.join(d, 'libs', j) for j in sorted(os.listdir(os.path.join(d, 'libs'))) if j.endswith('.jar')]
        for j in jars:
            if not os.path.isfile(j):
                continue
            with zipfile.ZipFile(j) as z:
                for e in z.namelist():
                    if e.endswith('/') or e == 'META-INF/MANIFEST.MF' or e.endswith('module-info.class'):
                        continue
                    if e.endswith('.class'):
                        if e in seen:
                            log('WARNING duplicate class %s in %s and %s' % (e, seen[e], f))
                        seen[e] = f
                    z.extract(e, classes_dir)
                    extracted.append(e)
        libs.append(d)
    os.makedirs(os.path.dirname(listing), exist_ok=True)
    with open(listing, 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(extracted))
    return libs


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


# ---------------------------------------------------------------- 2. aapt2-only constructs
ID_TAG = re.compile(r'<id(\s+name="[^"]+"\s*)(/?)>')
ANDROID_ATTR_WITH_FORMAT = re.compile(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')


def sanitize_values(res_dir):
    """<id name=x/> -> <item type="id" name=x/>; drop format= on android:* attrs in styleables."""
    changed = 0
    for sub in os.listdir(res_dir):
        if not sub.startswith('values'):
            continue
        for fn in os.listdir(os.path.join(res_dir, sub)):
            p = os.path.join(res_dir, sub, fn)
            with open(p, encoding='utf-8') as fh:
                s = fh.read()
            t = ID_TAG.sub(lambda m: '<item type="id"%s%s>' % (m.group(1), m.group(2)), s).replace('</id>', '</item>')
            t = ANDROID_ATTR_WITH_FORMAT.sub(lambda m: FORMAT.sub('', m.group(0)), t)
            if t != s:
                changed += 1
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(t)
    # aapt (v1) cannot resolve a forward @id/x to an @+id/x further down the same file: pre-declare them all
    ids = sorted(set(i for sub in os.listdir(res_dir) if not sub.startswith('values')
                     for fn in os.listdir(os.path.join(res_dir, sub)) if fn.endswith('.xml')
                     for i in PLUS_ID.findall(open(os.path.join(res_dir, sub, fn), encoding='utf-8').read())))
    declared = set()
    for sub in os.listdir(res_dir):
        if sub.startswith('values'):
            for fn in os.listdir(os.path.join(res_dir, sub)):
                declared |= set(DECLARED_ID.findall(open(os.path.join(res_dir, sub, fn), encoding='utf-8').read()))
    ids = [i for i in ids if i not in declared]
    if ids:
        os.makedirs(os.path.join(res_dir, 'values'), exist_ok=True)
        with open(os.path.join(res_dir, 'values', 'zz_aapt1_ids.xml'), 'w', encoding='utf-8') as fh:
            fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(
                '    <item type="id" name="%s" />\n' % i for i in ids))
    return changed


# ---------------------------------------------------------------- 3. hand-written R -> public.xml
INT_RE = re.compile(r'(?:public\s+)?static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;')
ARR_RE = re.compile(r'(?:public\s+)?static\s+final\s+int\s*\[\]\s*(\w+)\s*=\s*\{([^}]*)\}\s*;', re.S)


def class_bodies(src):
    """(name, body) of every class nested in R, found by matching braces (bodies may hold static blocks)."""
    out = []
    for m in re.finditer(r'\bclass\s+(\w+)\s*\{', src):
        if m.start() == src.find('class'):
            continue  # R itself
        depth, i = 1, m.end()
        while depth:
            depth += {'{': 1, '}': -1}.get(src[i], 0)
            i += 1
        out.append((m.group(1), src[m.end():i - 1]))
    return out


ASSIGN_RE = re.compile(r'(?<![\w.])(\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;')


def parse_r_java(path):
    """{type: {field: int}}, {field: [ints]} (styleable arrays); values given in the declaration or in a static block."""
    src = re.sub(r'/\*.*?\*/|//[^\n]*', '', open(path, encoding='utf-8').read(), flags=re.S)
    ints, arrays = {}, {}
    for cls, body in class_bodies(src):
        ints[cls] = {n: int(v, 0) for n, v in ASSIGN_RE.findall(ARR_RE.sub('', body))}
        if cls == 'styleable':
            for n, v in ARR_RE.findall(body):
                arrays[n] = [int(x, 0) for x in v.replace('\n', ' ').split(',') if x.strip()]
    return ints, arrays


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
              'integer': 'integer', 'fraction': 'fraction', 'plurals': 'plurals', 'drawable': 'drawable',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'attr': 'attr'}
PLUS_ID = re.compile(r'@\+id/([\w.]+)')
DECLARED_ID = re.compile(r'<item\b(?=[^>]*\btype="id")[^>]*\bname="([^"]+)"')


def app_resource_names(res_dir):
    """{type: {sanitized_field_name: resource_name}} for the app's own res/ (so style Foo.Bar <- R.style.Foo_Bar)."""
    names = {}

    def add(t, n):
        names.setdefault(t, {})[n.replace('.', '_').replace(':', '_')] = n
    for sub in sorted(os.listdir(res_dir)):
        t = sub.split('-')[0]
        for fn in sorted(os.listdir(os.path.join(res_dir, sub))):
            p = os.path.join(res_dir, sub, fn)
            if fn.endswith('.xml'):
                for m in PLUS_ID.findall(open(p, encoding='utf-8').read()):
                    add('id', m)
            if t != 'values':
                add(t, fn.split('.')[0])
                continue
            if fn == 'public.xml':
                continue
            for el in ET.parse(p).getroot():
                n = el.get('name')
                if n is None:
                    continue
                if el.tag == 'item' and el.get('type'):
                    add(el.get('type'), n)
                elif el.tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        if not a.get('name').startswith('android:'):
                            add('attr', a.get('name'))
                elif el.tag in VALUE_TAGS:
                    add(VALUE_TAGS[el.tag], n)
    return names


def write_public_xml(ints, names, out_file, to_aapt=lambda v: v, defined=None):
    """defined: {type: set of resource names} that exist (app + libraries); an undefined one is left out and returned."""
    undefined = []
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- GENERATED from the hand-written R.java by build/android_res.py: do not edit -->', '<resources>']
    for t in sorted(ints):
        if t == 'styleable':
            continue  # not a resource type: int[] of attr ids + indexes
        for field, v in sorted(ints[t].items(), key=lambda kv: kv[1]):
            n = names.get(t, {}).get(field, field)
            if defined is not None and t != 'id' and n not in defined.get(t, {}).values():
                undefined.append((t, field))
                continue
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n, to_aapt(v)))
    lines.append('</resources>')
    os.makedirs(os.path.dirname(out_file), exist_ok=True)
    with open(out_file, 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(lines) + '\n')
    # aapt checks <public type="id"> before it sees the @+id/ in layouts: declare every id in values too
    with open(os.path.join(os.path.dirname(out_file), 'ids.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(
            '    <item type="id" name="%s" />\n' % n for n in sorted(
                set(names.get('id', {}).values()) | set(names.get('id', {}).get(f, f) for f in ints.get('id', {})))))
    return len(lines) - 4, undefined


# ---------------------------------------------------------------- 4. type-id permutation of the compiled resources
# aapt (v1) aborts with "First type is not attr!" unless attr is type 0x01, so a hand-written R
# that has e.g. anim = 0x7f01xxxx cannot be produced directly. aapt gets that type under a free type
# id (and attr at 0x01) and the two type ids are swapped afterwards in resources.arsc, in every
# compiled XML (incl. AndroidManifest.xml), in R.txt and in the generated R.java files.

REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # Res_value REFERENCE, ATTRIBUTE, DYNAMIC_REFERENCE, DYNAMIC_ATTRIBUTE


def make_mapper(perm, pkg=0x7f):
    def m(rid):
        if (rid >> 24) == pkg and ((rid >> 16) & 0xff) in perm:
            return (rid & 0xff00ffff) | (perm[(rid >> 16) & 0xff] << 16)
        return rid
    return m


def _remap_value(buf, off, m):
    """Res_value at off: u16 size, u8 res0, u8 dataType, u32 data."""
    if buf[off + 3] in REF_TYPES:
        struct.pack_into('<I', buf, off + 4, m(struct.unpack_from('<I', buf, off + 4)[0]))


def _remap_u32(buf, off, m):
    struct.pack_into('<I', buf, off, m(struct.unpack_from('<I', buf, off)[0]))


def _swap_pool_strings(buf, pool_off, perm):
    """Reorder the strings of the type-name pool: string i names type id i+1."""
    count, _styles, flags = struct.unpack_from('<III', buf, pool_off + 8)
    hsize = struct.unpack_from('<H', buf, pool_off + 2)[0]
    offs = list(struct.unpack_from('<%dI' % count, buf, pool_off + hsize))
    new = list(offs)
    for a, b in perm.items():
        if a - 1 < count and b - 1 < count:
            new[b - 1] = offs[a - 1]
        else:
            raise SystemExit('type id %d/%d outside the %d types of the package' % (a, b, count))
    struct.pack_into('<%dI' % count, buf, pool_off + hsize, *new)
    struct.pack_into('<I', buf, pool_off + 16, flags & ~1)  # no longer sorted


def remap_arsc(data, perm):
    buf = bytearray(data)
    m = make_mapper(perm)
    _t, hsize, size = struct.unpack_from('<HHI', buf, 0)
    off = hsize
    while off < size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, off + 8)[0] == 0x7f:   # ResTable_package
            type_strings = struct.unpack_from('<I', buf, off + 8 + 4 + 256)[0]
            _swap_pool_strings(buf, off + type_strings, perm)
            chunks, p = [], off + chsize
            while p < off + csize:
                t2, h2, s2 = struct.unpack_from('<HHI', buf, p)
                if t2 in (0x0201, 0x0202):                       # RES_TABLE_TYPE / RES_TABLE_TYPE_SPEC
                    tid = buf[p + 8]
                    buf[p + 8] = perm.get(tid, tid)
                if t2 == 0x0201:
                    flags = buf[p + 9]
                    count, entries_start = struct.unpack_from('<II', buf, p + 12)
                    if flags & 0x01:                             # FLAG_SPARSE: (u16 idx, u16 off/4)
                        offsets = [struct.unpack_from('<H', buf, p + h2 + 4 * i + 2)[0] * 4 for i in range(count)]
                    else:
                        offsets = [o for o in struct.unpack_from('<%dI' % count, buf, p + h2) if o != 0xFFFFFFFF]
                    for o in offsets:
                        e = p + entries_start + o
                        esize, eflags = struct.unpack_from('<HH', buf, e)
                        if eflags & 0x0008:
                            raise SystemExit('compact resource entries are not supported')
                        if eflags & 0x0001:                      # FLAG_COMPLEX: ResTable_map_entry
                            _remap_u32(buf, e + 8, m)            # parent
                            n = struct.unpack_from('<I', buf, e + 12)[0]
                            maps = []
                            for i in range(n):
                                q = e + esize + 12 * i
                                _remap_u32(buf, q, m)            # ResTable_map.name (attr id)
                                _remap_value(buf, q + 4, m)
                                maps.append(bytes(buf[q:q + 12]))
                            maps.sort(key=lambda b: struct.unpack_from('<I', b, 0)[0])  # keys stay sorted by id
                            buf[e + esize:e + esize + 12 * n] = b''.join(maps)
                        else:
                            _remap_value(buf, e + esize, m)
                if t2 in (0x0201, 0x0202):
                    chunks.append((buf[p + 8], 0 if t2 == 0x0202 else 1, len(chunks), bytes(buf[p:p + s2])))
                else:
                    chunks.append((-1, 0, len(chunks), bytes(buf[p:p + s2])))
                p += s2
            # keep typeSpec/type chunks in ascending type id order
            body = b''.join(c[3] for c in sorted(chunks, key=lambda c: (c[0], c[1], c[2])))
            buf[off + chsize:off + csize] = body
        off += csize
    return bytes(buf)


def remap_axml(data, perm):
    buf = bytearray(data)
    m = make_mapper(perm)
    off = struct.unpack_from('<H', buf, 2)[0]
    while off < len(buf):
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:                                      # RES_XML_RESOURCE_MAP
            for q in range(off + chsize, off + csize, 4):
                _remap_u32(buf, q, m)
        elif ctype == 0x0102:                                    # RES_XML_START_ELEMENT
            ext = off + chsize
            a_start, a_size, a_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(a_count):
                _remap_value(buf, ext + a_start + i * a_size + 12, m)
        elif ctype == 0x0104:                                    # RES_XML_CDATA
            _remap_value(buf, off + chsize + 4, m)
        off += csize
    return bytes(buf)


def remap_apk(path, perm):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = remap_arsc(data, perm)
            elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
                data = remap_axml(data, perm)
            zout.writestr(info, data)
    os.replace(tmp, path)


HEX_ID = re.compile(r'0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})')


def remap_text(path, perm):
    def sub(mo):
        t = int(mo.group(1), 16)
        return '0x7f%02x%s' % (perm.get(t, t), mo.group(2))
    with open(path, encoding='utf-8') as fh:
        s = fh.read()
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write(HEX_ID.sub(sub, s))


# ---------------------------------------------------------------- 5. verification
def parse_r_txt(path):
    ints, arrays = {}, {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, t, n, v = parts
        if kind == 'int[]':
            arrays[n] = [int(x, 0) for x in v.strip().strip('{}').split(',') if x.strip()]
        else:
            ints.setdefault(t, {})[n] = int(v, 0)
    return ints, arrays


def verify(hand_ints, hand_arrays, r_txt, names):
    got_ints, got_arrays = parse_r_txt(r_txt)
    errors = []
    for t, fields in hand_ints.items():
        for f, v in fields.items():
            g = got_ints.get(t, {}).get(f)
            if g != v:
                fmt = '%d' if t == 'styleable' else '0x%08x'
                errors.append('R.%s.%s: hand-written %s, aapt %s' % (t, f, fmt % v, 'missing' if g is None else fmt % g))
    for f, v in hand_arrays.items():
        if got_arrays.get(f) != v:
            errors.append('R.styleable.%s: hand-written %s, aapt %s' % (
                f, ['0x%08x' % x for x in v], ['0x%08x' % x for x in got_arrays.get(f, [])]))
    # app resources that the hand-written R does not name (they still get ids from aapt)
    missing = ['%s/%s' % (t, n) for t in sorted(names) for n in sorted(names[t])
               if t != 'styleable' and n not in hand_ints.get(t, {})]
    return errors, missing


# ---------------------------------------------------------------- 6. library R classes
def write_library_r(pkg, lib_r_txt, final_ints, final_arrays, out_dir):
    """R.java for a library package with the symbols of its own R.txt and the app's final ids
    (what AGP does; aapt --extra-packages would write the app's full R, ~2 MB, for every package)."""
    lines, missing = [], []
    by_type = {}
    for line in open(lib_r_txt, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            by_type.setdefault(parts[1], []).append((parts[0], parts[2]))
    lines.append('package %s;\n\npublic final class R {\n    private R() {}\n' % pkg)
    for t in sorted(by_type):
        lines.append('    public static final class %s {\n        private %s() {}\n' % (t, t))
        for kind, n in by_type[t]:
            if kind == 'int[]':
                v = final_arrays.get(n)
                if v is None:
                    missing.append('%s.%s' % (t, n))
                    continue
                lines.append('        public static final int[] %s = { %s };\n' % (n, ', '.join('0x%08x' % x for x in v)))
            else:
                v = final_ints.get(t, {}).get(n)
                if v is None:
                    missing.append('%s.%s' % (t, n))
                    continue
                lines.append('        public static final int %s = %s;\n' % (n, '0x%08x' % v if t != 'styleable' else v))
        lines.append('    }\n')
    lines.append('}\n')
    d = os.path.join(out_dir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as fh:
        fh.write(''.join(lines))
    return missing


# ---------------------------------------------------------------- main
def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--basedir', required=True)
    ap.add_argument('--build', required=True)
    ap.add_argument('--package', required=True)
    ap.add_argument('--framework-res', required=True)
    ap.add_argument('--aapt', default='aapt')
    a = ap.parse_args()
    b = a.build
    main_src = os.path.join(a.basedir, 'src', 'main')
    res = os.path.join(main_src, 'res')
    gen_java = os.path.join(b, 'generated-sources', 'aapt')
    gen_res = os.path.join(b, 'generated-res', 'public')
    out_apk = os.path.join(b, 'resources.ap_')
    hand_r = os.path.join(main_src, 'java', *a.package.split('.'), 'R.java')

    libs = unpack_aars(os.path.join(b, 'aar-files', 'main'), os.path.join(b, 'aar'), os.path.join(b, 'classes'))
    test_libs = unpack_aars(os.path.join(b, 'aar-files', 'test'), os.path.join(b, 'aar-test'), os.path.join(b, 'test-classes'))
    log('unpacked %d AARs (+%d test-scope) into classes dirs' % (len(libs), len(test_libs)))

    res_dirs, packages = [], []
    for d in libs:
        r = os.path.join(d, 'res')
        if os.path.isdir(r) and os.listdir(r):
            n = sanitize_values(r)
            if n:
                log('rewrote aapt2-only syntax in %d values file(s) of %s' % (n, os.path.basename(d)))
            res_dirs.append(r)
        rtxt = os.path.join(d, 'R.txt')
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            pkg = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
            if pkg != a.package and pkg not in [p_ for p_, _r in packages]:
                packages.append((pkg, rtxt))

    hand_ints, hand_arrays = parse_r_java(hand_r)
    names = app_resource_names(res) if os.path.isdir(res) else {}
    defined = {}
    for d in [res] + res_dirs:
        if os.path.isdir(d):
            for t, m in app_resource_names(d).items():
                defined.setdefault(t, {}).update(m)
    if os.path.exists(os.path.join(res, 'values', 'public.xml')):
        sys.exit('src/main/res/values/public.xml must not exist: it is generated from R.java')
    type_ids = {}
    for t, fields in hand_ints.items():
        if t != 'styleable':
            for f, v in fields.items():
                if type_ids.setdefault(t, (v >> 16) & 0xff) != (v >> 16) & 0xff:
                    sys.exit('R.%s.%s: all ids of one type must share the type byte' % (t, f))
    perm = {}
    first = [t for t, i in type_ids.items() if i == 1 and t != 'attr']
    if first:  # aapt aborts ("First type is not attr!") unless attr is type 0x01: give aapt a free id, swap after
        free = type_ids.get('attr') or min(i for i in range(2, 256) if i not in type_ids.values())
        perm = {1: free, free: 1}
        log('type 0x01 is %s in R.java: aapt builds it as type 0x%02x (attr as 0x01), swapped afterwards' % (first[0], free))
    to_aapt = make_mapper(perm)
    n, undefined = write_public_xml(hand_ints, names, os.path.join(gen_res, 'values', 'public.xml'), to_aapt, defined)
    if undefined:
        log('WARNING %d ids of R.java name no resource yet (not pinned): %s' % (len(undefined), ' '.join('%s/%s' % u for u in undefined)))
    log('public.xml: %d ids pinned from %s' % (n, os.path.relpath(hand_r, a.basedir)))

    shutil.rmtree(gen_java, ignore_errors=True)
    os.makedirs(gen_java)
    cmd = [a.aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(main_src, 'AndroidManifest.xml'),
           '-I', a.framework_res,
           '--custom-package', a.package,  # the manifest's package is the application id
           '-S', res, '-S', gen_res]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(os.path.join(main_src, 'assets')):
        cmd += ['-A', os.path.join(main_src, 'assets')]
    cmd += ['-J', gen_java, '--output-text-symbols', b, '-F', out_apk]
    log('aapt with %d library res dirs, R for %d library packages' % (len(res_dirs), len(packages)))
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if p.stdout.strip():
        print(p.stdout)
    if p.returncode != 0:
        sys.exit('aapt failed (%d): %s' % (p.returncode, ' '.join(cmd)))

    app_r = os.path.join(gen_java, *a.package.split('.'), 'R.java')
    if perm:
        remap_apk(out_apk, perm)
        for root, _dirs, files in os.walk(gen_java):
            for f in files:
                remap_text(os.path.join(root, f), perm)
        remap_text(os.path.join(b, 'R.txt'), perm)

    # 5. the app package's R comes from src/main/java (hand-written); keep aapt's copy for reference only
    ref = os.path.join(b, 'aapt-app-R', 'R.java')
    os.makedirs(os.path.dirname(ref), exist_ok=True)
    shutil.move(app_r, ref)
    errors, missing = verify(hand_ints, hand_arrays, os.path.join(b, 'R.txt'), names)
    errors = [e for e in errors if e.split(':')[0] not in ['R.%s.%s' % u for u in undefined]]  # reported above
    if missing:
        log('app resources not in the hand-written R (ids assigned by aapt, see %s): %s' % (os.path.relpath(ref, a.basedir), ', '.join(missing)))
    if errors:
        sys.exit('hand-written R.java disagrees with aapt:\n  ' + '\n  '.join(errors))
    final_ints, final_arrays = parse_r_txt(os.path.join(b, 'R.txt'))
    for pkg, rtxt in packages:
        miss = write_library_r(pkg, rtxt, final_ints, final_arrays, gen_java)
        if miss:
            log('WARNING %s: %d symbols of its R.txt not in the build: %s' % (pkg, len(miss), ' '.join(miss[:10])))
    log('hand-written R.java matches aapt (%d ints, %d styleable arrays); wrote %s' % (
        sum(len(v) for v in hand_ints.values()), len(hand_arrays), os.path.relpath(out_apk, a.basedir)))


if __name__ == '__main__':
    main()
