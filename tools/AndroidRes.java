/*
 * Android resource pipeline for the Maven build (run by exec-maven-plugin in generate-sources):
 * unpacks the AARs listed by dependency:build-classpath, puts their classes into target/classes (test-only AARs into
 * target/test-classes), jetifies support-library AARs, copies app + AAR res while rewriting what aapt v1 rejects,
 * merges the manifests, collects assets, runs aapt, writes R.java for the app, the extra project packages and every
 * AAR package, and writes Robolectric's test_config.properties.
 *
 * Usage: java tools/AndroidRes.java basedir=DIR mainAars=FILE testAars=FILE androidAll=JAR framework=APK
 *        maxResApi=29 extraPackages=a.b:c.d jetifierCore=JAR [aapt=aapt] [libraryR=rtxt]
 */

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * run drives the work in a fixed order on one instance whose fields carry state between phases.
 * readFrameworkAttrs must fill knownFrameworkAttrs before any res is filtered or the manifest
 * cleaned. collectMacros and resolveMacros must finish before copyRes inlines macro references.
 * filterValues records in removedStyleableAttrs the framework attrs it strips, and writeRClasses
 * later puts them back into R.styleable. The whole run is skipped when a SHA-256 stamp over the
 * arguments, the AAR lists and the inputs' sizes and times matches the stamp the last complete run
 * left, and every rewrite is tallied in counts for the final log line.
 */
public class AndroidRes {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * run rejects any key not in this set, so a misspelt key fails the build instead of being
     * ignored.
     */
    static final Set<String> KNOWN_KEYS = Set.of("basedir", "mainAars", "testAars", "androidAll", "framework",
            "maxResApi", "extraPackages", "jetifierCore", "aapt", "libraryR");
    /**
     * rBody skips any symbol with one of these names, because it could not be written as a Java
     * field.
     */
    static final Set<String> JAVA_KEYWORDS = Set.of("abstract", "assert", "boolean", "break", "byte", "case",
            "catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum", "extends",
            "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
            "interface", "long", "native", "new", "package", "private", "protected", "public", "return", "short",
            "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try",
            "void", "volatile", "while", "true", "false", "null", "var", "record", "yield");

    /**
     * name is the file name without ".aar"; dir is its unpack folder, made unique by an index
     * prefix; testOnly AARs give classes only.
     */
    record Aar(String name, Path file, boolean testOnly, Path dir) {}
    /**
     * tag is the XML element that declared the resource, type its resource type, format its format
     * attribute; tag and format are null for file resources such as layouts.
     */
    record Def(String tag, String type, String format) {}

    /**
     * Insertion order is kept so the stamp text built from it is the same for the same command
     * line; a repeated key keeps its last value.
     */
    final Map<String, String> args = new LinkedHashMap<>();
    Path base, target, aaptDir, classesDir, testClassesDir, genDir;
    int maxApi;
    Set<String> knownFrameworkAttrs;                            // public attrs of framework-res (API maxApi)
    /**
     * Macro name to body; putIfAbsent in collectMacros makes the first definition win, and app res
     * is scanned before any AAR.
     */
    Map<String, String> macros = new HashMap<>();
    Map<String, Set<String>> removedStyleableAttrs = new TreeMap<>(); // styleable -> framework attrs taken out
    /**
     * Rule label to number of rewrites; a TreeMap so the summary lists labels sorted.
     */
    Map<String, Integer> counts = new TreeMap<>();
    /**
     * Stays null until loadJetifier runs, which happens only when some AAR needs jetifying, so
     * jetifierCore is needed only then.
     */
    Map<String, String> jetifierTypes;

    /**
     * Any exception becomes exit status 1, which fails the Maven build.
     */
    public static void main(String[] argv) {
        try {
            new AndroidRes().run(argv);
        } catch (Exception e) {
            System.err.println("[AndroidRes] ERROR: " + e);
            e.printStackTrace();
            System.exit(1);
        }
    }

    static void log(String s) { System.out.println("[AndroidRes] " + s); }

    /**
     * Zero or negative counts add no key, so rules that never fired are left out of the summary.
     */
    void count(String rule, int n) { if (n > 0) counts.merge(rule, n, Integer::sum); }

    /**
     * For required keys only; a blank value counts as missing. Optional keys are read with get or
     * getOrDefault instead.
     */
    String arg(String key) {
        String v = args.get(key);
        if (v == null || v.isBlank()) throw new IllegalArgumentException("missing argument " + key + "=...");
        return v;
    }

    void run(String[] argv) throws Exception {
        long t0 = System.currentTimeMillis();
        // The split is at the first '=', so a value may itself contain '='.
        for (String a : argv) {
            int eq = a.indexOf('=');
            if (eq < 0 || !KNOWN_KEYS.contains(a.substring(0, eq)))
                throw new IllegalArgumentException("unknown argument '" + a + "' (expected key=value, keys " + KNOWN_KEYS + ")");
            args.put(a.substring(0, eq), a.substring(eq + 1));
        }
        // Any libraryR value other than rtxt is only logged; AAR R classes are always built from
        // R.txt.
        if (args.containsKey("libraryR") && !args.get("libraryR").equals("rtxt"))
            log("note: libraryR=" + args.get("libraryR") + " is not supported, AAR R classes are written from R.txt");
        base = Paths.get(arg("basedir")).toAbsolutePath().normalize();
        target = base.resolve("target");
        aaptDir = target.resolve("aapt");
        classesDir = target.resolve("classes");
        testClassesDir = target.resolve("test-classes");
        genDir = target.resolve("generated-sources/aapt");
        // maxApi is the highest API level whose vNN res dirs are copied; default 29.
        maxApi = Integer.parseInt(args.getOrDefault("maxResApi", "29"));
        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res"), appAssets = base.resolve("src/main/assets");
        Path testConfig = testClassesDir.resolve("com/android/tools/test_config.properties");
        Path apk = aaptDir.resolve("resources.ap_"), stampFile = aaptDir.resolve("stamp.txt");
        if (!Files.isRegularFile(appManifest)) throw new FileNotFoundException("no app manifest " + appManifest);

        List<Path> mainList = readAarList(args.get("mainAars"));
        List<Path> testList = readAarList(args.get("testAars"));
        // An AAR on both lists counts as main only.
        testList.removeAll(mainList);

        // The stamp alone is not enough: each output must also still exist, so a deleted apk,
        // config or generated folder forces a rebuild.
        String stamp = stamp(appManifest, appRes, appAssets);
        if (Files.isRegularFile(stampFile) && Files.readString(stampFile).equals(stamp) && Files.isRegularFile(apk)
                && Files.isRegularFile(testConfig) && Files.isDirectory(genDir) && Files.isDirectory(classesDir)) {
            log("resources up to date (" + (System.currentTimeMillis() - t0) + " ms)");
            return;
        }
        // Old unpacked AARs, res copies and R sources are removed; classes in target/classes are
        // not cleared, only overwritten.
        deleteTree(aaptDir);
        deleteTree(genDir);
        Files.createDirectories(aaptDir);

        // Must come before copyRes and mergeManifests, which consult knownFrameworkAttrs; it also
        // fails early if aapt cannot run.
        knownFrameworkAttrs = readFrameworkAttrs(Paths.get(arg("framework")));

        // 1. unpack AARs, classes onto the class paths
        List<Aar> aars = new ArrayList<>();
        // The index runs on across both lists, so folders are unique even for equal names and sort
        // in list order: with two main AARs, a test AAR bar.aar unpacks to aars/003-bar.
        int idx = 1;
        for (Path p : mainList) aars.add(new Aar(stripAar(p), p, false, aaptDir.resolve(String.format("aars/%03d-%s", idx++, stripAar(p)))));
        for (Path p : testList) aars.add(new Aar(stripAar(p), p, true, aaptDir.resolve(String.format("aars/%03d-%s", idx++, stripAar(p)))));
        List<String> jetified = new ArrayList<>();
        for (Aar a : aars) if (unpackAar(a)) jetified.add(a.name);
        // Only main AARs give res, manifest entries, assets and R classes; test-only AARs give
        // classes under test-classes only.
        List<Aar> mainAars = aars.stream().filter(a -> !a.testOnly).toList();

        // 2. res copies with the aapt v1 filter
        List<Path> resDirs = new ArrayList<>();
        // Macros from every res tree are gathered and resolved before any file is copied, because
        // a reference in one tree may point at a macro defined in another.
        if (Files.isDirectory(appRes)) collectMacros(appRes);
        for (Aar a : mainAars) if (Files.isDirectory(a.dir.resolve("res"))) collectMacros(a.dir.resolve("res"));
        resolveMacros();
        // The app res goes to 000-app and is passed to aapt first; AAR copies follow in unpack
        // order. With several -S dirs aapt gives the first match precedence, so app resources win.
        if (Files.isDirectory(appRes) && copyRes(appRes, aaptDir.resolve("res/000-app")))
            resDirs.add(aaptDir.resolve("res/000-app"));
        for (Aar a : mainAars) {
            // The destination uses the unpack folder name, so two AARs never share a res copy.
            Path dst = aaptDir.resolve("res").resolve(a.dir.getFileName());
            if (Files.isDirectory(a.dir.resolve("res")) && copyRes(a.dir.resolve("res"), dst)) resDirs.add(dst);
        }

        // 3. manifest, assets
        Path merged = aaptDir.resolve("AndroidManifest.xml");
        // The app package returned here names the full R class and Robolectric's custom package.
        String pkg = mergeManifests(appManifest, mainAars, merged);
        Path assets = aaptDir.resolve("assets");
        Files.createDirectories(assets);
        // copyAssets never overwrites, so app assets copied first win over same-named AAR assets;
        // the total counts only files actually copied.
        int assetCount = copyAssets(appAssets, assets);
        for (Aar a : mainAars) assetCount += copyAssets(a.dir.resolve("assets"), assets);

        // 4. aapt
        List<String> cmd = new ArrayList<>(List.of(args.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-M", merged.toString(), "-I", arg("framework")));
        // Each filtered res copy becomes its own -S; --auto-add-overlay in the command lets later
        // dirs add resources the earlier ones lack.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -A is passed only when at least one asset was copied.
        if (assetCount > 0) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path aaptR = aaptDir.resolve("aapt-R");
        Files.createDirectories(aaptR);
        // --output-text-symbols writes R.txt into aaptDir, which step 5 reads; -F names the
        // packaged resources that Robolectric loads.
        cmd.addAll(List.of("-J", aaptR.toString(), "--output-text-symbols", aaptDir.toString(), "-F", apk.toString()));
        // The exact command is saved so a failure can be rerun by hand; the error message points
        // here.
        Files.writeString(aaptDir.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        long ta = System.currentTimeMillis();
        // stderr is merged into stdout and read fully before waitFor, so aapt cannot stall on a
        // full pipe.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = proc.waitFor();
        Files.writeString(aaptDir.resolve("aapt-output.txt"), out);
        // A zero exit with no apk is still a failure.
        if (rc != 0 || !Files.isRegularFile(apk)) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed (exit " + rc + "); command in " + aaptDir.resolve("aapt-command.txt"));
        }
        long aaptMs = System.currentTimeMillis() - ta;

        // 5. R classes
        if (!resDirs.isEmpty() && !Files.isRegularFile(aaptDir.resolve("R.txt")))
            throw new IllegalStateException("aapt wrote no " + aaptDir.resolve("R.txt"));
        // R.txt is required only if some res dir went to aapt; with none, readRTxt yields no
        // symbols and the R classes are empty.
        int rCount = writeRClasses(pkg, mainAars);

        // 6. Robolectric config
        Files.createDirectories(testConfig.getParent());
        // Backslashes are doubled because the properties format treats a backslash as an escape,
        // which would garble Windows paths.
        Files.writeString(testConfig, "android_resource_apk=" + apk.toString().replace("\\", "\\\\")
                + "\nandroid_merged_manifest=" + merged.toString().replace("\\", "\\\\")
                + "\nandroid_custom_package=" + pkg + "\nandroid_merged_assets=" + assets.toString().replace("\\", "\\\\") + "\n");
        // The stamp is written last, inside the freshly emptied aaptDir, so a run that fails
        // earlier leaves no stamp and the next run does everything again.
        Files.writeString(stampFile, stamp);
        log(String.format("%d AARs (%d test-only, jetified: %s), %d res dirs, %d assets, %d R classes; filter %s; aapt %d ms, total %d ms",
                aars.size(), testList.size(), jetified.isEmpty() ? "none" : String.join(", ", jetified), resDirs.size(),
                assetCount, rCount, counts, aaptMs, System.currentTimeMillis() - t0));
    }

    // ---------------------------------------------------------------- inputs, stamp

    static List<Path> readAarList(String file) throws IOException {
        // A missing, blank or absent list file gives an empty list. Only entries ending in ".aar"
        // are kept, so jars on the classpath are skipped.
        List<Path> list = new ArrayList<>();
        if (file == null || file.isBlank() || !Files.isRegularFile(Paths.get(file))) return list;
        for (String s : Files.readString(Paths.get(file)).trim().split(File.pathSeparator)) {
            s = s.trim();
            if (s.endsWith(".aar")) {
                Path p = Paths.get(s).toAbsolutePath().normalize();
                if (!Files.isRegularFile(p)) throw new FileNotFoundException("AAR not found: " + p);
                // Duplicates are compared as absolute normalized paths; the first position is
                // kept.
                if (!list.contains(p)) list.add(p);
            }
        }
        return list;
    }

    /**
     * Relies on the name ending in ".aar", which readAarList ensures.
     */
    static String stripAar(Path p) { String n = p.getFileName().toString(); return n.substring(0, n.length() - 4); }

    String stamp(Path... inputs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        StringBuilder sb = new StringBuilder();
        // The stamp text holds the arguments, then the AAR list contents, then one line per input
        // file.
        args.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
        // The list files' contents are included, so adding, removing or reordering an AAR changes
        // the stamp even when no local file changed.
        for (String k : List.of("mainAars", "testAars")) {
            String f = args.get(k);
            if (f != null && Files.isRegularFile(Paths.get(f))) sb.append(Files.readString(Paths.get(f))).append('\n');
        }
        List<Path> files = new ArrayList<>(List.of(inputs));
        files.add(programFile());
        // This program file is stamped too, so editing it forces a rebuild. Missing inputs are
        // skipped; files are sorted so walk order cannot change the hash.
        for (Path in : files) {
            if (in == null || !Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                // Each file adds its path, size and modification time in ms; content is not
                // hashed, so an edit that keeps size and time goes unseen.
                for (Path p : s.filter(Files::isRegularFile).sorted().toList())
                    sb.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
            }
        }
        // The trailing newline matters: run compares this string with the file as written.
        return HexFormat.of().formatHex(md.digest(sb.toString().getBytes(StandardCharsets.UTF_8))) + "\n";
    }

    Path programFile() {
        try {
            // The code source location is used only if it is a regular .java file; otherwise, or
            // on any exception, basedir/tools/AndroidRes.java is assumed.
            URL u = AndroidRes.class.getProtectionDomain().getCodeSource().getLocation();
            Path p = Paths.get(u.toURI());
            if (Files.isRegularFile(p) && p.toString().endsWith(".java")) return p;
        } catch (Exception ignored) { }
        return base.resolve("tools/AndroidRes.java");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order visits children before their parent, so each directory is empty when
            // it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    Set<String> readFrameworkAttrs(Path framework) throws Exception {
        if (!Files.isRegularFile(framework)) throw new FileNotFoundException("framework apk not found: " + framework);
        Process p = new ProcessBuilder(args.getOrDefault("aapt", "aapt"), "dump", "resources", framework.toString())
                .redirectErrorStream(true).start();
        // Matches aapt's "spec resource" lines for android:attr entries and captures the name and
        // the hex flags.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([\\w.]+): flags=0x([0-9a-f]+)");
        Set<String> attrs = new HashSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                // Only names whose spec flags have bit 0x40000000 set are kept, the public flag:
                // flags=0x40000000 keeps the attr, flags=0x00000000 drops it.
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) attrs.add(m.group(1));
            }
        }
        // Fewer than 1000 public attrs is treated as a failed dump, as is a non-zero exit.
        if (p.waitFor() != 0 || attrs.size() < 1000)
            throw new IllegalStateException("could not read the public attrs of " + framework + " with aapt dump resources");
        return attrs;
    }

    /**
     * Only called when styleable attrs were removed, so the android-all jar is read only then.
     */
    Map<String, Integer> androidAttrIds() throws Exception {
        Path jar = Paths.get(arg("androidAll"));
        if (!Files.isRegularFile(jar)) throw new FileNotFoundException("android-all jar not found: " + jar);
        Map<String, Integer> ids = new HashMap<>();
        // The null parent loader makes android.R$attr come from the jar alone, and Class.forName
        // with false does not initialize it; each public int field gives name to id.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{jar.toUri().toURL()}, null)) {
            for (java.lang.reflect.Field f : Class.forName("android.R$attr", false, cl).getFields())
                if (f.getType() == int.class) ids.put(f.getName(), f.getInt(null));
        }
        return ids;
    }

    // ---------------------------------------------------------------- AARs: unpack, classes, jetifier

    /** Unpacks the AAR, extracts its classes; returns true if it was jetified. */
    boolean unpackAar(Aar a) throws Exception {
        // Entries are written under a.dir; an entry whose normalized path leaves a.dir aborts the
        // build.
        Files.createDirectories(a.dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(a.file))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                Path out = a.dir.resolve(e.getName()).normalize();
                if (!out.startsWith(a.dir)) throw new IOException("bad entry " + e.getName() + " in " + a.file);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
        if (Files.isDirectory(a.dir.resolve("libs")))
            try (Stream<Path> s = Files.list(a.dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        // Every jar entry is held in memory; a later jar's entry with the same name replaces the
        // earlier bytes.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (Path j : jars) {
            try (ZipFile z = new ZipFile(j.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    if (e.isDirectory()) continue;
                    try (InputStream in = z.getInputStream(e)) { entries.put(e.getName(), in.readAllBytes()); }
                }
            }
        }
        // defines is set when the AAR ships its own android/support or android/arch classes,
        // references when any class file's bytes contain those paths.
        boolean defines = false, references = false;
        for (var e : entries.entrySet()) {
            if (!e.getKey().endsWith(".class")) continue;
            if (e.getKey().startsWith("android/support/") || e.getKey().startsWith("android/arch/")) defines = true;
            // ISO_8859_1 maps each byte to one char, so a plain substring test searches the raw
            // bytes.
            String s = new String(e.getValue(), StandardCharsets.ISO_8859_1);
            if (s.contains("android/support/") || s.contains("android/arch/")) references = true;
        }
        // Only AARs that use the old packages without defining them are rewritten; the support
        // libraries themselves are left as they are.
        boolean jetify = references && !defines;
        if (jetify) {
            loadJetifier();
            try (Stream<Path> s = Files.walk(a.dir)) {
                // Every XML file in the unpacked AAR, manifest and res alike, is rewritten in
                // place; files that are not UTF-8 are skipped.
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                    String text = readText(p), j = text == null ? null : jetifyText(text);
                    if (j != null && !j.equals(text)) Files.writeString(p, j);
                }
            }
        }
        // Test-only AARs go to test-classes so they stay off the main class path.
        Path dest = a.testOnly ? testClassesDir : classesDir;
        for (var e : entries.entrySet()) {
            String name = e.getKey();
            String upper = name.toUpperCase(Locale.ROOT);
            // module-info, the jar manifest and signature files are not copied.
            if (name.endsWith("module-info.class") || upper.equals("META-INF/MANIFEST.MF")
                    || upper.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path out = dest.resolve(name).normalize();
            if (!out.startsWith(dest)) throw new IOException("bad entry " + name + " in " + a.file);
            Files.createDirectories(out.getParent());
            // When a service file already exists from another jar, lines are merged as a set:
            // blank lines dropped, new lines trimmed, order of first appearance kept, and the file
            // rewritten only if it grew.
            if (name.startsWith("META-INF/services/") && Files.isRegularFile(out)) {
                Set<String> lines = new LinkedHashSet<>(Files.readAllLines(out));
                int before = lines.size();
                for (String l : new String(e.getValue(), StandardCharsets.UTF_8).split("\\R"))
                    if (!l.isBlank()) lines.add(l.trim());
                if (lines.size() != before) Files.write(out, lines);
                continue;
            }
            byte[] data = e.getValue();
            // Class bytes are rewritten only for jetified AARs; other entries are written as they
            // are, overwriting any earlier file of the same path.
            if (jetify && name.endsWith(".class")) data = jetifyClass(data);
            Files.write(out, data);
        }
        return jetify;
    }

    void loadJetifier() throws IOException {
        // Loads the table at most once per run.
        if (jetifierTypes != null) return;
        Path jar = Paths.get(arg("jetifierCore"));
        if (!Files.isRegularFile(jar)) throw new FileNotFoundException("jetifier-core jar not found: " + jar);
        String config;
        try (ZipFile z = new ZipFile(jar.toFile())) {
            ZipEntry e = z.getEntry("default.generated.config");
            if (e == null) throw new IOException("no default.generated.config in " + jar);
            config = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds the types object inside "map"; [^}]* stops at the first '}', so the table is read
        // as one flat object of string pairs.
        Matcher m = Pattern.compile("\"map\"\\s*:\\s*\\{\\s*\"types\"\\s*:\\s*\\{([^}]*)}").matcher(config);
        if (!m.find()) throw new IOException("no map.types table in " + jar);
        jetifierTypes = new HashMap<>();
        // Each "from" : "to" pair in slash form becomes one map entry.
        Matcher p = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]+)\"").matcher(m.group(1));
        while (p.find()) jetifierTypes.put(p.group(1), p.group(2));
    }

    /**
     * The last character must be a word char or '$', so a trailing '/' or '.' is not taken: in
     * "Landroid/support/v4/app/Fragment;" the match is android/support/v4/app/Fragment.
     */
    static final Pattern SUPPORT_SLASH = Pattern.compile("android/(?:support|arch)/[\\w/$]*[\\w$]");
    static final Pattern SUPPORT_DOT = Pattern.compile("android\\.(?:support|arch)\\.[\\w.$]*[\\w$]");

    String jetifyText(String s) {
        // The cheap contains test skips text with no android package at all.
        if (!s.contains("android/") && !s.contains("android.")) return s;
        s = SUPPORT_SLASH.matcher(s).replaceAll(m -> Matcher.quoteReplacement(mapType(m.group(), '/')));
        return SUPPORT_DOT.matcher(s).replaceAll(m -> Matcher.quoteReplacement(mapType(m.group(), '.')));
    }

    /** Longest prefix (cut at '$', '/' or '.') that is a type in jetifier's table, mapped; the rest kept. */
    String mapType(String name, char sep) {
        // Lookups are done in slash form; for dotted input, '.' is turned into '/' so the same
        // table serves both.
        String slash = sep == '/' ? name : name.replace('.', '/');
        // Tries the whole name first, then shorter prefixes; the loop ends when no '$' or '/' is
        // left before end, as max(-1, -1) is -1.
        for (int end = slash.length(); end > 0; ) {
            String to = jetifierTypes.get(slash.substring(0, end));
            if (to != null) {
                String r = to + slash.substring(end);
                count("jetifier", 1);
                // Example: android/support/v4/app/Fragment$SavedState is not in the table, end
                // moves to '$', android/support/v4/app/Fragment maps, and "$SavedState" is
                // appended to the new name. For dotted input the mapped name is turned back to
                // dots and the original suffix kept.
                return sep == '/' ? r : to.replace('/', '.') + name.substring(end);
            }
            // Cutting at '/' in the slash copy is the same position as '.' in the dotted original,
            // so end indexes both strings.
            end = Math.max(slash.lastIndexOf('$', end - 1), slash.lastIndexOf('/', end - 1));
        }
        // No prefix in the table: the name is returned unchanged and not counted.
        return name;
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file through jetifier's table. */
    byte[] jetifyClass(byte[] b) throws IOException {
        // The output buffer starts a little larger since renamed types may be longer.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        // Copies the magic number, then the minor and major version.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The constant pool count is one more than the number of slots, so slots run from 1 to
        // n-1.
        int n = in.readUnsignedShort();
        out.writeShort(n);
        // Indexes are never renumbered, so the rest of the class, which refers to pool entries
        // only by index, stays valid.
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            // Fixed payload sizes by tag; -1 marks Utf8, which has a length prefix. An unknown tag
            // aborts, since the rest could not be parsed.
            int len = switch (tag) {
                case 1 -> -1;
                case 3, 4, 9, 10, 11, 12, 17, 18 -> 4;
                case 5, 6 -> 8;
                case 7, 8, 16, 19, 20 -> 2;
                case 15 -> 3;
                default -> throw new IOException("bad constant pool tag " + tag);
            };
            // Long and Double take two pool slots, so the next index is skipped.
            if (tag == 5 || tag == 6) i++;
            if (len > 0) { byte[] buf = new byte[len]; in.readFully(buf); out.write(buf); continue; }
            byte[] buf = new byte[in.readUnsignedShort()];
            in.readFully(buf);
            // Read as ISO_8859_1 so every byte, including multi-byte modified UTF-8, round-trips
            // unchanged; only the ASCII type names are replaced, and the new length is written
            // before the bytes.
            String s = new String(buf, StandardCharsets.ISO_8859_1), j = jetifyText(s);
            if (!j.equals(s)) buf = j.getBytes(StandardCharsets.ISO_8859_1);
            out.writeShort(buf.length);
            out.write(buf);
        }
        // Everything after the pool is copied unchanged.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- res filter (aapt v1)

    static int dirApi(String dirName) {
        // The first qualifier of the form vNN wins: "values-v31" gives 31, "drawable-night-v29"
        // gives 29, "layout" gives 0, which is never above maxApi.
        for (String q : dirName.split("-")) if (q.matches("v\\d+")) return Integer.parseInt(q.substring(1));
        return 0;
    }

    /** The file as UTF-8 text, or null if it is not valid UTF-8 (then it is copied as it is). */
    static String readText(Path f) throws IOException {
        try {
            // A strict decoder throws on malformed bytes instead of replacing them, so binary or
            // wrongly encoded files are caught.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Files.readAllBytes(f))).toString();
        } catch (CharacterCodingException e) {
            log("warning: " + f + " is not UTF-8, copied unfiltered");
            return null;
        }
    }

    /**
     * Sorted so copying, placeholders and macro precedence do not depend on directory listing
     * order.
     */
    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().toList(); }
    }

    /**
     * The body is captured lazily across lines and trimmed by collectMacros.
     */
    static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Also takes the spaces and tabs around the element and one line break after it, so removal
     * leaves no blank line.
     */
    static final Pattern MACRO_ELEM = Pattern.compile("[ \\t]*<macro\\b[^>]*?(/>|>.*?</macro>)[ \\t]*\\R?", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");

    void collectMacros(Path res) throws IOException {
        for (Path d : list(res)) {
            // Only values folders can define macros; files without "<macro" are skipped without a
            // regex pass.
            if (!Files.isDirectory(d) || !d.getFileName().toString().startsWith("values")) continue;
            for (Path f : list(d)) {
                if (!f.toString().endsWith(".xml")) continue;
                String t = readText(f);
                if (t == null || !t.contains("<macro")) continue;
                Matcher m = MACRO_DEF.matcher(t);
                while (m.find()) macros.putIfAbsent(m.group(1), m.group(2).trim());
            }
        }
    }

    void resolveMacros() {
        // Up to ten rounds inline macros inside other macros: with a = "@macro/b" and b = "x",
        // round one sets a to "x" and round two changes nothing and returns. A cycle keeps
        // changing and stops after round ten with references left in.
        for (int round = 0; round < 10; round++) {
            boolean changed = false;
            for (var e : macros.entrySet()) {
                String v = inlineMacros(e.getValue());
                if (!v.equals(e.getValue())) { e.setValue(v); changed = true; }
            }
            if (!changed) return;
        }
    }

    String inlineMacros(String s) {
        if (!s.contains("@macro/")) return s;
        return MACRO_REF.matcher(s).replaceAll(m -> {
            String v = macros.get(m.group(1));
            // An unknown macro name is left as written, for aapt to report.
            if (v == null) return Matcher.quoteReplacement(m.group());
            count("4 macro refs", 1);
            return Matcher.quoteReplacement(v);
        });
    }

    /** Copies one res dir through the filter; returns false if nothing was copied. */
    boolean copyRes(Path src, Path dst) throws Exception {
        // Keys are "type/name"; dropped holds what the skipped vNN dirs define, kept what the
        // copied ones define.
        Map<String, Def> dropped = new LinkedHashMap<>(), kept = new HashMap<>();
        boolean any = false;
        for (Path d : list(src)) {
            if (!Files.isDirectory(d)) continue;
            String dn = d.getFileName().toString();
            boolean values = dn.startsWith("values");
            // Example: with maxApi 29, values-v31 is skipped but still scanned for its
            // definitions.
            boolean drop = dirApi(dn) > maxApi;
            if (drop) count("1 dropped dirs", 1);
            for (Path f : list(d)) {
                if (!Files.isRegularFile(f)) continue;
                String fn = f.getFileName().toString();
                // Definitions are gathered from values files before the drop check, so dropped
                // dirs are recorded too.
                if (values) {
                    if (fn.endsWith(".xml")) collectDefs(f, drop ? dropped : kept);
                } else {
                    // The type is the folder name before its first '-' and the name the file name
                    // before its first '.': drawable-v31/ic.9.png gives drawable/ic.
                    String type = dn.split("-")[0], name = fn.contains(".") ? fn.substring(0, fn.indexOf('.')) : fn;
                    (drop ? dropped : kept).putIfAbsent(type + "/" + name, new Def(null, type, null));
                }
                if (drop) continue;
                Path out = dst.resolve(dn).resolve(fn);
                Files.createDirectories(out.getParent());
                any = true;
                // Raw files and non-XML files are copied byte for byte; XML that is not UTF-8
                // comes back null and is copied too.
                String text = fn.endsWith(".xml") && !dn.startsWith("raw") ? readText(f) : null;
                if (text != null) {
                    Files.writeString(out, values ? filterValues(text) : filterXml(text));
                } else {
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // What remains exists only in skipped dirs; an empty placeholder of each keeps the names
        // defined in the copy.
        dropped.keySet().removeAll(kept.keySet());
        if (!dropped.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (var e : dropped.entrySet()) {
                String name = e.getKey().substring(e.getKey().indexOf('/') + 1), p = placeholder(e.getValue(), name);
                // No placeholder can be made for a styleable; it is logged and left out.
                if (p == null) { log("warning: no placeholder for " + e.getKey() + " (only in dropped dirs of " + src + ")"); continue; }
                sb.append("    ").append(p).append('\n');
                count("1b placeholders", 1);
            }
            // Any file in values works; this name keeps it apart from copied files.
            Path out = dst.resolve("values/zz_placeholders_for_dropped_api_dirs.xml");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("</resources>\n").toString());
            any = true;
        }
        return any;
    }

    /**
     * Shared by every parse; namespace awareness is off, as collectDefs only reads unprefixed
     * names.
     */
    static final XMLInputFactory XIF = XMLInputFactory.newFactory();
    static { XIF.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false); }

    /** Records the resources defined by a values file: key type/name -> how it was declared. */
    static void collectDefs(Path f, Map<String, Def> defs) throws IOException {
        try (InputStream in = Files.newInputStream(f)) {
            collectDefs(XIF.createXMLStreamReader(in), defs);
        } catch (javax.xml.stream.XMLStreamException e) {
            // A parse error is only logged; that file then adds no definitions and so gets no
            // placeholders.
            log("warning: cannot parse " + f + " (" + e.getMessage() + "); aapt will report it if it matters");
        }
    }

    static void collectDefs(XMLStreamReader r, Map<String, Def> defs) throws javax.xml.stream.XMLStreamException {
        // Depth 1 is <resources>, 2 a top-level definition, 3 its children; parent holds the
        // current depth-2 tag for that test.
        int depth = 0;
        String parent = null;
        while (r.hasNext()) {
            int ev = r.next();
            if (ev == XMLStreamConstants.END_ELEMENT) depth--;
            if (ev != XMLStreamConstants.START_ELEMENT) continue;
            depth++;
            String tag = r.getLocalName(), name = r.getAttributeValue(null, "name");
            if (depth == 2) parent = tag;
            if (name == null) continue;
            if (depth == 2) {
                // An <item> with no type attribute gives null and is not recorded; the listed
                // non-defining tags are skipped; any other tag such as string or dimen is its own
                // type.
                String type = switch (tag) {
                    case "item" -> r.getAttributeValue(null, "type");
                    case "string-array", "integer-array", "array" -> "array";
                    case "declare-styleable" -> "styleable";
                    case "eat-comment", "skip", "public", "java-symbol", "macro", "overlayable" -> null;
                    default -> tag;
                };
                if (type != null) defs.putIfAbsent(type + "/" + name, new Def(tag, type, r.getAttributeValue(null, "format")));
            } else if (depth == 3 && "declare-styleable".equals(parent) && tag.equals("attr") && !name.contains(":")
                    && r.getAttributeValue(null, "format") != null) {
                // An attr inside a declare-styleable defines attr/name only when it has a format
                // and no prefix; otherwise it just references an attr declared elsewhere.
                defs.putIfAbsent("attr/" + name, new Def("attr", "attr", r.getAttributeValue(null, "format")));
            }
        }
    }

    /**
     * One empty value per type; example: Def("dimen", "dimen", null) named gap gives <dimen
     * name="gap">0dp</dimen>.
     */
    static String placeholder(Def d, String name) {
        String n = "name=\"" + name + "\"";
        // A float dimen needs an item with format float; a plain 0dp would have the wrong format.
        if ("float".equals(d.format) && d.type.equals("dimen")) return "<item " + n + " type=\"dimen\" format=\"float\">0</item>";
        return switch (d.type) {
            case "color", "drawable" -> "<" + d.type + " " + n + ">#00000000</" + d.type + ">";
            case "dimen" -> "<dimen " + n + ">0dp</dimen>";
            case "string" -> "<string " + n + "></string>";
            case "bool" -> "<bool " + n + ">false</bool>";
            case "integer" -> "<integer " + n + ">0</integer>";
            case "fraction" -> "<item " + n + " type=\"fraction\" format=\"fraction\">0%</item>";
            case "style" -> "<style " + n + " parent=\"\"/>";
            case "attr" -> "<attr " + n + " format=\"" + (d.format == null ? "reference" : d.format) + "\"/>";
            case "id" -> "<item type=\"id\" " + n + "/>";
            // An array keeps its original tag, string-array for instance; one declared through
            // <item type="array"> becomes <array>.
            case "array" -> "<" + (d.tag == null || d.tag.equals("item") ? "array" : d.tag) + " " + n + "/>";
            case "plurals" -> "<plurals " + n + "><item quantity=\"other\"></item></plurals>";
            // Styleables return null, which copyRes logs and skips.
            case "styleable" -> null;
            default -> "<item type=\"" + d.type + "\" " + n + ">@null</item>";
        };
    }

    /**
     * Only empty <id> elements match: <id name="x"/> and <id name="x"></id> become <item type="id"
     * name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\b([^>]*?)\\s*(?:/>|>\\s*</id>)");
    /**
     * Groups: 1 opening tag, 2 styleable name, 3 body, 4 closing tag.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s[^>]*?name=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Leading whitespace is part of the match, so a removed attr leaves no empty indent.
     */
    static final Pattern FW_ATTR_ELEM = Pattern.compile("\\s*<attr\\s+name=\"android:([\\w.]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern FW_STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([\\w.]+)\"[^>]*?(?:/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern FW_ATTR_TAG = Pattern.compile("<attr\\b[^>]*?name=\"android:[^>]*>");
    static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * Example: <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
     * format="fraction">50%</item>; "%p" values match as well.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>\\s*(-?[\\d.]+%p?)\\s*</dimen>");
    /**
     * Quoted with either quote kind; the leading whitespace goes with a removed attribute.
     */
    static final Pattern FW_XML_ATTR = Pattern.compile("\\s+android:([\\w.]+)\\s*=\\s*(?:\"[^\"]*\"|'[^']*')");

    String filterValues(String t) {
        // The numbered rules match the labels used in counts; each pass runs only when its marker
        // text is present.
        if (t.contains("<id")) {                                                  // rule 2
            Matcher m = ID_TAG.matcher(t);
            t = m.replaceAll(r -> { count("2 <id> tags", 1); return Matcher.quoteReplacement("<item type=\"id\"" + r.group(1) + "/>"); });
        }
        if (t.contains("android:")) {
            // Styleables go before the style-item pass so each framework attr removed here is
            // recorded against its styleable and can be restored in R.styleable.
            t = STYLEABLE.matcher(t).replaceAll(s -> {                            // rule 7 (styleables)
                String body = FW_ATTR_ELEM.matcher(s.group(3)).replaceAll(a -> {
                    if (knownFrameworkAttrs.contains(a.group(1))) return Matcher.quoteReplacement(a.group());
                    removedStyleableAttrs.computeIfAbsent(s.group(2), k -> new TreeSet<>()).add(a.group(1));
                    count("7 unknown framework attrs", 1);
                    return "";
                });
                return Matcher.quoteReplacement(s.group(1) + body + s.group(4));
            });
            t = FW_STYLE_ITEM.matcher(t).replaceAll(a -> {                        // rule 7 (style items)
                if (knownFrameworkAttrs.contains(a.group(1))) return Matcher.quoteReplacement(a.group());
                count("7 unknown framework attrs", 1);
                return "";
            });
            // After unknown framework attrs are gone, the rest lose any format: <attr
            // name="android:textColor" format="color"/> becomes <attr name="android:textColor"/>.
            t = FW_ATTR_TAG.matcher(t).replaceAll(a -> {                          // rule 3
                String r = FORMAT_ATTR.matcher(a.group()).replaceAll("");
                if (!r.equals(a.group())) count("3 android: attr formats", 1);
                return Matcher.quoteReplacement(r);
            });
        }
        // Macro definitions are removed only after collectMacros has read them; references are
        // then inlined from the resolved map.
        if (t.contains("<macro")) t = MACRO_ELEM.matcher(t).replaceAll("");       // rule 4
        t = inlineMacros(t);
        if (t.contains("%")) {                                                    // rule 5
            t = PERCENT_DIMEN.matcher(t).replaceAll(m -> {
                count("5 fraction dimens", 1);
                return Matcher.quoteReplacement("<item" + m.group(1) + " type=\"dimen\" format=\"fraction\">" + m.group(2) + "</item>");
            });
        }
        return t;
    }

    String filterXml(String t) {
        if (t.contains("\"@id/")) {                                               // rule 6
            // Counts occurrences; split with limit -1 keeps trailing empty parts, so text with two
            // references splits into three.
            int n = t.split("\"@id/", -1).length - 1;
            count("6 forward id refs", n);
            t = t.replace("\"@id/", "\"@+id/");
        }
        t = inlineMacros(t);                                                      // rule 4
        // Unknown framework attributes are removed from every filtered XML in non-values dirs,
        // layouts and drawables alike.
        if (t.contains("android:")) {                                             // rule 7 (attributes)
            t = FW_XML_ATTR.matcher(t).replaceAll(a -> {
                if (knownFrameworkAttrs.contains(a.group(1))) return Matcher.quoteReplacement(a.group());
                count("7 unknown framework attrs", 1);
                return "";
            });
        }
        return t;
    }

    static int copyAssets(Path src, Path dst) throws IOException {
        if (!Files.isDirectory(src)) return 0;
        int[] n = {0};
        Files.walkFileTree(src, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes at) throws IOException {
                // Going through the relative path's string lets dst and src lie on different file
                // systems.
                Path out = dst.resolve(src.relativize(f).toString());
                // Existing files are kept, so the first source copied wins; the one-element array
                // lets the visitor update the count.
                if (!Files.exists(out)) {
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out);
                    n[0]++;
                }
                return FileVisitResult.CONTINUE;
            }
        });
        return n[0];
    }

    // ---------------------------------------------------------------- manifest merge

    static Document parseXml(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS lookups in the merge.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Returns a snapshot list, so callers may remove or append children while looping over it.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) l.add(c);
        return l;
    }

    static String manifestPackage(Path manifest) throws Exception {
        // An empty string when the attribute is absent, as DOM's getAttribute returns.
        return parseXml(manifest).getDocumentElement().getAttribute("package");
    }

    static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider");
    static final Set<String> PERMISSION_TAGS = Set.of("uses-permission", "uses-permission-sdk-23", "permission",
            "permission-group", "permission-tree");

    /**
     * Example: "activity|com.x.Main"; elements without android:name share the key "tag|" and so
     * match one another.
     */
    static String key(Element e) { return e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"); }

    /**
     * An empty string when no tools:node is set, so callers compare with equals.
     */
    static String toolsNode(Element e) { return e.getAttributeNS(TOOLS_NS, "node"); }
    /** Whether mine holds a tools:node="removeAll" marker for the library element's type. */
    static boolean removesAll(Element mine, Element lib) {
        // Example: <uses-permission tools:node="removeAll"/> in the app manifest blocks every
        // library uses-permission.
        return children(mine).stream().anyMatch(m -> m.getTagName().equals(lib.getTagName()) && toolsNode(m).equals("removeAll"));
    }

    /**
     * Returns the first child with the key, or null.
     */
    static Element find(Element parent, String key) {
        for (Element c : children(parent)) if (key(c).equals(key)) return c;
        return null;
    }

    String mergeManifests(Path appManifest, List<Aar> aars, Path out) throws Exception {
        // The app manifest is the base DOM; library entries are merged into it in AAR order, so an
        // earlier AAR wins over a later one.
        Document doc = parseXml(appManifest);
        Element root = doc.getDocumentElement();
        String pkg = root.getAttribute("package");
        if (pkg.isEmpty()) throw new IllegalStateException(appManifest + " has no package attribute (aapt v1 needs it)");
        Element app = children(root).stream().filter(c -> c.getTagName().equals("application")).findFirst().orElse(null);
        // An empty <application> is created when missing, so library components have a place.
        if (app == null) app = (Element) root.appendChild(doc.createElement("application"));
        // Placeholders in both app and library manifests take the app package, not the library's.
        fillPlaceholders(root, pkg);
        int components = 0;
        for (Aar a : aars) {
            Path mf = a.dir.resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(mf)) continue;
            Element lroot = parseXml(mf).getDocumentElement();
            String lpkg = lroot.getAttribute("package");
            // Only permission-type elements and <application> are taken from a library; other
            // top-level elements, such as uses-sdk, are not.
            fillPlaceholders(lroot, pkg);
            for (Element lc : children(lroot)) {
                // Added before <application> only if no element with the same tag and name exists
                // and no removeAll marker covers the tag.
                if (PERMISSION_TAGS.contains(lc.getTagName())) {
                    if (find(root, key(lc)) == null && !removesAll(root, lc)) root.insertBefore(doc.importNode(lc, true), app);
                } else if (lc.getTagName().equals("application")) {
                    // Library application attributes in the android namespace fill only those the
                    // app lacks; android:name is never taken.
                    NamedNodeMap at = lc.getAttributes();
                    for (int i = 0; i < at.getLength(); i++) {
                        Attr attr = (Attr) at.item(i);
                        if (ANDROID_NS.equals(attr.getNamespaceURI()) && !attr.getLocalName().equals("name")
                                && !app.hasAttributeNS(ANDROID_NS, attr.getLocalName()))
                            app.setAttributeNodeNS((Attr) doc.importNode(attr, true));
                    }
                    for (Element comp : children(lc)) {
                        // property elements are skipped here and any left are removed in
                        // cleanManifest.
                        if (comp.getTagName().equals("property") || removesAll(app, comp)) continue;
                        // Names are made absolute before the key lookup, so a library's ".Svc"
                        // matches an app entry written as "com.lib.Svc".
                        if (COMPONENTS.contains(comp.getTagName())) {
                            absolutize(comp, "name", lpkg);
                            absolutize(comp, "targetActivity", lpkg);
                        }
                        Element mine = find(app, key(comp));
                        if (mine == null) { app.appendChild(doc.importNode(comp, true)); components++; continue; }
                        String node = toolsNode(mine);
                        // An app element marked remove or replace keeps the library's version out;
                        // a remove element is itself dropped later by cleanManifest.
                        if (node.equals("remove") || node.equals("replace")) continue;
                        mergeInto(doc, mine, comp);
                    }
                }
            }
        }
        // Cleaning runs after the merge so tools markers and unknown attributes brought in by
        // libraries are removed as well.
        cleanManifest(root);
        // Written to a temporary file first because the serializer keeps the whitespace around
        // removed nodes; the blank lines are filtered out on the way to out.
        Path tmp = out.resolveSibling(out.getFileName() + ".tmp");
        var tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        tf.transform(new DOMSource(doc), new StreamResult(tmp.toFile()));
        // drop the whitespace-only lines left behind by removed nodes
        String text = Files.readString(tmp).lines().filter(l -> !l.isBlank()).collect(Collectors.joining("\n", "", "\n"));
        Files.writeString(out, text);
        Files.delete(tmp);
        count("manifest components merged", components);
        return pkg;
    }

    static void absolutize(Element e, String attr, String pkg) {
        String v = e.getAttributeNS(ANDROID_NS, attr);
        if (v.isEmpty() || pkg.isEmpty()) return;
        // Example with pkg com.lib: ".Svc" and "Svc" both become "com.lib.Svc"; "a.b.Svc" is
        // already qualified and left alone.
        if (v.startsWith(".")) e.setAttributeNS(ANDROID_NS, "android:" + attr, pkg + v);
        else if (!v.contains(".")) e.setAttributeNS(ANDROID_NS, "android:" + attr, pkg + "." + v);
    }

    /** Library element into an existing app element: missing attributes and missing children (e.g. meta-data). */
    static void mergeInto(Document doc, Element mine, Element lib) {
        NamedNodeMap at = lib.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Attr attr = (Attr) at.item(i);
            // Only android-namespace attributes are merged, and only where the app element has
            // none of that name.
            if (ANDROID_NS.equals(attr.getNamespaceURI()) && !mine.hasAttributeNS(ANDROID_NS, attr.getLocalName()))
                mine.setAttributeNodeNS((Attr) doc.importNode(attr, true));
        }
        for (Element lc : children(lib)) {
            if (removesAll(mine, lc)) continue;
            // Named children, such as meta-data, are added when no child has the same tag and
            // name.
            if (lc.hasAttributeNS(ANDROID_NS, "name")) {
                if (find(mine, key(lc)) == null) mine.appendChild(doc.importNode(lc, true));
            } else if (children(mine).stream().noneMatch(c -> c.isEqualNode(lc))) {
                mine.appendChild(doc.importNode(lc, true));
            }
        }
    }

    /** foregroundServiceType's flags up to API 29; aapt v1 rejects the later ones (camera, microphone, ...). */
    static final Set<String> FOREGROUND_SERVICE_TYPES_29 = Set.of("dataSync", "mediaPlayback", "phoneCall", "location",
            "connectedDevice", "mediaProjection");

    void cleanManifest(Element e) {
        for (Element c : children(e)) {
            String node = toolsNode(c);
            // Removed: elements marked remove or removeAll, and every queries and property
            // element.
            if (node.equals("remove") || node.equals("removeAll") || c.getTagName().equals("queries")
                    || c.getTagName().equals("property")) {
                e.removeChild(c);
                continue;
            }
            cleanManifest(c);
        }
        NamedNodeMap at = e.getAttributes();
        // Walks backwards because removing from the live attribute map shifts the later indexes.
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            // Both tools attributes and the xmlns declaration binding the tools namespace are
            // stripped.
            boolean toolsDecl = "http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()) && TOOLS_NS.equals(a.getValue());
            if (TOOLS_NS.equals(a.getNamespaceURI()) || toolsDecl) { e.removeAttributeNode(a); continue; }
            // An android attribute that is not public at maxApi is removed.
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !knownFrameworkAttrs.contains(a.getLocalName())) {
                e.removeAttributeNode(a);
                count("manifest attrs unknown to API " + maxApi, 1);
            } else if (ANDROID_NS.equals(a.getNamespaceURI()) && a.getLocalName().equals("foregroundServiceType")
                    && maxApi < 30) {
                // Below API 30 only the listed types are kept: "location|camera" becomes
                // "location"; "camera" alone removes the attribute.
                String known = Arrays.stream(a.getValue().split("\\|")).filter(FOREGROUND_SERVICE_TYPES_29::contains)
                        .collect(Collectors.joining("|"));
                if (known.equals(a.getValue())) continue;
                count("manifest foreground service types unknown to API " + maxApi, 1);
                if (known.isEmpty()) e.removeAttributeNode(a);
                else a.setValue(known);
            }
        }
    }

    /**
     * Recurses over every attribute of every element: "${applicationId}.provider" becomes
     * "com.app.provider".
     */
    static void fillPlaceholders(Element e, String pkg) {
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Attr a = (Attr) at.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
        for (Element c : children(e)) fillPlaceholders(c, pkg);
    }

    // ---------------------------------------------------------------- R classes

    /** R.txt symbols in file order: "type name" -> "int"/"int[]" + value. */
    static LinkedHashMap<String, String[]> readRTxt(Path f) throws IOException {
        LinkedHashMap<String, String[]> syms = new LinkedHashMap<>();
        if (!Files.isRegularFile(f)) return syms;
        for (String line : Files.readAllLines(f)) {
            // Lines read "int type name value" or "int[] styleable name { ... }"; the limit of 4
            // keeps the braced list whole. The key is "type name", and lines with fewer parts are
            // skipped.
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            syms.put(p[1] + " " + p[2], new String[]{p[0], p[1], p[2], p[3]});
        }
        return syms;
    }

    static int[] parseArray(String v) {
        String in = v.replace("{", "").replace("}", "").trim();
        if (in.isEmpty()) return new int[0];
        // Example: "{ 0x0101, 0x7f01 }" gives two ints, decode reading the 0x prefix; "{ }" gives
        // an empty array.
        return Arrays.stream(in.split(",")).map(String::trim).mapToInt(s -> Integer.decode(s)).toArray();
    }

    /** Puts the framework attrs removed from declare-styleables back into R.styleable, re-sorted and re-indexed. */
    LinkedHashMap<String, String[]> restoreStyleableAttrs(LinkedHashMap<String, String[]> syms) throws Exception {
        // With nothing removed, the symbols come back unchanged and the android-all jar is never
        // opened.
        if (removedStyleableAttrs.isEmpty()) return syms;
        Map<String, Integer> ids = androidAttrIds();
        // index entries of each styleable follow its array line in R.txt
        Map<String, List<String>> members = new HashMap<>();
        // In R.txt each styleable's index entries follow its int[] line and start with its name
        // plus '_'; current tracks the last array seen.
        String current = null;
        for (String[] s : syms.values()) {
            if (!s[1].equals("styleable")) continue;
            if (s[0].equals("int[]")) current = s[2];
            else if (current != null && s[2].startsWith(current + "_")) members.computeIfAbsent(current, k -> new ArrayList<>()).add(s[2]);
        }
        Map<String, List<String[]>> added = new HashMap<>();
        for (var e : removedStyleableAttrs.entrySet()) {
            String[] arr = syms.get("styleable " + e.getKey());
            if (arr == null) continue;
            // idOf maps each existing index name to the id it pointed at, so the index can be
            // recomputed after new ids are inserted.
            int[] old = parseArray(arr[3]);
            List<Integer> all = new ArrayList<>();
            for (int v : old) all.add(v);
            Map<String, Integer> idOf = new LinkedHashMap<>();
            for (String m : members.getOrDefault(e.getKey(), List.of())) idOf.put(m, old[Integer.parseInt(syms.get("styleable " + m)[3])]);
            for (String attr : e.getValue()) {
                // An attr with no id in android.R$attr is logged and left out, and gets no index
                // entry.
                Integer id = ids.get(attr);
                if (id == null) { log("warning: android:" + attr + " not in android.R$attr; left out of R.styleable." + e.getKey()); continue; }
                // An id already in the array is not added twice, but still gets its
                // Name_android_attr index entry.
                if (!all.contains(id)) all.add(id);
                idOf.put(e.getKey() + "_android_" + attr, id);
            }
            // Example: old array {0x7f010001} with Foo_bar = 0; adding a framework attr with id
            // 0x01010001 sorts it to {0x01010001, 0x7f010001}, giving Foo_android_attr = 0 and
            // moving Foo_bar to 1.
            Collections.sort(all);
            arr[3] = all.stream().map(v -> String.format("0x%08x", v)).collect(Collectors.joining(", ", "{ ", " }"));
            for (var m : idOf.entrySet()) {
                String k = "styleable " + m.getKey();
                String[] sym = syms.get(k);
                // New index entries start with an empty value that the next line fills, and are
                // held in added to be placed later.
                if (sym == null) added.computeIfAbsent(e.getKey(), x -> new ArrayList<>()).add(sym = new String[]{"int", "styleable", m.getKey(), ""});
                sym[3] = String.valueOf(all.indexOf(m.getValue()));
            }
            count("7 styleable attrs restored", e.getValue().size());
        }
        // The rebuilt map keeps the original order and inserts each new index entry right after
        // its styleable's array line.
        LinkedHashMap<String, String[]> result = new LinkedHashMap<>();
        for (var e : syms.entrySet()) {
            result.put(e.getKey(), e.getValue());
            if (e.getValue()[0].equals("int[]"))
                for (String[] s : added.getOrDefault(e.getValue()[2], List.of())) result.put("styleable " + s[2], s);
        }
        return result;
    }

    int writeRClasses(String appPkg, List<Aar> aars) throws Exception {
        Path rtxt = aaptDir.resolve("R.txt");
        LinkedHashMap<String, String[]> syms = readRTxt(rtxt);
        // R.txt is rewritten with the restored entries, so it matches the R classes.
        syms = restoreStyleableAttrs(syms);
        StringBuilder rt = new StringBuilder();
        for (String[] s : syms.values()) rt.append(String.join(" ", s)).append('\n');
        Files.writeString(rtxt, rt);

        // The app package and each extraPackages entry get the full R; the set drops duplicates.
        Set<String> fullPkgs = new LinkedHashSet<>();
        fullPkgs.add(appPkg);
        for (String p : args.getOrDefault("extraPackages", "").split(":")) if (!p.isBlank()) fullPkgs.add(p.trim());
        Map<String, Set<String>> libPkgs = new TreeMap<>();
        StringBuilder missing = new StringBuilder();
        for (Aar a : aars) {
            Path mf = a.dir.resolve("AndroidManifest.xml");
            LinkedHashMap<String, String[]> lib = readRTxt(a.dir.resolve("R.txt"));
            if (lib.isEmpty() || !Files.isRegularFile(mf)) continue;
            String lpkg = manifestPackage(mf);
            // An AAR with no package, or whose package already gets the full R, is skipped.
            if (lpkg.isEmpty() || fullPkgs.contains(lpkg)) continue;
            // Two AARs sharing a package get the union of their symbols in one R class.
            Set<String> keep = libPkgs.computeIfAbsent(lpkg, k -> new HashSet<>());
            for (String k : lib.keySet()) {
                if (syms.containsKey(k)) keep.add(k);
                else missing.append(lpkg).append(' ').append(k).append('\n');
            }
        }
        // Library symbols absent from the merged R.txt are listed here rather than failing the
        // build.
        Files.writeString(aaptDir.resolve("R-symbols-without-resource.txt"), missing);

        String full = rBody(syms, null);
        for (String p : fullPkgs) writeR(p, full);
        for (var e : libPkgs.entrySet()) writeR(e.getKey(), rBody(syms, e.getValue()));
        // Returns the number of R classes written.
        return fullPkgs.size() + libPkgs.size();
    }

    /** The R class text after the package line; only the keys in {@code keep} if not null. */
    static String rBody(LinkedHashMap<String, String[]> syms, Set<String> keep) {
        // Types are grouped into nested classes sorted by name; fields keep R.txt order inside
        // each. Example: "int string app_name 0x7f0b0001" becomes public static final int app_name
        // = 0x7f0b0001; in class string.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (var e : syms.entrySet()) {
            if (keep != null && !keep.contains(e.getKey())) continue;
            String[] s = e.getValue();
            // A symbol named like a Java keyword is left out, since it cannot be a field name.
            if (JAVA_KEYWORDS.contains(s[2])) continue;
            StringBuilder sb = types.computeIfAbsent(s[1], k -> new StringBuilder());
            if (s[0].equals("int[]"))
                sb.append("        public static final int[] ").append(s[2]).append(" = ").append(s[3]).append(";\n");
            else
                sb.append("        public static final int ").append(s[2]).append(" = ").append(s[3]).append(";\n");
        }
        // The private constructors keep R and its nested classes from being instantiated.
        StringBuilder out = new StringBuilder("\npublic final class R {\n    private R() {}\n");
        for (var t : types.entrySet())
            out.append("\n    public static final class ").append(t.getKey()).append(" {\n        private ")
               .append(t.getKey()).append("() {}\n").append(t.getValue()).append("    }\n");
        return out.append("}\n").toString();
    }

    void writeR(String pkg, String body) throws IOException {
        // Written under the generated-sources folder as pkg/path/R.java, overwriting any earlier
        // file.
        Path f = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        try (Writer w = Files.newBufferedWriter(f)) {
            w.write("/* Generated by tools/AndroidRes.java from aapt's R.txt. */\npackage ");
            w.write(pkg);
            w.write(";\n");
            w.write(body);
        }
    }
}
