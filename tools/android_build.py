#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for here.

  libs TARGET        unpack every AAR in TARGET/aar-files into TARGET/aar/<name>/, put the classes of its
                     classes.jar and libs/*.jar into TARGET/classes, and rewrite its resources for aapt
  resources APP_DIR  compile src/main/res with the AAR resources through aapt into APP_DIR/target/resources.ap_,
                     write the R classes that the first commit has no R.java for, the assets Robolectric
                     reads (src/main/assets plus the zips of src/main/assets-src) and test_config.properties
"""
import io, os, re, shutil, sqlite3, subprocess, sys, zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def libs(target):
    out = os.path.join(target, "classes")
    aar_root = os.path.join(target, "aar")
    os.makedirs(out, exist_ok=True)
    for name in sorted(os.listdir(os.path.join(target, "aar-files"))):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(aar_root, name[:-4])
        if os.path.isdir(dest):
            continue
        with zipfile.ZipFile(os.path.join(target, "aar-files", name)) as aar:
            aar.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs_dir = os.path.join(dest, "libs")
        if os.path.isdir(libs_dir):
            jars += [os.path.join(libs_dir, j) for j in sorted(os.listdir(libs_dir)) if j.endswith(".jar")]
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.startswith("META-INF/") and not (entry.startswith("META-INF/services/")
                                                              or entry.endswith(".kotlin_module")):
                        continue
                    if entry.endswith("/") or os.path.exists(os.path.join(out, entry)):
                        continue
                    data = z.read(entry)
                    if entry.endswith(".class") and b"android/support/" in data:
                        data = jetify(data)
                    os.makedirs(os.path.dirname(os.path.join(out, entry)) or out, exist_ok=True)
                    with open(os.path.join(out, entry), "wb") as f:
                        f.write(data)
        rewrite_aar_res(os.path.join(dest, "res"))


# Support-library names that older AARs (ARouter) still use, and their androidx names, as Jetifier maps them.
JETIFIER = [(re.compile(r"android/support/v4/app/(ActivityCompat|ActivityOptionsCompat)\b"), r"androidx/core/app/\1"),
            (re.compile(r"android/support/v4/app/Fragment(?=;|$)"), "androidx/fragment/app/Fragment"),
            (re.compile(r"android/support/annotation/"), "androidx/annotation/")]


def jetify(data):
    """Rewrites the support-library class names in a class file's constant pool to androidx."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    pos, i = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + length].decode("utf-8", "surrogateescape")
            for pattern, repl in JETIFIER:
                text = pattern.sub(repl, text)
            raw = text.encode("utf-8", "surrogateescape")
            out += bytes([1]) + len(raw).to_bytes(2, "big") + raw
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def rewrite_aar_res(res):
    """The AAR resources were written for aapt2; aapt reads them after three rewrites."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if not f.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
                new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            elif folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def package_of(manifest):
    m = re.search(r'\bpackage="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


R_FIELD = re.compile(r"public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);")
R_CLASS = re.compile(r"public static final class (\w+) \{")


def committed_r_files(src):
    for root, _, files in os.walk(src):
        if "R.java" in files:
            yield os.path.join(root, "R.java")


def pinned_ids(src):
    """(type, name) -> id from the first commit's R.java files (styleable arrays are not resources)."""
    ids = {}
    for path in committed_r_files(src):
        kind = None
        for line in open(path, encoding="utf-8"):
            c = R_CLASS.search(line)
            if c:
                kind = c.group(1)
                continue
            f = R_FIELD.search(line)
            if f and kind and kind != "styleable":
                ids[(kind, f.group(1))] = int(f.group(2), 0)
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}


def defined_resources(res):
    """(type, R name) of every resource that the app's own res/ defines."""
    found = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if kind != "values":
                found.add((kind, f.split(".")[0]))
            if f.endswith(".xml") and kind in ("values", "layout", "menu"):
                text = open(path, encoding="utf-8").read()
                if kind == "values":
                    for tag, name in re.findall(r"<([\w-]+)\s+name=\"([^\"]+)\"", text):
                        if tag == "item":
                            t = re.search(r'<item\s+name="%s"\s+type="(\w+)"|<item\s+type="(\w+)"\s+name="%s"'
                                          % (re.escape(name), re.escape(name)), text)
                            if t:
                                found.add((t.group(1) or t.group(2), name.replace(".", "_")))
                        elif tag in VALUE_TAGS:
                            found.add((VALUE_TAGS[tag], name.replace(".", "_")))
                        elif tag == "declare-styleable":
                            pass
                for name in re.findall(r'"@\+id/(\w+)"', text):
                    found.add(("id", name))
    return found


def resource_name(kind, r_name, res_names):
    """Styles are named with dots in res/ and with underscores in R."""
    return res_names.get((kind, r_name), r_name)


def write_public_xml(src, res, gen_res):
    ids = pinned_ids(src)
    defined = defined_resources(res)
    res_names = {}
    for folder in os.listdir(res):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(res, folder)):
                text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                for name in re.findall(r'<style\s+name="([^"]+)"', text):
                    res_names[("style", name.replace(".", "_"))] = name
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(ids.items()):
        # aapt takes attrs only as its first type, so attrs keep the ids that aapt gives them
        if (kind, name) in defined and kind != "attr":
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>'
                         % (kind, resource_name(kind, name, res_names), value))
    lines.append("</resources>")
    # aapt only takes a pinned id that a values file declares, not one made by "@+id/" in a layout
    ids = ['  <item type="id" name="%s"/>' % name for (kind, name) in sorted(defined) if kind == "id"]
    os.makedirs(os.path.join(gen_res, "values"), exist_ok=True)
    open(os.path.join(gen_res, "values", "ids.xml"), "w", encoding="utf-8").write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(ids) + "\n</resources>\n")
    open(os.path.join(gen_res, "values", "public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


def zip_assets(app_dir, assets_out):
    """src/main/assets is copied as it is; each folder of src/main/assets-src becomes <folder>.zip and
    each <name>.sql there becomes the SQLite database <name>.db."""
    main = os.path.join(app_dir, "..", "src", "main")
    if os.path.isdir(assets_out):
        shutil.rmtree(assets_out)
    if os.path.isdir(os.path.join(main, "assets")):
        shutil.copytree(os.path.join(main, "assets"), assets_out)
    os.makedirs(assets_out, exist_ok=True)
    sources = os.path.join(main, "assets-src")
    if not os.path.isdir(sources):
        return
    for name in sorted(os.listdir(sources)):
        folder = os.path.join(sources, name)
        if name.endswith(".sql"):
            db = sqlite3.connect(os.path.join(assets_out, name[:-4] + ".db"))
            db.executescript(open(folder, encoding="utf-8").read())
            db.commit()
            db.close()
            continue
        if not os.path.isdir(folder):
            continue
        with zipfile.ZipFile(os.path.join(assets_out, name + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:
            for root, _, files in os.walk(folder):
                for f in sorted(files):
                    full = os.path.join(root, f)
                    z.write(full, os.path.relpath(full, folder))


def resources(app_dir):
    app_dir = os.path.abspath(app_dir)
    top = os.path.dirname(app_dir)
    main = os.path.join(top, "src", "main")
    src = os.path.join(main, "java")
    res = os.path.join(main, "res")
    target = os.path.join(app_dir, "target")
    gen_res = os.path.join(target, "generated-res")
    gen_java = os.path.join(target, "generated-sources", "r")
    aar_root = os.path.join(top, "libs", "target", "aar")
    for d in (gen_java, gen_res):
        if os.path.isdir(d):
            shutil.rmtree(d)
        os.makedirs(d)
    write_public_xml(src, res, gen_res)

    aar_res, packages = [], []
    for name in sorted(os.listdir(aar_root)):
        d = os.path.join(aar_root, name)
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            aar_res.append(os.path.join(d, "res"))
        if os.path.exists(os.path.join(d, "AndroidManifest.xml")):
            p = package_of(os.path.join(d, "AndroidManifest.xml"))
            if p and p not in packages:
                packages.append(p)
    # the app's own packages whose R class the first commit lacks
    committed = {os.path.relpath(os.path.dirname(p), src).replace(os.sep, ".") for p in committed_r_files(src)}
    own = open(os.path.join(top, "tools", "r-packages.txt"), encoding="utf-8").read().split()
    packages += [p for p in own if p not in committed and p not in packages]

    # the assets go into the .ap_ too: Robolectric's asset manager reads them from there
    assets = os.path.join(target, "assets")
    zip_assets(app_dir, assets)
    manifest = os.path.join(main, "AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen_java, "-M", manifest, "-A", assets,
           "-I", FRAMEWORK_RES, "-F", apk, "--extra-packages", ":".join(packages), "-S", gen_res, "-S", res]
    for r in aar_res:
        cmd += ["-S", r]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")
    # the first commit's R.java files stay the R classes of their packages
    for package in committed:
        generated = os.path.join(gen_java, *package.split("."), "R.java")
        if os.path.exists(generated):
            os.remove(generated)

    config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % package_of(manifest))


if __name__ == "__main__":
    {"libs": libs, "resources": resources}[sys.argv[1]](sys.argv[2])
