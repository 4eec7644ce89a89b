// Build step run by pom.xml (generate-sources): unpacks the library AARs, compiles all resources with
// Debian's aapt v1 and writes R classes. Args: <aar dir> <work dir> <classes dir> <gen dir> <apk out>.
// 1. every AAR's classes.jar and libs/*.jar go into the classes dir; the emoji AARs (built on the old
//    support library) are remapped to androidx with ASM on the way.
// 2. AAR res are written for aapt2; three rewrites make aapt v1 accept them (see rewriteRes).
// 3. aapt v1 insists that type 0x01 is attr, while the app's numbers put anim at 0x01 and attr at 0x04:
//    res/values/public.xml pins them exchanged, and the linked table, compiled XML and R sources get
//    the two type ids swapped back here.
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class AarRes {
    static final String[][] SUPPORT = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/", "androidx/viewpager/widget/"},
        {"android/support/v7/content/res/", "androidx/appcompat/content/res/"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    };

    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[0]), work = Paths.get(a[1]), classes = Paths.get(a[2]), gen = Paths.get(a[3]);
        Files.createDirectories(classes);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
            "-S", "src/main/res"));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        List<String> pkgs = new ArrayList<>();
        List<Path> list;
        try (Stream<Path> s = Files.list(aars)) { list = s.sorted().collect(Collectors.toList()); }
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = work.resolve(name);
            boolean remap = name.startsWith("emoji");
            unzip(Files.readAllBytes(aar), dir, null, false);
            for (Path jar : jars(dir)) unzip(Files.readAllBytes(jar), classes, ".class", remap);
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            Path res = dir.resolve("res");
            if (m.find() && Files.isDirectory(res) && hasFiles(res)) {
                rewriteRes(res, remap);
                cmd.addAll(List.of("-S", res.toString()));
                pkgs.add(m.group(1));
            }
        }
        Files.createDirectories(gen);
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs), "-J", gen.toString(), "-F", a[4]));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        swapApk(Paths.get(a[4]));
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(f -> f.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String t = Files.readString(r).replaceAll("0x7f01", "0x7fXX").replaceAll("0x7f04", "0x7f01")
                    .replaceAll("0x7fXX", "0x7f04");
                Files.writeString(r, t);
            }
        }
    }

    static boolean hasFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(out::add); }
        return out;
    }

    static void unzip(byte[] zip, Path to, String only, boolean remap) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (only != null && !e.getName().endsWith(only))) continue;
                byte[] b = in.readAllBytes();
                if (remap) b = remapClass(b);
                Path f = to.resolve(e.getName());
                Files.createDirectories(f.getParent());
                Files.write(f, b);
            }
        }
    }

    static byte[] remapClass(byte[] b) {
        ClassReader r = new ClassReader(b);
        ClassWriter w = new ClassWriter(0);
        r.accept(new ClassRemapper(w, new Remapper() {
            @Override public String map(String n) {
                for (String[] s : SUPPORT) if (n.startsWith(s[0])) return s[1] + n.substring(s[0].length());
                return n;
            }
        }), 0);
        return w.toByteArray();
    }

    static void rewriteRes(Path res, boolean remap) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f), o = t;
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    t = t.replace("\"@id/", "\"@+id/");
                }
                if (remap) for (String[] m : SUPPORT) t = t.replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
                if (!t.equals(o)) Files.writeString(f, t);
            }
        }
    }

    /** Rewrites the linked APK with type ids 0x01 and 0x04 exchanged in the table and compiled XML. */
    static void swapApk(Path apk) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) entries.put(e.getName(), in.readAllBytes());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                byte[] b = e.getValue();
                if (e.getKey().equals("resources.arsc")) swapTable(b);
                else if (e.getKey().endsWith(".xml")) swapChunk(ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN), 0, b.length);
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(b);
                out.closeEntry();
            }
        }
    }

    static int swapId(int v) {
        int t = v & 0xffff0000;
        if (t == 0x7f010000) return (v & 0xffff) | 0x7f040000;
        if (t == 0x7f040000) return (v & 0xffff) | 0x7f010000;
        return v;
    }

    /** Swaps every aligned resource id of the two types in a chunk, skipping string pools. */
    static void swapChunk(ByteBuffer b, int start, int end) {
        int type = b.getShort(start) & 0xffff, header = b.getShort(start + 2) & 0xffff;
        if (type == 0x0001) return; // string pool
        if (type == 0x0003 || type == 0x0002 || type == 0x0200) { // xml tree, table, package: walk children
            for (int p = start + header; p < end; ) {
                int size = b.getInt(p + 4);
                if (type == 0x0200 && (b.getShort(p) & 0xffff) == 0x0001) swapTypeStrings(b, start, p);
                swapChunk(b, p, p + size);
                p += size;
            }
            return;
        }
        if (type == 0x0201 || type == 0x0202) { // type and type spec: their own id byte
            int id = b.get(start + 8) & 0xff;
            if (id == 1 || id == 4) b.put(start + 8, (byte) (5 - id));
        }
        for (int p = start + 8; p + 4 <= end; p += 4) b.putInt(p, swapId(b.getInt(p)));
    }

    static void swapTable(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        swapChunk(b, 0, data.length);
    }

    /** In the package's type-name pool, exchanges the offsets of entries 0 and 3 (attr and anim). */
    static void swapTypeStrings(ByteBuffer b, int pkg, int pool) {
        if (pool - pkg != b.getInt(pkg + 8 + 4 + 256)) return; // only the typeStrings pool
        int offs = pool + (b.getShort(pool + 2) & 0xffff);
        int o0 = b.getInt(offs), o3 = b.getInt(offs + 12);
        b.putInt(offs, o3);
        b.putInt(offs + 12, o0);
    }
}
