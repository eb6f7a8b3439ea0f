// Build helper run by exec-maven-plugin (java tools/AndroidBuild.java ...) in generate-sources.
// 1. unpacks every AAR (list written by maven-dependency-plugin:build-classpath): classes.jar and libs/*.jar
//    go into target/classes (test-only AARs into target/test-classes), res/ and assets/ into target/android/
// 2. rewrites the few aapt2-only constructs of AAR resources that Debian's aapt (aapt1) rejects
// 3. compiles android-sdk-supplement/ (public API 30-35 framework symbols with their real IDs) into an
//    extra "android" include package, then runs aapt once for app + AAR resources:
//    R.java for the app package and every library package, and target/android/resources.ap_
// 4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
// 5. copies the first-commit source files listed in the "sources" list (paths under src/main/java) into
//    target/generated-sources/app, the build's source root, so that only the files listed there are compiled
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Every method is static and reads the shared opts map. main fills that map from the command line
 * before anything else runs, so opt and getOrDefault only give results after that point.
 */
public class AndroidBuild {
  /**
   * Holds the key=value arguments in the order given; if a key appears twice, the later value
   * replaces the earlier one.
   */
  static Map<String, String> opts = new LinkedHashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // Each argument is split at its first '=', so "res=src/main/res" gives key "res" and value
      // "src/main/res", and "a=b=c" gives key "a" and value "b=c". An argument with no '=' makes
      // indexOf return -1, and substring(0, -1) then throws.
      int i = a.indexOf('=');
      opts.put(a.substring(0, i), a.substring(i + 1));
    }
    Path base = Paths.get(opt("basedir")).toAbsolutePath();
    Path target = base.resolve("target");
    Path work = target.resolve("android");
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path gen = target.resolve("generated-sources/aapt");
    Path aarRes = work.resolve("aar-res");
    Path assets = work.resolve("assets");
    String aapt = opts.getOrDefault("aapt", "aapt");
    // Sources are copied before the framework check and before the up-to-date check, so the
    // compiled source root is refreshed on every run, even when the resource steps are skipped.
    if (opts.containsKey("sources")) copySources(base, target.resolve("generated-sources/app"));

    if (!Files.exists(Paths.get(opt("framework")))) {
      throw new IllegalStateException(opt("framework") + " missing: apt-get update && apt-get install -y aapt android-framework-res");
    }
    // A missing list file gives an empty list. The test list is taken as the full set of AARs, and
    // mainSet marks which of them are main. The two lists must spell each path the same way,
    // because Path equality is textual.
    List<Path> mainAars = readList(target.resolve("aar-main.txt"));
    List<Path> allAars = readList(target.resolve("aar-test.txt"));
    Set<Path> mainSet = new HashSet<>(mainAars);

    // Skip everything if inputs did not change since the last run.
    Path manifest = base.resolve(opt("manifest"));
    Path appRes = base.resolve(opt("res"));
    Path appAssets = base.resolve(opts.getOrDefault("assets", "src/main/assets"));
    String supplementOpt = opts.getOrDefault("supplement", "none");
    Path supplementDir = supplementOpt.equals("none") ? null : base.resolve(supplementOpt);
    // The supplement option comes first in the stamp, so switching it to or from "none" forces a
    // rebuild even when no file changed.
    String stamp = supplementOpt + "\n" + stamp(allAars, manifest, appRes, appAssets,
        supplementDir == null ? appRes : supplementDir, base.resolve("tools/AndroidBuild.java"));
    Path stampFile = work.resolve("stamp.txt");
    Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
    // Skipping needs three things: an identical stamp, the Robolectric config file, and the unpack
    // marker. A run that stopped partway is missing at least the stamp, so it is redone.
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(testConfig)
        && Files.exists(classes.resolve(".aar-classes-done"))) {
      return; // up to date
    }
    // Only work and gen are cleared, so resources and R classes from a dropped AAR disappear. The
    // class directories are only created, so classes unpacked earlier stay in place.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(aarRes);
    Files.createDirectories(assets);
    Files.createDirectories(gen);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);

    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    Map<String, List<String>> libSymbols = new LinkedHashMap<>(); // package -> lines of the AAR's R.txt
    String appPackage = manifestPackage(Files.readString(manifest));
    int idx = 0;
    for (Path aar : allAars) {
      boolean isMain = mainSet.contains(aar);
      Path classOut = isMain ? classes : testClasses;
      // The three-digit index keeps each AAR's resource directory unique even when two AARs share
      // a file name. For example, the third AAR "core.aar" becomes "002-core".
      String name = String.format("%03d-%s", idx++, aar.getFileName().toString().replaceAll("\\.aar$", ""));
      Path resOut = aarRes.resolve(name).resolve("res");
      boolean hasRes = false;
      String rTxt = null, pkg = null;
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Jars are unpacked from every AAR. Resources, assets, the manifest and R.txt are read
          // only from main AARs.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = zf.getInputStream(e)) { unjar(in, classOut); }
          } else if (isMain && n.startsWith("res/")) {
            // substring(4) drops the "res/" prefix, so "res/values/values.xml" lands at
            // resOut/values/values.xml. substring(7) below drops "assets/" in the same way.
            copy(zf, e, resOut.resolve(n.substring(4)));
            hasRes = true;
          } else if (isMain && n.startsWith("assets/")) {
            copy(zf, e, assets.resolve(n.substring(7)));
          } else if (isMain && n.equals("AndroidManifest.xml")) {
            pkg = manifestPackage(new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
          } else if (isMain && n.equals("R.txt")) {
            rTxt = new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
          }
        }
      }
      if (hasRes) resDirs.add(resOut);
      // A library R class is made only for an AAR with its own package (not the app's) and a
      // non-blank R.txt. AARs that share a package have their lines merged into one list.
      if (pkg != null && !pkg.equals(appPackage) && rTxt != null && !rTxt.isBlank()) {
        packages.add(pkg);
        libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(List.of(rTxt.split("\n")));
      }
    }
    // The marker is written only after every AAR's jars are unpacked, and it is one of the
    // up-to-date conditions.
    Files.writeString(classes.resolve(".aar-classes-done"), "");
    // App assets are copied after library assets, so an app file with the same relative path
    // overwrites the library's copy.
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);

    // Rewrites are applied to the extracted library copies only; the app's own res directory is
    // not in resDirs and is left untouched.
    normalize(resDirs);
    // aapt1 resolves @id/x only if "@+id/x" was seen earlier; aapt2 collects them first. Declare every id
    // used by app or library layouts in one extra values file.
    Path idsRes = work.resolve("ids/res");
    // The id scan covers the app resources as well, so ids used only by app layouts are declared
    // too.
    List<Path> all = new ArrayList<>(resDirs);
    if (Files.isDirectory(appRes)) all.add(appRes);
    writeIds(all, idsRes.resolve("values/ids.xml"));
    // The generated ids directory is added after the scan and becomes the last -S directory.
    resDirs.add(idsRes);

    // Extra include package: public framework resources added in API 30..35, with their real IDs.
    Path supplement = work.resolve("android-sdk-supplement.apk");
    if (supplementDir != null) {
      run(List.of(aapt, "package", "-f", "-x", "-M", supplementDir.resolve("AndroidManifest.xml").toString(),
          "-S", supplementDir.resolve("res").toString(), "-F", supplement.toString()));
    }

    Path apk = work.resolve("resources.ap_");
    // Without -x, this aapt run treats the framework and the supplement as -I include packages,
    // writes R.java under gen, and writes the symbol list into work.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-crunch",
        "-m", "-J", gen.toString(), "-M", manifest.toString(),
        "-I", opt("framework"), "-A", assets.toString(), "-F", apk.toString(),
        "--output-text-symbols", work.toString()));
    if (supplementDir != null) { cmd.add("-I"); cmd.add(supplement.toString()); }
    // aapt scans several -S directories left to right and lets the first match win. App resources
    // therefore override library ones, and the generated ids come last.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // The full command line is saved so the aapt step can be rerun by hand.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    long t0 = System.nanoTime();
    // This run writes work/R.txt, the file that the library R classes read their IDs from.
    run(cmd);
    long t1 = System.nanoTime();
    // Library R classes: only the symbols listed in each AAR's R.txt, with the IDs aapt gave them (work/R.txt).
    // (aapt --extra-packages would write every symbol into every library R class: ~60x more code for javac.)
    writeLibraryRClasses(work.resolve("R.txt"), libSymbols, gen);
    System.out.printf("[android] aapt %.1fs, library R classes %.1fs%n", (t1 - t0) / 1e9, (System.nanoTime() - t1) / 1e9);

    // The config gives Robolectric the manifest, the merged assets, the linked resource file, and
    // the package that holds R.
    Files.createDirectories(testConfig.getParent());
    Files.writeString(testConfig,
        "android_merged_manifest=" + manifest + "\n"
            + "android_merged_assets=" + assets + "\n"
            + "android_resource_apk=" + apk + "\n"
            + "android_custom_package=" + appPackage + "\n");
    // The stamp is written last, so a failure at any earlier step leaves the old stamp behind and
    // the next run rebuilds.
    Files.writeString(stampFile, stamp);
    System.out.println("[android] " + allAars.size() + " AARs (" + mainAars.size() + " main), "
        + packages.size() + " library R packages, " + apk);
  }

  /**
   * Each non-blank line of the list that does not start with '#' is a path relative to sourceRoot.
   * A listed file that is missing stops the build.
   */
  static void copySources(Path base, Path out) throws IOException {
    Path from = base.resolve(opts.getOrDefault("sourceRoot", "src/main/java"));
    Set<Path> wanted = new HashSet<>();
    for (String line : Files.readAllLines(base.resolve(opt("sources")))) {
      String f = line.trim();
      if (f.isEmpty() || f.startsWith("#")) continue;
      Path src = from.resolve(f), dst = out.resolve(f);
      if (!Files.isRegularFile(src)) throw new IllegalStateException("listed in " + opt("sources") + " but missing: " + f);
      wanted.add(dst);
      byte[] data = Files.readAllBytes(src);
      // A file whose bytes are unchanged is not rewritten and keeps its modification time.
      if (Files.exists(dst) && Arrays.equals(Files.readAllBytes(dst), data)) continue;
      Files.createDirectories(dst.getParent());
      Files.write(dst, data);
    }
    // Any regular file under out that is not listed is deleted, so removing a line drops that file
    // from compilation. Directories are left in place.
    if (Files.isDirectory(out)) {
      try (var s = Files.walk(out)) {
        for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) if (!wanted.contains(p)) Files.delete(p);
      }
    }
    System.out.println("[android] " + wanted.size() + " source files from " + opt("sources"));
  }

  static void writeLibraryRClasses(Path appRTxt, Map<String, List<String>> libSymbols, Path gen) throws IOException {
    Map<String, String> values = new HashMap<>(); // "type name" -> value
    // Each app R.txt line has the form "type-kind type name value". Splitting into at most four
    // fields keeps an int[] value such as "{ 0x1, 0x2 }" whole. For example, "int string app_name
    // 0x7f0b0001" maps "string app_name" to "0x7f0b0001".
    for (String line : Files.readAllLines(appRTxt)) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
    }
    int missing = 0;
    for (var e : libSymbols.entrySet()) {
      Map<String, Map<String, String>> byType = new TreeMap<>();
      for (String line : e.getValue()) {
        // Library lines supply only the type and name. The value always comes from the app's
        // linked R.txt, because the IDs in a library's own R.txt are not the ones aapt assigned
        // here.
        String[] f = line.trim().split(" ", 4);
        if (f.length < 3) continue;
        String v = values.get(f[1] + " " + f[2]);
        if (v == null) { missing++; continue; }
        // The declaration keeps the library's int or int[] kind. For example, "int[] styleable
        // Foo" with the value "{ 0x1 }" becomes "int[] Foo = { 0x1 }".
        String decl = (f[0].equals("int[]") ? "int[] " : "int ") + f[2] + " = " + v.replace("{", "{").trim();
        byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], decl);
      }
      StringBuilder sb = new StringBuilder("/* generated by tools/AndroidBuild.java from the AAR's R.txt */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n");
      for (var t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (String d : t.getValue().values()) sb.append("    public static final ").append(d).append(";\n");
        sb.append("  }\n");
      }
      sb.append("}\n");
      // The package "androidx.core" gives gen/androidx/core/R.java. The TreeMaps order types and
      // names alphabetically, so the output is the same on every run.
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
    }
    if (missing > 0) System.out.println("[android] " + missing + " library R.txt symbols not found in the linked resources (skipped)");
  }

  static String opt(String k) {
    String v = opts.get(k);
    if (v == null) throw new IllegalArgumentException("missing option " + k);
    return v;
  }

  /**
   * The list is one classpath string joined with the platform path separator. Entries that are not
   * .aar files, such as plain jars, are dropped.
   */
  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    for (String s : Files.readString(f).trim().split(File.pathSeparator)) {
      if (!s.isBlank() && s.endsWith(".aar")) out.add(Paths.get(s.trim()));
    }
    return out;
  }

  /**
   * Returns the first package="..." value found anywhere in the text, or null if there is none.
   */
  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  // ---- aapt1 compatibility rewrites of library resources ----
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Matches values such as "30%", "-2.5%" or "50%p" inside a dimen tag.
   */
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  /**
   * DOTALL and a lazy body let a macro span several lines and end at its own closing tag.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  /**
   * Group 1 is the opening tag, group 2 the body, and group 3 the closing tag, so only the body is
   * rebuilt.
   */
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  /**
   * Matches self-closing attrs and attrs with a body such as enum or flag children; group 1 is the
   * name.
   */
  static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

  static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

  static void writeIds(List<Path> resDirs, Path out) throws IOException {
    TreeSet<String> ids = new TreeSet<>();
    for (Path r : resDirs) {
      try (var s = Files.walk(r)) {
        for (Path p : (Iterable<Path>) s::iterator) {
          // Files in values* directories are skipped, because they declare ids rather than
          // reference them in layouts.
          if (!p.toString().endsWith(".xml") || p.getParent().getFileName().toString().startsWith("values")) continue;
          Matcher m = ID_REF.matcher(Files.readString(p));
          while (m.find()) ids.add(m.group(1));
        }
      }
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // The TreeSet lists each id once, in sorted order, whatever number of files use it.
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.append("</resources>\n").toString());
  }

  static void normalize(List<Path> resDirs) throws IOException {
    List<Path> xmls = new ArrayList<>();
    for (Path r : resDirs) {
      try (var s = Files.walk(r)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
    }
    // <macro> (aapt2 only): collect definitions, then inline @macro/ references.
    Map<String, String> macros = new HashMap<>();
    // If two files define the same macro name, the one read last wins. Definitions are removed
    // from their files after being collected.
    for (Path p : xmls) {
      if (!p.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(p);
      if (!s.contains("<macro")) continue;
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      Files.writeString(p, MACRO.matcher(s).replaceAll(""));
    }
    for (Path p : xmls) {
      String s = Files.readString(p);
      String o = s;
      boolean isValues = p.getParent().getFileName().toString().startsWith("values");
      if (!macros.isEmpty() && s.contains("@macro/")) {
        // Repeating the pass lets a macro that refers to another macro resolve, up to ten levels
        // deep. An unknown name is left as written, and quoteReplacement keeps '$' and '\' in a
        // macro body literal.
        for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
          s = MACRO_REF.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
        }
      }
      if (isValues) {
        // <id name="x"/> (aapt2 only) -> <item type="id" name="x"/>
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        // <dimen>30%</dimen> (aapt2 only) -> <item type="dimen" format="fraction">
        s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // aapt1 rejects an attr listed twice in one declare-styleable: keep the first
        if (s.contains("<declare-styleable")) {
          // Inside each styleable, the first attr with a given name is kept and later ones are
          // dropped. Text between attrs, such as comments, is copied unchanged.
          s = STYLEABLE.matcher(s).replaceAll(m -> {
            Set<String> seen = new HashSet<>();
            StringBuilder body = new StringBuilder();
            Matcher a = STYLEABLE_ATTR.matcher(m.group(2));
            int last = 0;
            while (a.find()) {
              body.append(m.group(2), last, a.start());
              // aapt1 also treats format= on an android: attr inside a styleable as a redefinition
              String attr = a.group(1).startsWith("android:")
                  ? a.group().replaceFirst("\\sformat=\"[^\"]*\"", "") : a.group();
              // The check uses the name as written, so "android:foo" and "foo" are counted as two
              // different attrs.
              if (seen.add(a.group(1))) body.append(attr);
              last = a.end();
            }
            body.append(m.group(2).substring(last));
            return Matcher.quoteReplacement(m.group(1) + body + m.group(3));
          });
        }
      }
      // A file is written only if its text changed, so untouched files keep their timestamps.
      if (!s.equals(o)) Files.writeString(p, s);
    }
  }

  // ---- helpers ----
  static void unjar(InputStream in, Path out) throws IOException {
    // The caller owns and closes the stream.
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      // Directories, jar manifests and module-info classes are never copied out.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      // Other META-INF entries are dropped, apart from Kotlin module files and service
      // registrations.
      if (n.startsWith("META-INF/") && !(n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/"))) continue;
      Path t = out.resolve(n);
      Files.createDirectories(t.getParent());
      // Service files from different jars are joined with a newline, so every provider stays
      // listed. Other entries overwrite, so the jar unpacked later wins.
      if (n.startsWith("META-INF/services/") && Files.exists(t)) {
        Files.write(t, ("\n" + new String(z.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.APPEND);
      } else {
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copy(ZipFile zf, ZipEntry e, Path t) throws IOException {
    Files.createDirectories(t.getParent());
    try (InputStream in = zf.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (var s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        // Files.walk visits a directory before its contents, so each target directory exists
        // before its files are copied.
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      // Reverse order visits the deepest paths first, so each directory is already empty when it
      // is deleted.
      s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
    }
  }

  static String stamp(List<Path> aars, Path... inputs) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Path a : aars) sb.append(a).append('\n');
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (var s = Files.walk(in)) {
        // Sorting makes the stamp independent of walk order. Only path, modification time and size
        // are recorded, not file content.
        for (Path p : (Iterable<Path>) s.sorted()::iterator) {
          if (Files.isRegularFile(p)) sb.append(p).append(' ').append(Files.getLastModifiedTime(p).toMillis())
              .append(' ').append(Files.size(p)).append('\n');
        }
      }
    }
    return sb.toString();
  }

  static void run(List<String> cmd) throws IOException, InterruptedException {
    Process p;
    try {
      // A command that cannot be started is reported along with the packages that provide aapt.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException(cmd.get(0) + " not runnable: apt-get update && apt-get install -y aapt android-framework-res", e);
    }
    // Reading all merged output before waitFor stops the child from blocking on a full pipe. The
    // output is printed only on failure, and the error message shows the first six arguments.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(6, cmd.size()))) + " ...");
    }
  }
}
