#!/usr/bin/env python3
"""The Android build steps that Maven has no plugin for, run from pom.xml in generate-sources.

Unpacks the AARs listed in target/aars.txt (their classes go into target/classes), merges their
manifests with src/main/AndroidManifest.xml into target/AndroidManifest.xml, runs Debian's aapt v1 on
the app's and the libraries' resources to make the app's R and target/resources.ap_ (the resource
APK that Robolectric loads), and compiles each library's R class with the values aapt gave.
Library resources are filtered (in copies) for aapt v1 and the API 29 framework it builds against.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

APP = 'com.belbenor.recover.deleted.messages.wmr.statussaver'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = 'target'
ANDROID = '{http://schemas.android.com/apk/res/android}'


def inputs():
    files = [os.path.join(T, 'aars.txt'), 'src/main/AndroidManifest.xml', __file__]
    files += glob.glob('src/main/res/**/*', recursive=True)
    return '\n'.join('%s %s' % (f, os.path.getmtime(f)) for f in sorted(files))


def unpack(aar):
    out = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(T, 'classes'),
                             [n for n in z.namelist() if not n.startswith('META-INF/')])
    return out


def filter_res(src, dst):
    """Copies library res, mended for aapt v1 and a framework without API 30+ attributes."""
    os.makedirs(dst, exist_ok=True)
    for folder in os.listdir(src):
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, name))
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr [^>]*name="android:[^"]+"[^>]*>',
                          lambda t: re.sub(r'\s+format="[^"]*"', '', t.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            open(os.path.join(dst, folder, name), 'w', encoding='utf-8').write(text)


def merge_manifests(libs):
    import xml.etree.ElementTree as ET
    ET.register_namespace('android', ANDROID[1:-1])
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    app = ET.parse('src/main/AndroidManifest.xml').getroot()
    application = app.find('application')
    seen = {(e.tag, e.get(ANDROID + 'name')) for e in list(app) + list(application)}
    for lib in libs:
        path = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        root = ET.parse(path).getroot()
        parts = [(app, e) for e in root if e.tag in ('uses-permission', 'permission')]
        parts += [(application, e) for e in root.findall('application/*')]
        for parent, e in parts:
            if (e.tag, e.get(ANDROID + 'name')) not in seen:
                seen.add((e.tag, e.get(ANDROID + 'name')))
                parent.append(e)
    text = ET.tostring(app, encoding='unicode').replace('${applicationId}', APP)
    text = re.sub(r'\s+tools:[A-Za-z]+="[^"]*"', '', text)
    open(os.path.join(T, 'AndroidManifest.xml'), 'w', encoding='utf-8').write(text)


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def library_r(libs, symbols):
    """Writes and compiles R for each library package, with the values of the app's R.txt."""
    out = os.path.join(T, 'lib-r')
    shutil.rmtree(out, ignore_errors=True)
    done = {APP}
    for lib in libs:
        txt, manifest = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(txt) or not os.path.getsize(txt) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        if package in done:
            continue
        done.add(package)
        kinds = {}
        for (kind, name), (java_type, _) in read_symbols(txt).items():
            found = symbols.get((kind, name)) or symbols.get((kind, name.replace('_android_', '_')))
            value = found[1] if found else ('{}' if java_type == 'int[]' else '0')
            kinds.setdefault(kind, []).append('public static %s %s = %s;' % (java_type, name, value))
        body = ''.join('public static final class %s {\n%s\n}\n' % (k, '\n'.join(v)) for k, v in kinds.items())
        folder = os.path.join(out, *package.split('.'))
        os.makedirs(folder)
        open(os.path.join(folder, 'R.java'), 'w').write('package %s;\npublic final class R {\n%s}\n' % (package, body))
    sources = glob.glob(os.path.join(out, '**', 'R.java'), recursive=True)
    subprocess.run(['javac', '-nowarn', '-d', os.path.join(T, 'classes')] + sources, check=True)


def main():
    stamp = os.path.join(T, 'android_res.stamp')
    state = inputs()
    if os.path.exists(stamp) and open(stamp).read() == state and os.path.exists(os.path.join(T, 'resources.ap_')):
        return
    aars = [a for a in open(os.path.join(T, 'aars.txt')).read().strip().split(os.pathsep) if a]
    libs = [unpack(a) for a in aars]
    res_dirs = ['src/main/res']
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            dst = os.path.join(T, 'aar-res', os.path.basename(lib))
            shutil.rmtree(dst, ignore_errors=True)
            filter_res(os.path.join(lib, 'res'), dst)
            res_dirs.append(dst)
    # Ids that are used as @id/x before any @+id/x declares them.
    ids = set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, '*', '*.xml')):
            ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', open(f, encoding='utf-8').read()))
    os.makedirs(os.path.join(T, 'ids-res', 'values'), exist_ok=True)
    open(os.path.join(T, 'ids-res', 'values', 'ids.xml'), 'w').write(
        '<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    res_dirs.append(os.path.join(T, 'ids-res'))
    merge_manifests(libs)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(T, 'AndroidManifest.xml'), '-I', FRAMEWORK, '-J', gen,
               '--output-text-symbols', T, '-F', os.path.join(T, 'resources.ap_')]
    for d in res_dirs:
        command += ['-S', d]
    subprocess.run(command, check=True)
    library_r(libs, read_symbols(os.path.join(T, 'R.txt')))
    open(stamp, 'w').write(state)


if __name__ == '__main__':
    main()
