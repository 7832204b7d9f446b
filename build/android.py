#!/usr/bin/env python3
"""The Android steps of the Maven build, run in generate-sources (see pom.xml):

1. puts the classes of each AAR that Maven copied into target/aars on the class paths
   (target/classes for the app's AARs, target/test-classes for the AARs only tests use);
2. copies each AAR's res, rewritten where Debian's aapt (v1, framework API 29) can't read it;
3. links the app's res and those copies with aapt into R for the app, target/resources.ap_
   and target/R.txt, then writes each AAR's own R class from the linked ids;
4. writes Robolectric's test_config.properties;
5. mirrors src/main/java into target/app-src, less the files given as arguments.

Usage: android.py <excluded source file, relative to src/main/java> ..."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
PACKAGE = "com.pierspad.betterlauncher"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
RES = os.path.join(BASE, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_SOURCES = os.path.join(TARGET, "generated-sources/r")


def aars(scope):
    folder = os.path.join(TARGET, "aars", scope)
    return sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith(".aar"))


def unpack(aar, classes_dir):
    """Unzips the AAR beside the others and its jars into classes_dir; returns the folder."""
    name = os.path.basename(aar)[:-4]
    folder = os.path.join(TARGET, "aar", name)
    stamp = os.path.join(folder, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        open(stamp, "w").close()
    jars = [os.path.join(folder, "classes.jar")]
    libs = os.path.join(folder, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [e for e in z.namelist() if e != "META-INF/MANIFEST.MF"])
    return folder


def too_new(folder_name):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 30 for q in folder_name.split("-")[1:])


def one_attr_each(match):
    seen = set()
    lines = []
    for attr in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", match.group(2), re.S):
        text = attr.group(0)
        name = re.search(r'name="([^"]+)"', text).group(1)
        if name == "android:lStar" or name in seen:
            continue
        seen.add(name)
        if name.startswith("android:"):
            text = re.sub(r'\s+format="[^"]*"', "", text)
        lines.append(text)
    return match.group(1) + "\n".join(lines) + "</declare-styleable>"


def copy_res(aar_folder, out):
    """Copies the AAR's res into out, rewritten for aapt v1; returns False without res."""
    res = os.path.join(aar_folder, "res")
    if not os.path.isdir(res):
        return False
    shutil.rmtree(out, ignore_errors=True)
    files = []
    for sub in sorted(os.listdir(res)):
        if too_new(sub):
            continue
        for f in sorted(os.listdir(os.path.join(res, sub))):
            files.append((sub, f))
    macros = {}
    texts = {}
    for sub, f in files:
        src = os.path.join(res, sub, f)
        if f.endswith(".xml"):
            with open(src, encoding="utf-8") as fh:
                text = fh.read()
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[m.group(1)] = m.group(2).strip()
            texts[(sub, f)] = text
    for sub, f in files:
        dst = os.path.join(out, sub, f)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        if (sub, f) not in texts:
            shutil.copyfile(os.path.join(res, sub, f), dst)
            continue
        text = re.sub(r"<!--.*?-->", "", texts[(sub, f)], flags=re.S)
        text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>", one_attr_each, text, flags=re.S)
        if sub.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        with open(dst, "w", encoding="utf-8") as fh:
            fh.write(text)
    return True


def read_symbols(path):
    """R.txt as {(type, name): (java type, value)}, in file order."""
    symbols = {}
    with open(path, encoding="utf-8") as fh:
        for line in fh:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(aar_folders, linked):
    """One R class per AAR package, holding that AAR's names with the linked ids."""
    by_package = {}
    for folder in aar_folders:
        r_txt = os.path.join(folder, "R.txt")
        if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        by_package.setdefault(package, {}).update(read_symbols(r_txt))
    for package, symbols in by_package.items():
        if package == PACKAGE:
            continue
        types = {}
        for (rtype, name) in symbols:
            key = (rtype, name)
            if key not in linked and rtype == "styleable" and name.endswith("_android_lStar"):
                key = (rtype, name.replace("_android_lStar", "_lStar"))
            if key not in linked:
                continue
            jtype, value = linked[key]
            types.setdefault(rtype, []).append("    public static %s %s = %s;" % (
                jtype, name, value.replace("{", "new int[] {") if jtype == "int[]" else value))
        lines = ["package %s;" % package, "", "public final class R {"]
        for rtype, fields in sorted(types.items()):
            lines.append("  public static final class %s {" % rtype)
            lines += fields
            lines.append("  }")
        lines.append("}")
        out = os.path.join(R_SOURCES, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w", encoding="utf-8") as fh:
            fh.write("\n".join(lines) + "\n")


def link(aar_folders):
    res_dirs = []
    for folder in aar_folders:
        out = os.path.join(TARGET, "aar-res", os.path.basename(folder))
        if copy_res(folder, out):
            res_dirs.append(out)
    shutil.rmtree(R_SOURCES, ignore_errors=True)
    os.makedirs(R_SOURCES)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", MANIFEST, "-S", RES]
    for d in res_dirs:
        command += ["-S", d]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-I", FRAMEWORK, "-J", R_SOURCES, "-F", os.path.join(TARGET, "resources.ap_"),
                "--custom-package", PACKAGE, "--output-text-symbols", TARGET]
    subprocess.run(command, check=True)
    write_library_r(aar_folders, read_symbols(os.path.join(TARGET, "R.txt")))


def robolectric_config():
    folder = os.path.join(TARGET, "generated-test-resources/com/android/tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write("android_merged_manifest=%s\n" % MANIFEST)
        fh.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        fh.write("android_custom_package=%s\n" % PACKAGE)


def mirror_sources(excluded):
    src = os.path.join(BASE, "src/main/java")
    out = os.path.join(TARGET, "app-src")
    missing = [e for e in excluded if not os.path.exists(os.path.join(src, e))]
    if missing:
        sys.exit("android.py: excluded files that do not exist: %s" % " ".join(missing))
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel in excluded:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(root, f), dst)


def main():
    main_aars = aars("main")
    names = {os.path.basename(a) for a in main_aars}
    classes = os.path.join(TARGET, "classes")
    folders = [unpack(a, classes) for a in main_aars]
    for a in aars("test"):
        if os.path.basename(a) not in names:
            unpack(a, os.path.join(TARGET, "test-classes"))
    link(folders)
    robolectric_config()
    mirror_sources(set(sys.argv[1:]))


if __name__ == "__main__":
    main()
