// Build helper (JDK only), run by Maven in generate-sources: puts the AARs' classes on the class
// paths, compiles the resources with Debian's aapt into R classes and target/resources.ap_, and
// points Robolectric at them. Args: <target dir> <framework-res.apk>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Tool {
    static final String APP = "com.melvitro.oko24";

    public static void main(String[] a) throws Exception {
        Path target = Paths.get(a[0]), aars = target.resolve("aars"), gen = target.resolve("generated-sources/r");
        List<String> main = list(target.resolve("aars-main.txt")), test = list(target.resolve("aars-test.txt"));
        // An AAR on both paths stays only in main. It is unpacked once and its classes land in
        // target/classes.
        test.removeAll(main);
        List<Path> res = new ArrayList<>();
        // The staged app res is the first -S directory, ahead of every AAR's res.
        res.add(stage(Paths.get("src/main/res"), target.resolve("res")));
        Map<String, Path> rTxt = new LinkedHashMap<>();
        for (String aar : concat(main, test)) {
            Path dir = aars.resolve(Paths.get(aar).getFileName().toString());
            unzip(Files.newInputStream(Paths.get(aar)), dir, false);
            // An AAR from aars-main.txt feeds target/classes, and a test-only one feeds
            // target/test-classes.
            Path out = target.resolve(main.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
            // Only .class and .kotlin_module entries are copied, and a later jar overwrites a
            // same-named file from an earlier one.
            for (Path jar : jars) unzip(Files.newInputStream(jar), out, true);
            // fixIds edits the unpacked values files in place, so a rerun finds nothing left to
            // change.
            if (Files.isDirectory(dir.resolve("res"))) res.add(fixIds(dir.resolve("res")));
            String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // An AAR's R.txt is kept under its manifest package only if both exist; a repeated
            // package keeps the later path.
            if (m.find() && Files.exists(dir.resolve("R.txt"))) rTxt.put(m.group(1), dir.resolve("R.txt"));
        }
        // -m with -J writes R.java under package directories in gen. -I links against the
        // framework resources, -F writes the packaged resources, and --auto-add-overlay lets later
        // -S dirs add new resources.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", a[1], "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        for (Path r : res) { cmd.add("-S"); cmd.add(r.toString()); }
        Files.createDirectories(gen);
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path appR = gen.resolve(APP.replace('.', '/') + "/R.java");
        String r = new String(Files.readAllBytes(appR));
        // aapt 1 knows no navigation type: the graphs were compiled as xml, R.navigation gets their ids back.
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        try (Stream<Path> s = Files.list(Paths.get("src/main/res/navigation"))) {
            for (Path p : s.collect(Collectors.toList())) {
                // A graph main.xml yields the field main, which aliases R.xml.main made from its
                // staged copy.
                String n = p.getFileName().toString().replace(".xml", "");
                nav.append("        public static final int ").append(n).append(" = xml.").append(n).append(";\n");
            }
        }
        // The last '}' closes class R, so navigation becomes its final member, followed by the
        // closing braces.
        r = r.substring(0, r.lastIndexOf('}')) + nav + "    }\n}\n";
        Files.write(appR, r.getBytes());
        Set<String> known = new HashSet<>();
        String cls = "";
        // Collects the app's int and int[] fields as class.field: a field title under class string
        // becomes string.title.
        for (String line : r.split("\n")) {
            Matcher c = Pattern.compile("class (\\w+)").matcher(line), f = Pattern.compile("public static final int(?:\\[\\])? (\\w+)").matcher(line);
            if (line.contains("static final class") && c.find()) cls = c.group(1);
            else if (f.find()) known.add(cls + "." + f.group(1));
        }
        // One R per library package, holding the names of its R.txt with the app's ids.
        for (Map.Entry<String, Path> e : rTxt.entrySet()) {
            // The app's own R is aapt's output and is not replaced.
            if (e.getKey().equals(APP)) continue;
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String line : Files.readAllLines(e.getValue())) {
                // R.txt lines read type, class, name, value, and only names the app's R has are
                // kept. So 'int string title …' becomes 'int title = APP.R.string.title', and
                // library code uses the app's ids.
                String[] w = line.split(" ");
                if (w.length < 3 || !known.contains(w[1] + "." + w[2])) continue;
                classes.computeIfAbsent(w[1], k -> new StringBuilder()).append("        public static final ").append(w[0])
                        .append(' ').append(w[2]).append(" = ").append(APP).append(".R.").append(w[1]).append('.').append(w[2]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            classes.forEach((k, v) -> src.append("    public static final class ").append(k).append(" {\n").append(v).append("    }\n"));
            Path p = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(p.getParent());
            Files.write(p, src.append("}\n").toString().getBytes());
        }
        // Robolectric reads com/android/tools/test_config.properties from the test class path to
        // find the manifest, resource APK and package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=" + APP + "\n").getBytes());
    }

    /**
     * Paths are split by the platform separator. A blank file gives an empty, mutable list rather
     * than one empty entry.
     */
    static List<String> list(Path p) throws IOException {
        String s = new String(Files.readAllBytes(p)).trim();
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    static List<String> concat(List<String> x, List<String> y) { List<String> l = new ArrayList<>(x); l.addAll(y); return l; }

    // Unzips an archive; with classesOnly, just its classes and Kotlin module files.
    static void unzip(InputStream in, Path dir, boolean classesOnly) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || (classesOnly && !e.getName().endsWith(".class") && !e.getName().endsWith(".kotlin_module"))) continue;
                Path p = dir.resolve(e.getName()).normalize();
                // normalize resolves '..', so an entry such as ../x that would land outside dir
                // fails startsWith and is skipped.
                if (!p.startsWith(dir)) continue;
                Files.createDirectories(p.getParent());
                // Copying from z takes only the current entry's bytes.
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // The app's res, with navigation dirs staged as xml for aapt 1.
    static Path stage(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = from.relativize(p);
                // Only a leading navigation is renamed: navigation/a.xml goes to xml/a.xml and
                // navigation-land goes to xml-land.
                Path out = to.resolve(rel.toString().replaceFirst("^navigation", "xml"));
                Files.createDirectories(out.getParent());
                // XML is rewritten so that @navigation/ references become @xml/; other files are
                // copied unchanged.
                if (p.toString().endsWith(".xml"))
                    Files.write(out, new String(Files.readAllBytes(p)).replace("@navigation/", "@xml/").getBytes());
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to;
    }

    // aapt 1 rejects <id name="…"/> in values.
    static Path fixIds(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files sitting directly in a directory named values or values-something are
            // read.
            for (Path p : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                String x = new String(Files.readAllBytes(p));
                // <id name="x"/> becomes <item type="id" name="x"/>, and unchanged files are not
                // rewritten.
                String y = x.replaceAll("<id name=", "<item type=\"id\" name=");
                if (!x.equals(y)) Files.write(p, y.getBytes());
            }
        }
        return res;
    }
}
