#!/usr/bin/env python3
"""Android resource step of the Maven build (what the Android Gradle plugin would do).

Unpacks the AARs that Maven copied to target/aars (classes into target/classes) and target/aars-test
(test-only classes into target/test-classes), builds res/raw/db_inner from src/main/db/*.sql, packages
src/main/res with every AAR's res through aapt against Debian's framework-res.apk, writes R for the app
package and for each library from its R.txt, and writes the test_config.properties that
Robolectric reads.
"""
import os, re, shutil, sqlite3, subprocess, sys, zipfile

base = sys.argv[1]
target = os.path.join(base, 'target')
APP = 'com.weldanix.kyserialportsslave'
OWN_R = {'androidx.cardview'}  # the project keeps its own R for these (src/main/java/androidx/cardview)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar_dir, classes_dir):
    out = []
    if not os.path.isdir(aar_dir):
        return out
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(target, 'aar', name[:-4])
        src = os.path.join(aar_dir, name)
        stamp = os.path.join(dest, '.stamp')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(src):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(dest)
            fix_res(os.path.join(dest, 'res'))
            open(stamp, 'w').close()
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.endswith('/') and not entry.startswith('META-INF/versions'):
                            z.extract(entry, classes_dir)
        out.append(dest)
    return out


def fix_res(res):
    """Rewrites what aapt v1 rejects in some AARs' resources as shipped."""
    if not os.path.isdir(res):
        return
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if os.path.basename(root).startswith('values'):
                new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', fix_styleable, new, flags=re.S)
            if os.path.basename(root).startswith('layout'):
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def fix_styleable(m):
    seen = set()

    def attr(a):
        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        if name.startswith('android:'):
            return re.sub(r'\s+format="[^"]*"', '', a.group(0))
        return a.group(0)
    return re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', attr, m.group(0), flags=re.S)


def build_db(gen_res):
    """res/raw/db_inner: the built-in database, made from its readable schema and rows."""
    sql_dir = os.path.join(base, 'src', 'main', 'db')
    if not os.path.isdir(sql_dir):
        return
    raw = os.path.join(gen_res, 'raw')
    os.makedirs(raw, exist_ok=True)
    out = os.path.join(raw, 'db_inner')
    sources = sorted(os.path.join(sql_dir, f) for f in os.listdir(sql_dir) if f.endswith('.sql'))
    if os.path.exists(out) and all(os.path.getmtime(s) < os.path.getmtime(out) for s in sources):
        return
    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    for s in sources:
        db.executescript(open(s, encoding='utf-8').read())
    db.commit()
    db.close()


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, symbols, out_dir):
    by_type = {}
    for (kind, name) in names:
        if (kind, name) in symbols:
            by_type.setdefault(kind, []).append((name,) + symbols[(kind, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(by_type):
        lines.append('  public static final class %s {' % kind)
        for name, java_type, value in sorted(by_type[kind]):
            lines.append('    public static %s %s = %s;' % (java_type, name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libs = unpack(os.path.join(target, 'aars'), classes)
    main_names = set(os.listdir(os.path.join(target, 'aars')))
    test_dir = os.path.join(target, 'aars-test')
    if os.path.isdir(test_dir):
        only_test = os.path.join(target, 'aars-test-only')
        shutil.rmtree(only_test, ignore_errors=True)
        os.makedirs(only_test)
        for name in os.listdir(test_dir):
            if name not in main_names:
                shutil.copy(os.path.join(test_dir, name), only_test)
        unpack(only_test, test_classes)

    gen_res = os.path.join(target, 'generated-res')
    build_db(gen_res)
    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    symbols_dir = os.path.join(target, 'symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(target, 'resources.ap_')
    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-S', os.path.join(base, 'src', 'main', 'res')]
    if os.path.isdir(gen_res):
        cmd += ['-S', gen_res]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            cmd += ['-S', os.path.join(lib, 'res')]
    cmd += ['--output-text-symbols', symbols_dir,
            '-J', r_dir, '-F', apk]
    subprocess.run(cmd, check=True)
    symbols = read_symbols(os.path.join(symbols_dir, 'R.txt'))

    for lib in libs:
        r_txt = os.path.join(lib, 'R.txt')
        lib_manifest = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(r_txt) or not os.path.exists(lib_manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(lib_manifest).read()).group(1)
        if package in OWN_R or package == APP:
            continue
        write_r(package, set(read_symbols(r_txt)), symbols, r_dir)

    config = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (manifest, apk, APP))


main()
