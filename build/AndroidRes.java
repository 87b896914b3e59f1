// Build helper (JDK only), run by antrun at generate-sources: java build/AndroidRes.java BASEDIR TARGET
// 1. unpacks each AAR that maven-dependency-plugin copied to TARGET/aar (TARGET/aar-test): the AAR to
//    TARGET/aar/NAME/, its classes.jar and libs/*.jar into TARGET/classes (TARGET/test-classes);
// 2. runs Debian's aapt 1 once over the app's res and every library's res: R.java for the app and each
//    library package into TARGET/generated-sources/aapt, and the resources apk TARGET/app-resources.apk.
// aapt 1 rejects three newer constructs, rewritten in a copy: values <id name="x"/>, format= on android:
// attrs in declare-styleable, and forward "@id/" references outside values.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main runs the steps in a fixed order: unpack the AARs, return early when the resources apk is
 * newer than every input, copy the app's res through rewrite, then run aapt once.
 */
public class AndroidRes {
    /**
     * Passed to aapt with -I so that references to framework resources and android: attributes
     * resolve; the build host must have this file.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // No argument check: fewer than two arguments end in ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<Path> libRes = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        unpack(target.resolve("aar"), target.resolve("classes"), libRes, packages);
        // Test AARs only give classes; the null lists make unpack skip collecting res dirs and
        // packages, so test libraries never reach aapt.
        unpack(target.resolve("aar-test"), target.resolve("test-classes"), null, null);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path apk = target.resolve("app-resources.apk");
        Path rDir = target.resolve("generated-sources/aapt");
        // newest gives 0 for a missing path, so an absent assets dir never forces a run; the aar
        // dir holds both the .aar files and their unpacked trees.
        long newest = Math.max(newest(appRes), Math.max(newest(assets), newest(manifest)));
        newest = Math.max(newest, newest(target.resolve("aar")));
        // Example: apk written at time 1000 and newest input at 900, so aapt is skipped; the
        // unpacking above has still run, so the jars are current either way.
        if (Files.exists(apk) && Files.exists(rDir) && Files.getLastModifiedTime(apk).toMillis() >= newest) {
            return;
        }
        Path appResCopy = target.resolve("res-app");
        // Cleared first so that a file deleted from src/main/res does not survive in the copy.
        deleteTree(appResCopy);
        if (Files.isDirectory(appRes)) {
            copyRewritten(appRes, appResCopy);
        } else {
            // aapt always gets -S for this dir, so it must exist even when the app has no res.
            Files.createDirectories(appResCopy);
        }
        // Wiped so that R.java of a package that is no longer a dependency does not linger.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The app's copy is the first -S and so wins over a library resource of the same name;
        // --auto-add-overlay lets the later dirs add resources the first lacks, and -m makes
        // package dirs under -J.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appResCopy.toString()));
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // aapt writes one more R.java per colon-separated package, with the same ids as the app's
        // R.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The apk is deleted so that a failed run can't leave an apk whose time passes the
        // up-to-date check on the next run.
        if (p.waitFor() != 0) {
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed");
        }
    }

    /** Unzips each AAR of dir once; its jars go into classesDir; res dirs and packages are collected. */
    static void unpack(Path dir, Path classesDir, List<Path> libRes, List<String> packages) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so that the -S order and the package order are the same on every run.
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesDir);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = dir.resolve(name);
            Path stamp = out.resolve(".unpacked");
            // Unpacks again when the stamp is missing or older than the AAR, or when the marker in
            // classesDir is gone, as after the classes dir alone was cleaned. Example: foo-1.0.aar
            // gives dir/foo-1.0/.unpacked and classesDir/.aar2-foo-1.0.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0
                    || !Files.exists(classesDir.resolve(".aar2-" + name))) {
                deleteTree(out);
                unzip(aar, out, n -> true);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) {
                    jars.add(out.resolve("classes.jar"));
                }
                if (Files.isDirectory(out.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) {
                        s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // Every jar is unzipped straight into classesDir, so a later jar overwrites a
                // class of the same name; module-info.class is dropped too.
                for (Path jar : jars) {
                    // Kotlin needs META-INF/*.kotlin_module to see a library's top-level functions
                    unzip(jar, classesDir, n -> (!n.startsWith("META-INF/") || n.endsWith(".kotlin_module"))
                            && !n.endsWith("module-info.class"));
                }
                Path res = out.resolve("res");
                if (Files.isDirectory(res)) {
                    // Library res is rewritten in place only here, right after unzipping, so each
                    // tree is rewritten once per unpack.
                    rewriteInPlace(res);
                }
                // The stamps are written last, so a failure above leaves none and the next run
                // unpacks again.
                Files.writeString(stamp, "");
                Files.writeString(classesDir.resolve(".aar2-" + name), "");
            }
            if (libRes == null) {
                continue;
            }
            Path res = out.resolve("res");
            // A res tree that holds only directories is not passed to aapt.
            if (Files.isDirectory(res) && newest(res) > 0 && hasFiles(res)) {
                libRes.add(res);
            }
            Path rTxt = out.resolve("R.txt");
            // A package is added only for an AAR with a non-empty R.txt, and only once even if two
            // AARs declare it.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                if (pkg != null && !packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Takes the first package="..." anywhere in the text by regex, not by XML parsing; null when
     * the file is missing or has none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    interface NameFilter {
        boolean accept(String name);
    }

    /**
     * Directory entries are skipped, parents being made per file; an entry whose normalized path
     * leaves out, such as "../x", is skipped too.
     */
    static void unzip(Path zip, Path out, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) {
                    continue;
                }
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) {
                    continue;
                }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static final Pattern VALUES_ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Name before format keeps group 1; format before name joins groups 2 and 3. Example: <attr
     * name="android:text" format="string"/> becomes <attr name="android:text"/>.
     */
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"|(<attr)\\s+format=\"[^\"]*\"(\\s+name=\"android:[^\"]+\")");

    static String rewrite(String dirName, String text) {
        if (dirName.startsWith("values")) {
            text = VALUES_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
            Matcher m = ANDROID_ATTR_FORMAT.matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : m.group(2) + m.group(3)));
            }
            m.appendTail(sb);
            return sb.toString();
        }
        return text.replace("\"@id/", "\"@+id/");
    }

    static void rewriteInPlace(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                String out = rewrite(f.getParent().getFileName().toString(), text);
                if (!out.equals(text)) {
                    Files.writeString(f, out);
                }
            }
        }
    }

    static void copyRewritten(Path from, Path to) throws IOException {
        // Files.walk lists a directory before its contents, so each dest dir exists before its
        // files are written.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(dest);
                } else if (f.toString().endsWith(".xml")) {
                    Files.writeString(dest, rewrite(f.getParent().getFileName().toString(), Files.readString(f)));
                } else {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) {
            return 0;
        }
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts a/b before a, so each dir is already empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }
}
