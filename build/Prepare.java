// Build helper, run by exec-maven-plugin in generate-sources (see pom.xml):
// runs the support-library AARs through Jetifier, unzips every AAR's classes onto target/classes,
// collects each AAR's res/ and package, and runs Debian's aapt to make R and the resource apk.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Prepare {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        Path classes = target.resolve("classes"), exploded = target.resolve("aar-exploded");
        Files.createDirectories(classes);
        // aapt package with -m writes R sources under the -J directory and the resource package to
        // the -F file; the app's own res is the first -S, and each AAR's res is appended after it
        // in the loop below.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", target.resolve("generated-sources/r").toString(), "-F", target.resolve("app.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString(), "-S", base.resolve("src/main/res").toString()));
        Files.createDirectories(target.resolve("generated-sources/r"));
        Set<String> packages = new TreeSet<>();
        // listFiles returns null when target/aars does not exist, so that directory has to be
        // filled before this runs.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the unpack order, so whichever jar writes a given class path last is the
        // same on every run.
        Arrays.sort(aars);
        for (File aar : aars) {
            // Only AARs whose names start with this prefix go through Jetifier; from here on the
            // converted copy stands in for the original.
            if (aar.getName().startsWith("io.github.scwang90")) aar = jetify(aar, target.resolve("aars-jetified"));
            Path dir = exploded.resolve(aar.getName());
            unzip(aar, dir, null);
            // Entries under META-INF/ are skipped so the jars' manifests and signatures stay out
            // of target/classes; later jars overwrite earlier files of the same name.
            for (File jar : jars(dir)) unzip(jar, classes, "META-INF/");
            Path manifest = dir.resolve("AndroidManifest.xml");
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
            // A manifest without a package attribute adds nothing.
            if (m.find()) packages.add(m.group(1));
            if (Files.isDirectory(dir.resolve("res"))) { command.add("-S"); command.add(dir.resolve("res").toString()); }
        }
        // The TreeSet keeps the names sorted and unique, and aapt makes an R class for each;
        // packages a.b and c.d become "a.b:c.d".
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Process p = new ProcessBuilder(command).inheritIO().start();
        // inheritIO sends aapt's output to the build log, and a nonzero exit fails the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Writes the converted AAR under outDir with the same file name, using Jetifier's default
     * mapping config.
     */
    static File jetify(File aar, Path outDir) throws IOException {
        Files.createDirectories(outDir);
        File out = outDir.resolve(aar.getName()).toFile();
        Processor processor = Processor.Companion.createProcessor(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null);
        processor.transform(Collections.singleton(new FileMapping(aar, out)), true);
        return out;
    }

    /**
     * Collects classes.jar plus any jars in libs/; either may be absent, giving an empty list.
     */
    static List<File> jars(Path dir) {
        List<File> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar").toFile());
        File[] libs = dir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
        if (libs != null) jars.addAll(Arrays.asList(libs));
        return jars;
    }

    static void unzip(File zip, Path dir, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (skipPrefix != null && e.getName().startsWith(skipPrefix))) continue;
                Path to = dir.resolve(e.getName()).normalize();
                // Parent directories are made per entry because directory entries are skipped and
                // may not exist in the zip at all.
                Files.createDirectories(to.getParent());
                // Copies only the current entry, since the stream stops at the entry's end until
                // getNextEntry is called.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
