#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to target/aars, links the app's res/ with the
libraries' through Debian's aapt, fails when an id of the committed R.java drifts, compiles the
libraries' R classes from the final table and writes Robolectric's test_config.properties.
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
APP_R = os.path.join(ROOT, 'src', 'main', 'java', 'com', 'valvorix', 'portfolio', 'R.java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.valvorix.portfolio'


def unpack_classes(aar, out_dir):
    """Copies classes.jar and libs/*.jar of one AAR into a class folder, module-info left out."""
    for name in aar.namelist():
        if name != 'classes.jar' and not (name.startswith('libs/') and name.endswith('.jar')):
            continue
        with zipfile.ZipFile(io.BytesIO(aar.read(name))) as jar:
            for entry in jar.infolist():
                if entry.is_dir() or entry.filename.endswith('module-info.class'):
                    continue
                jar.extract(entry, out_dir)


def version_qualifier(folder):
    match = re.search(r'-v(\d+)$', folder)
    return int(match.group(1)) if match else 0


def dedupe_styleable_attrs(text):
    def one(block):
        seen, lines = set(), []
        for line in block.group(0).split('\n'):
            attr = re.match(r'\s*<attr name="([^"]+)"\s*/>\s*$', line)
            if attr and attr.group(1) in seen:
                continue
            if attr:
                seen.add(attr.group(1))
            lines.append(line)
        return '\n'.join(lines)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, text, flags=re.S)


def copy_library_res(aar, res_dir):
    """Writes one AAR's res/ in a form aapt v1 accepts (see ../shared/android-build.md)."""
    files = {}
    for name in aar.namelist():
        parts = name.split('/')
        if len(parts) != 3 or parts[0] != 'res' or not parts[2]:
            continue
        if version_qualifier(parts[1]) >= 30:
            continue
        files[name] = aar.read(name)
    macros = {}
    for name, data in files.items():
        if name.endswith('.xml'):
            for key, value in re.findall(rb'<macro name="([^"]+)">(.*?)</macro>', data, re.S):
                macros[key.decode()] = value.decode().strip()
    for name, data in files.items():
        path = os.path.join(res_dir, name[len('res/'):])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if not name.endswith('.xml'):
            with open(path, 'wb') as out:
                out.write(data)
            continue
        text = data.decode('utf-8')
        text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
        while '@macro/' in text:
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = dedupe_styleable_attrs(text)
        if name.split('/')[1].startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        with open(path, 'w', encoding='utf-8') as out:
            out.write(text)


def read_r_txt(path):
    """Returns ({(type, name): id}, {styleable: [ids]}, {(styleable, child): index}); an index line
    follows the array of its styleable."""
    ints, arrays, indices = {}, {}, {}
    styleable = None
    with open(path) as source:
        for line in source:
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            kind, rtype, name, value = parts
            if kind == 'int[]':
                styleable = name
                arrays[name] = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', value)]
            elif rtype == 'styleable':
                indices[(styleable, name[len(styleable) + 1:])] = int(value)
            else:
                ints[(rtype, name)] = int(value, 16)
    return ints, arrays, indices


def check_committed_ids(ints):
    """Every resource that R.java names and the table holds must have R.java's id."""
    with open(APP_R) as source:
        text = source.read()
    drift = []
    for rtype, body in re.findall(r'class (\w+) \{(.*?)\n    \}', text, re.S):
        for name, value in re.findall(r'public static int (\w+) = (\d+);', body):
            linked = ints.get((rtype, name))
            if linked is not None and linked != int(value):
                drift.append('R.%s.%s: R.java 0x%08x, linked 0x%08x' % (rtype, name, int(value), linked))
    if drift:
        sys.exit('resource ids drifted from R.java:\n  ' + '\n  '.join(drift))


def merged_styleables(final_arrays, final_indices, library_r_txts):
    """Each styleable's attrs as (id, child name), sorted by id. Framework attrs that the API 29
    table lacks (android:lStar) come back from the libraries' own R.txt."""
    children = {name: {} for name in final_arrays}
    for (styleable, child), index in final_indices.items():
        children[styleable][child] = final_arrays[styleable][index]
    for _, arrays, indices in library_r_txts:
        for (styleable, child), index in indices.items():
            if child.startswith('android_') and styleable in children and child not in children[styleable]:
                children[styleable][child] = arrays[styleable][index]
    return {name: sorted((attr_id, child) for child, attr_id in attrs.items())
            for name, attrs in children.items()}


def write_library_r(package, lib, ints, styleables, out_dir):
    lib_ints, lib_arrays, lib_indices = lib
    types = {}
    for rtype, name in lib_ints:
        types.setdefault(rtype, []).append(
            '        public static final int %s = 0x%08x;' % (name, ints.get((rtype, name), 0)))
    fields, lib_children = [], {}
    for styleable, child in lib_indices:
        lib_children.setdefault(styleable, []).append(child)
    for name in lib_arrays:
        attrs = styleables.get(name, [])
        fields.append('        public static final int[] %s = { %s };'
                      % (name, ', '.join('0x%08x' % attr_id for attr_id, _ in attrs)))
        positions = {child: i for i, (_, child) in enumerate(attrs)}
        for child in lib_children.get(name, []):
            if child in positions:
                fields.append('        public static final int %s_%s = %d;' % (name, child, positions[child]))
    if fields:
        types['styleable'] = fields
    body = ''.join('    public static final class %s {\n%s\n    }\n' % (rtype, '\n'.join(lines))
                   for rtype, lines in sorted(types.items()))
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as out:
        out.write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))
    return path


def main():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    lib_res_root = os.path.join(TARGET, 'lib-res')
    shutil.rmtree(lib_res_root, ignore_errors=True)
    libraries = []
    for path in sorted(glob.glob(os.path.join(TARGET, 'aars', 'test', '*.aar'))):
        with zipfile.ZipFile(path) as aar:
            unpack_classes(aar, test_classes)
    # Material first: a dependent library's resources win over those it builds on.
    main_aars = sorted(glob.glob(os.path.join(TARGET, 'aars', 'main', '*.aar')),
                       key=lambda p: (not os.path.basename(p).startswith('material-'), p))
    res_dirs = []
    for path in main_aars:
        with zipfile.ZipFile(path) as aar:
            unpack_classes(aar, classes)
            manifest = aar.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res_dir = os.path.join(lib_res_root, os.path.basename(path)[:-4])
            if any(n.startswith('res/') for n in aar.namelist()):
                copy_library_res(aar, res_dir)
                res_dirs.append(res_dir)
            if 'R.txt' in aar.namelist():
                r_txt = os.path.join(lib_res_root, os.path.basename(path)[:-4] + '.R.txt')
                with open(r_txt, 'wb') as out:
                    out.write(aar.read('R.txt'))
                libraries.append((package, read_r_txt(r_txt)))

    gen = os.path.join(TARGET, 'aapt')
    os.makedirs(gen, exist_ok=True)
    os.makedirs(os.path.join(TARGET, 'assets'), exist_ok=True)
    command = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST, '-S', APP_RES]
    for res_dir in res_dirs:
        command += ['-S', res_dir]
    command += ['-I', FRAMEWORK, '-A', os.path.join(TARGET, 'assets'),
                '-F', os.path.join(TARGET, 'resources.ap_'),
                '-m', '-J', gen, '--output-text-symbols', gen]
    subprocess.run(command, check=True)

    ints, arrays, indices = read_r_txt(os.path.join(gen, 'R.txt'))
    check_committed_ids(ints)

    styleables = merged_styleables(arrays, indices, [lib for _, lib in libraries])
    lib_r_dir = os.path.join(TARGET, 'library-r')
    shutil.rmtree(lib_r_dir, ignore_errors=True)
    by_package = {}
    for package, lib in libraries:
        merged = by_package.setdefault(package, ({}, {}, {}))
        for mine, theirs in zip(merged, lib):
            mine.update(theirs)
    sources = [write_library_r(package, lib, ints, styleables, lib_r_dir)
               for package, lib in sorted(by_package.items()) if package != PACKAGE]
    subprocess.run(['javac', '-nowarn', '--release', '17', '-d', classes] + sources, check=True)

    config_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
                  'android_custom_package=%s\n' % (MANIFEST, os.path.join(TARGET, 'resources.ap_'),
                                                   os.path.join(TARGET, 'assets'), PACKAGE))


if __name__ == '__main__':
    main()
