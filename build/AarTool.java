// Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
// maven-dependency-plugin copied, puts their classes on the class path, and runs Debian's aapt
// over the app's resources and theirs, making R.java and the resources .ap_ that Robolectric reads.
// Arguments: <basedir> <main AAR folder> <test AAR folder>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Only the main AARs feed resDirs and packages. The test call passes null for both, so
        // unpack extracts the test AARs' classes into target/test-classes and skips collecting
        // resources and packages.
        unpack(Paths.get(args[1]), target.resolve("aar"), target.resolve("classes"), resDirs, packages);
        unpack(Paths.get(args[2]), target.resolve("aar-test"), target.resolve("test-classes"), null, null);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites existing outputs, and -m writes R.java into package-named folders under
        // the -J folder. --auto-add-overlay lets the library -S folders add resources the app does
        // not define. The app's own res is listed first, and aapt gives the leftmost -S folder
        // precedence when a resource is defined in several.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Each library package gets its own R class. For example, packages a.b and c.d are passed
        // as "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Path apk = target.resolve("resources.ap_");
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the build, with
        // the whole command in the message.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        // Written under test-classes so the properties sit on the test class path, pointing at the
        // manifest and the .ap_ made above.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", "com.mobile.cloudcubic");
        try (OutputStream out = Files.newOutputStream(config)) { props.store(out, null); }
    }

    /**
     * Extracts each AAR into into/<name> and its jars into classes. When resDirs is non-null, it
     * also collects non-empty res folders and the packages of AARs that have resources. A missing
     * aars folder does nothing.
     */
    static void unpack(Path aars, Path into, Path classes, List<String> resDirs, List<String> packages) throws IOException {
        if (!Files.isDirectory(aars)) return;
        Files.createDirectories(classes);
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) { for (Path f : ds) files.add(f); }
        // Sorting by file name keeps resDirs and the overwrite order in classes the same on every
        // run. For example, a.aar is handled before b.aar, so b's classes replace a's where paths
        // collide.
        Collections.sort(files);
        for (Path aar : files) {
            // Only a trailing .aar is stripped, so lib-1.0.aar unpacks to into/lib-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = into.resolve(name);
            unzip(aar, dir);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzip(jar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                // Jars from libs/ share the same classes folder, in directory-listing order rather
                // than sorted order.
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : ds) unzip(j, classes); }
            }
            if (resDirs == null) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The folder is added only if it has at least one entry, so aapt never gets an
                // empty -S folder.
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) { if (ds.iterator().hasNext()) resDirs.add(res.toString()); }
            }
            Path rtxt = dir.resolve("R.txt");
            // A package is collected only when R.txt exists and is non-empty. The manifest must
            // then exist, or readAllBytes throws and the build fails.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
                // The first package="..." match wins. A package already taken from another AAR is
                // not added twice.
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing and then checking the prefix drops entries whose name would land
                // outside dest, such as ../x.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent folders are created because an archive need not hold directory entries
                // for them.
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the zip stream reports end of input at each
                // entry's boundary.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
