// Build step run by the pom in generate-sources: puts the classes of the AARs on the class paths,
// compiles the AIDL interfaces with Debian's aidl and makes R and the resource table with aapt.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {
    /**
     * The first unpackAars call must run before aapt, because it fills resDirs and packages, which
     * become the extra -S directories and the --extra-packages value. args[0] is the project base
     * directory. args[1] is the framework resource file given to aapt with -I.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        unpackAars(target.resolve("aars"), target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
        // Test AARs only add classes to test-classes. The null arguments skip copying resources
        // and reading manifests.
        unpackAars(target.resolve("test-aars"), target.resolve("test-classes"), null, null, null);

        Path aidlSrc = base.resolve("src/main/aidl");
        Path aidlOut = target.resolve("generated-sources/aidl");
        Files.createDirectories(aidlOut);
        // list returns an empty list when src/main/aidl is absent, so aidl never runs. Otherwise
        // each file is compiled in sorted order, with the source root on the include path so
        // imports between interfaces resolve.
        for (Path aidl : list(aidlSrc, ".aidl")) {
            run("aidl", "--lang=java", "-I" + aidlSrc, "-o", aidlOut.toString(), aidl.toString());
        }

        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // -m creates the package directories for R under -J. --auto-add-overlay lets the AAR
        // resource directories added after the project's own add resources the project does not
        // define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // Joining with ":" yields one R class per AAR package. With no packages, the value is an
        // empty string.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        run(cmd.toArray(new String[0]));
    }

    /**
     * Only the ".aar" suffix is meant to be removed, but replace removes every occurrence of that
     * text from the file name. The result names the per-library directory under resOut.
     */
    static void unpackAars(Path dir, Path classes, Path resOut, List<String> resDirs, List<String> packages)
            throws IOException {
        for (Path aar : list(dir, ".aar")) {
            String name = aar.getFileName().toString().replace(".aar", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/.*\\.jar")) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (resOut != null && e.getName().startsWith("res/") && !e.isDirectory()) {
                        Path out = resOut.resolve(name).resolve(e.getName());
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    } else if (packages != null && e.getName().equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        // A package is recorded only when the AAR has resource files, matching the
                        // condition for adding its res directory below. Only the first package
                        // attribute in the manifest is used.
                        if (m.find() && hasRes(zip)) {
                            packages.add(m.group(1));
                        }
                    }
                }
                // hasRes scans every entry again. The path added here is the directory the copies
                // above wrote into.
                if (resDirs != null && hasRes(zip)) {
                    resDirs.add(resOut.resolve(name).resolve("res").toString());
                }
            }
        }
    }

    static boolean hasRes(ZipFile zip) {
        return Collections.list(zip.entries()).stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    /**
     * Only .class files are written, and existing files are replaced. A class present in several
     * jars ends up as the copy from the last jar processed.
     */
    static void unzip(InputStream jar, Path into) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = into.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            // The walk is recursive, and sorting keeps the processing order stable across runs.
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void run(String... cmd) throws Exception {
        // inheritIO sends the tool's output to the build log. A nonzero exit throws with the full
        // command line and ends main.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
