import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper run by exec-maven-plugin (JDK single-file source launch, no compilation step):
 *
 * <ol>
 *   <li>unpacks every AAR (Maven's dependency order, as given by dependency:build-classpath) into
 *       {@code <work>/<groupId>_<file>/};</li>
 *   <li>copies the classes of each AAR's classes.jar and libs/*.jar into target/classes (main AARs) or
 *       target/test-classes (test-only AARs), so javac and surefire see them;</li>
 *   <li>runs Debian's aapt (v1, Android 10) on the app res + every main AAR's res (app first, then AARs in
 *       dependency order: the first -S wins on duplicates), writing R.java for the manifest package, R.txt and
 *       the resources apk; then an R class for every AAR package (the symbols of its R.txt, with the final ids)
 *       and for the configured extra packages (all symbols);</li>
 *   <li>writes com/android/tools/test_config.properties, which RobolectricTestRunner reads from the classpath.</li>
 * </ol>
 *
 * Options: --key=value. Lists use the platform path separator (':' on Linux).
 */
public final class AndroidResources {

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (!arg.startsWith("--") || eq < 0) throw new IllegalArgumentException("expected --key=value, got " + arg);
            o.put(arg.substring(2, eq), arg.substring(eq + 1));
        }
        verbose = Boolean.parseBoolean(o.getOrDefault("verbose", "false"));
        aapt1Fixups = Boolean.parseBoolean(o.getOrDefault("aapt1-fixups", "true"));
        Path repo = Paths.get(req(o, "local-repo")).toAbsolutePath().normalize();
        Path work = Paths.get(req(o, "work"));
        List<Path> mainAars = paths(o.getOrDefault("aars", ""));
        List<Path> testAars = paths(o.getOrDefault("test-aars", ""));
        Path classes = Paths.get(req(o, "classes"));
        Path testClasses = Paths.get(req(o, "test-classes"));

        List<Path> mainDirs = new ArrayList<>();
        for (Path aar : mainAars) mainDirs.add(unpack(aar, repo, work.resolve("main"), classes));
        for (Path aar : testAars) {
            // dependency:build-classpath can't list "test scope only": skip what the main list has
            if (!mainAars.contains(aar)) unpack(aar, repo, work.resolve("test"), testClasses);
        }

        Path manifest = Paths.get(req(o, "manifest"));
        Path apk = Paths.get(req(o, "apk"));
        Path rDir = Paths.get(req(o, "r-dir"));
        String appPackage = manifestPackage(manifest);

        List<String> cmd = new ArrayList<>();
        cmd.add(o.getOrDefault("aapt", "aapt"));
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        cmd.add("--auto-add-overlay");
        cmd.add("--no-version-vectors");
        cmd.add("-M"); cmd.add(manifest.toString());
        cmd.add("-I"); cmd.add(req(o, "framework-res"));
        List<Path> inputs = new ArrayList<>();
        inputs.add(manifest);
        for (Path res : paths(o.getOrDefault("res", ""))) {
            if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); inputs.add(res); }
        }
        // R classes besides the app's: configured extra packages get every symbol; each AAR package gets the
        // symbols listed in its R.txt (what its classes.jar was compiled against), with the final ids
        Map<String, List<Path>> rPackages = new LinkedHashMap<>();
        // the app's module packages share the one resource table: their R extends the app's R (see aliasR)
        Set<String> aliases = new LinkedHashSet<>();
        for (String p : o.getOrDefault("extra-packages", "").split("[:,\\s]+")) if (!p.isEmpty()) aliases.add(p);
        for (Path dir : mainDirs) {
            Path res = dir.resolve("res");
            boolean hasRes = Files.isDirectory(res) && !isEmptyTree(res);
            if (hasRes) { cmd.add("-S"); cmd.add(res.toString()); inputs.add(res); }
            Path m = dir.resolve("AndroidManifest.xml");
            String p = Files.isRegularFile(m) ? manifestPackage(m) : "";
            if (p.isEmpty() || p.equals(appPackage)) continue;
            Path rTxt = dir.resolve("R.txt");
            if (Files.isRegularFile(rTxt)) {
                if (Files.size(rTxt) == 0) continue; // the library has no R class
                if (rPackages.containsKey(p) && rPackages.get(p) == null) continue; // already full
                rPackages.computeIfAbsent(p, k -> new ArrayList<>()).add(rTxt);
            } else if (hasRes) {
                rPackages.put(p, null); // no symbol list: full R
            }
        }
        rPackages.remove(appPackage);
        Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); inputs.add(assets); }
        Path symbols = work.resolve("symbols");
        cmd.add("-J"); cmd.add(rDir.toString());
        cmd.add("--output-text-symbols"); cmd.add(symbols.toString());
        cmd.add("-F"); cmd.add(apk.toString());
        cmd.addAll(List.of(o.getOrDefault("aapt-args", "").trim().split("\\s+")).stream().filter(s -> !s.isEmpty()).toList());

        Path stamp = work.resolve("aapt-command.txt");
        String cmdText = String.join("\n", cmd) + "\nR packages: " + rPackages + aliases;
        boolean upToDate = Files.isRegularFile(apk) && Files.isRegularFile(stamp) && Files.isDirectory(rDir)
                && Files.readString(stamp).equals(cmdText)
                && newest(inputs) < Files.getLastModifiedTime(apk).toMillis();
        if (upToDate) {
            log("aapt: resources up to date");
        } else {
            deleteTree(rDir);
            Files.createDirectories(rDir);
            Files.createDirectories(symbols);
            Files.createDirectories(apk.toAbsolutePath().getParent());
            Files.deleteIfExists(apk);
            log(String.join(" ", cmd));
            if (!Files.isRegularFile(Paths.get(req(o, "framework-res")))) {
                System.err.println("[android-resources] " + req(o, "framework-res") + " is missing:"
                        + " apt-get install aapt android-framework-res (see install-deps.sh)");
                System.exit(1);
            }
            Process p;
            try {
                p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            } catch (IOException e) {
                System.err.println("[android-resources] cannot run " + cmd.get(0) + " (" + e.getMessage() + "):"
                        + " apt-get install aapt android-framework-res (see install-deps.sh)");
                System.exit(1);
                return;
            }
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            if (rc != 0) {
                System.err.println(out);
                System.err.println("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
                System.exit(1);
            }
            // aapt prints many harmless warnings (untranslated strings...): keep them in a file, not on the console
            Files.writeString(work.resolve("aapt-output.txt"), out);
            Path appR = rDir.resolve(appPackage.replace('.', File.separatorChar)).resolve("R.java");
            Files.writeString(appR, Files.readString(appR).replace("public final class R {", "public class R {"));
            for (String alias : aliases) if (!alias.equals(appPackage)) aliasR(rDir, alias, appPackage);
            Map<String, String> values = readSymbols(symbols.resolve("R.txt"));
            int missing = 0;
            for (Map.Entry<String, List<Path>> e : rPackages.entrySet()) {
                Set<String> keys = new LinkedHashSet<>();
                if (e.getValue() == null) {
                    keys.addAll(values.keySet());
                } else {
                    for (Path rTxt : e.getValue()) keys.addAll(readSymbols(rTxt).keySet());
                }
                missing += writeR(rDir, e.getKey(), keys, values);
            }
            // symbols an AAR's R.txt inherited from an older version of one of its dependencies (e.g. material 1.4.0
            // built against appcompat 1.1.0): absent from the table, so absent from the R class, as with Gradle
            if (missing > 0) log(missing + " symbols of AAR R.txt files are not in the resource table (-Dandroid.verbose=true lists them)");
            Files.writeString(stamp, cmdText);
            log("aapt: R classes for " + appPackage + " + " + rPackages.size() + " packages, "
                    + (cmd.stream().filter("-S"::equals).count()) + " res dirs -> " + apk);
        }

        if (o.containsKey("test-config")) {
            Path tc = Paths.get(o.get("test-config"));
            Files.createDirectories(tc.toAbsolutePath().getParent());
            String text = "android_merged_manifest=" + esc(manifest.toAbsolutePath()) + "\n"
                    + "android_resource_apk=" + esc(apk.toAbsolutePath()) + "\n"
                    + "android_custom_package=" + appPackage + "\n";
            Files.writeString(tc, text);
        }
    }

    /** Unpacks an AAR once into dest/<groupId>_<fileName>/ and copies its jars' classes into classesDir. */
    private static Path unpack(Path aar, Path repo, Path dest, Path classesDir) throws IOException {
        Path abs = aar.toAbsolutePath().normalize();
        String name = abs.getFileName().toString().replaceFirst("\\.aar$", "");
        String group = "";
        if (abs.startsWith(repo) && abs.getNameCount() - repo.getNameCount() >= 4) {
            // <repo>/<g/r/o/u/p>/<artifactId>/<version>/<file>
            group = repo.relativize(abs.getParent().getParent().getParent()).toString().replace(File.separatorChar, '.');
            name = group + "_" + name;
        }
        // AndroidX and Material ship a few classes under android.support on purpose (AIDL compat): never remap them
        boolean jetify = !(group.startsWith("androidx.") || group.startsWith("com.google.android.material"));
        Path dir = dest.resolve(name);
        Path marker = dir.resolve(".unpacked");
        String stamp = abs + " aapt1-fixups=" + aapt1Fixups + " v2";
        if (!Files.isRegularFile(marker) || !Files.readString(marker).equals(stamp)
                || Files.getLastModifiedTime(marker).toMillis() < Files.getLastModifiedTime(abs).toMillis()) {
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(abs))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    Path target = dir.resolve(e.getName()).normalize();
                    if (!target.startsWith(dir)) throw new IOException("bad zip entry " + e.getName() + " in " + abs);
                    if (e.isDirectory()) { Files.createDirectories(target); continue; }
                    Files.createDirectories(target.getParent());
                    Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            if (aapt1Fixups) fixForAapt1(dir.resolve("res"));
            Files.writeString(marker, stamp);
        }
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        }
        // copy the classes again only when the AAR was unpacked anew or a recorded class is gone from classesDir
        Path copied = dir.resolve(".copied");
        List<String> record = Files.isRegularFile(copied) ? Files.readAllLines(copied) : List.of();
        boolean fresh = record.size() >= 1 && record.get(0).equals(classesDir.toAbsolutePath().toString())
                && Files.getLastModifiedTime(copied).toMillis() >= Files.getLastModifiedTime(marker).toMillis()
                && record.stream().skip(1).allMatch(c -> Files.exists(classesDir.resolve(c)));
        if (!fresh) {
            List<String> sample = new ArrayList<>();
            sample.add(classesDir.toAbsolutePath().toString());
            for (Path jar : jars) {
                String first = extractClasses(jar, classesDir, jetify);
                if (first != null) sample.add(first);
            }
            Files.write(copied, sample);
        }
        return dir;
    }

    private static final java.util.regex.Pattern ID_TAG =
            java.util.regex.Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    private static final java.util.regex.Pattern ANDROID_ATTR_WITH_FORMAT =
            java.util.regex.Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]+\"[^>]*/>");

    /**
     * AARs are made for aapt2; Debian's aapt is aapt1. Rewrites the few aapt2-only forms met in values files:
     * {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>}, and a format on a reference to a
     * framework attribute inside a declare-styleable ({@code <attr format="float" name="android:alpha"/>}),
     * which aapt1 takes as a redefinition, is dropped. In layouts, {@code @id/x} becomes {@code @+id/x}: aapt1
     * rejects a reference to an id that is only declared further down (aapt2 accepts it).
     */
    private static void fixForAapt1(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            String t = Files.readString(f);
            if (!folder.startsWith("values")) {
                String u = t.replace("=\"@id/", "=\"@+id/");
                if (!u.equals(t)) {
                    Files.writeString(f, u);
                    log("aapt1 fix-up: " + f);
                }
                continue;
            }
            String u = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
            java.util.regex.Matcher m = ANDROID_ATTR_WITH_FORMAT.matcher(u);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
            }
            m.appendTail(sb);
            u = sb.toString();
            if (!u.equals(t)) {
                Files.writeString(f, u);
                log("aapt1 fix-up: " + f);
            }
        }
    }

    /** Copies a jar's entries (classes jetified when asked) into out; returns the name of one class copied. */
    private static String extractClasses(Path jar, Path out, boolean jetify) throws IOException {
        String first = null;
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path target = out.resolve(n).normalize();
                if (!target.startsWith(out.normalize())) continue;
                Files.createDirectories(target.getParent());
                if (n.endsWith(".class")) {
                    byte[] b = zin.readAllBytes();
                    if (jetify && indexOf(b, SUPPORT) >= 0) b = remapClass(b, jar);
                    Files.write(target, b);
                    if (first == null) first = n;
                } else if (n.startsWith("META-INF/services/") && Files.exists(target)) {
                    // merge service registrations of several libraries
                    Set<String> lines = new LinkedHashSet<>(Files.readAllLines(target));
                    lines.addAll(List.of(new String(zin.readAllBytes(), StandardCharsets.UTF_8).split("\\R")));
                    Files.write(target, lines);
                } else {
                    Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return first;
    }

    // ---- minimal Jetifier: old support-library class names -> AndroidX, in the constant pool of each class ----

    private static final byte[] SUPPORT = "android/support/".getBytes(StandardCharsets.US_ASCII);

    /**
     * Class (or package, when the key ends with '/') renames, from Jetifier's official map. Only what the AARs
     * in use reference; an unmapped android/support/ class fails the build with its name, so add it here.
     */
    private static final Map<String, String> JETIFIER = new LinkedHashMap<>();
    static {
        String[] m = {
            "android/support/annotation/", "androidx/annotation/",
            "android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout",
            "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout",
            "android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat",
            "android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild",
            "android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper",
            "android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent",
            "android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper",
            "android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView",
            "android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat",
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView",
            "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView",
        };
        for (int i = 0; i < m.length; i += 2) JETIFIER.put(m[i], m[i + 1]);
    }
    private static final java.util.regex.Pattern SUPPORT_NAME = java.util.regex.Pattern.compile("android/support/[A-Za-z0-9_/$]+");

    private static String jetify(String utf8, Path jar) {
        if (!utf8.contains("android/support/")) return utf8;
        java.util.regex.Matcher m = SUPPORT_NAME.matcher(utf8);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group();
            int dollar = name.indexOf('$');
            String outer = dollar < 0 ? name : name.substring(0, dollar);
            String mapped = JETIFIER.get(outer);
            if (mapped == null) {
                String pkg = outer.substring(0, outer.lastIndexOf('/') + 1);
                String pm = JETIFIER.get(pkg);
                if (pm != null) mapped = pm + outer.substring(pkg.length());
            }
            if (mapped == null) {
                throw new IllegalStateException(jar + " uses the old support library class " + outer
                        + ": add its AndroidX name to JETIFIER in " + AndroidResources.class.getSimpleName() + ".java");
            }
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(mapped + (dollar < 0 ? "" : name.substring(dollar))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file (class names, descriptors, signatures). */
    private static byte[] remapClass(byte[] b, Path jar) throws IOException {
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(b));
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(b.length + 256);
        java.io.DataOutputStream out = new java.io.DataOutputStream(bos);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> out.writeUTF(jetify(in.readUTF(), jar));
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                default -> throw new IOException("unknown constant pool tag " + tag + " in a class of " + jar);
            }
        }
        in.transferTo(out);
        return bos.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** aapt R.txt lines ("int anim x 0x7f010000", "int[] styleable X { 0x.., 0x.. }") -> "kind type name" -> value. */
    private static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.trim().split("\\s+", 4);
            if (f.length < 4) continue;
            m.put(f[0] + " " + f[1] + " " + f[2], f[3]);
        }
        return m;
    }

    /** Writes pkg.R with the given symbols and their final values; returns how many had no value. */
    private static int writeR(Path rDir, String pkg, Set<String> keys, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> byType = new java.util.TreeMap<>();
        int missing = 0;
        for (String k : keys) {
            String v = values.get(k);
            if (v == null) { missing++; log("no value for " + k + " (R of " + pkg + ")"); continue; }
            String[] f = k.split(" ");
            byType.computeIfAbsent(f[1], t -> new StringBuilder())
                    .append("        public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* generated from aapt's R.txt by AndroidResources.java */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
            src.append("\n    public static final class ").append(e.getKey()).append(" {\n        private ").append(e.getKey())
                    .append("() {}\n").append(e.getValue()).append("    }\n");
        }
        src.append("}\n");
        Path out = rDir.resolve(pkg.replace('.', File.separatorChar)).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString());
        return missing;
    }

    /** R of a module package: inherits every nested class (R.id, R.layout...) of the app's R. */
    private static void aliasR(Path rDir, String pkg, String appPackage) throws IOException {
        Path out = rDir.resolve(pkg.replace('.', File.separatorChar)).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "/* generated by AndroidResources.java */\npackage " + pkg
                + ";\n\npublic final class R extends " + appPackage + ".R {\n    private R() {}\n}\n");
    }

    private static String manifestPackage(Path manifest) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        try (InputStream in = Files.newInputStream(manifest)) {
            return f.newDocumentBuilder().parse(in).getDocumentElement().getAttribute("package").trim();
        }
    }

    private static long newest(List<Path> roots) throws IOException {
        long max = 0;
        for (Path r : roots) {
            try (Stream<Path> s = Files.walk(r)) {
                for (Path p : (Iterable<Path>) s::iterator) max = Math.max(max, Files.getLastModifiedTime(p).toMillis());
            }
        }
        return max;
    }

    private static boolean isEmptyTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted((a, b) -> b.getNameCount() - a.getNameCount())::iterator) Files.delete(p);
        }
    }

    private static List<Path> paths(String list) {
        List<Path> r = new ArrayList<>();
        for (String s : list.split(File.pathSeparator)) if (!s.isBlank()) r.add(Paths.get(s.trim()));
        return r;
    }

    private static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null || v.isBlank()) throw new IllegalArgumentException("missing --" + k);
        return v;
    }

    private static String esc(Path p) {
        return p.toString().replace("\\", "\\\\");
    }

    private static boolean verbose;
    private static boolean aapt1Fixups = true;

    private static void log(String s) {
        if (verbose) System.out.println("[android-resources] " + s);
    }
}
