/*
 * Turns AAR archives into what a JVM build compiles and tests against: class files, rewritten
 * resource trees, R classes and a packaged resource table. main reads --key=value options and
 * unpacks each AAR with unpack and unzip. It runs collectMacros over every main AAR before any
 * rewriteRes, because one library's resources may use another's macros. It may build a framework
 * supplement, then runs aapt once; writeLibraryR needs the R.txt that run writes. All methods
 * share the option map o, and stamp files or modification times let unpack, rewriteRes and
 * frameworkExtra skip repeated work.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin (java single-file source launch, JDK 11+).
 * 1. unpacks every AAR dependency (lists written by maven-dependency-plugin:build-classpath),
 * 2. extracts classes.jar + libs/*.jar into target/classes (main AARs) or target/test-classes (test-only AARs),
 * 3. rewrites aapt2-only syntax in the AARs' res/ so Debian's aapt (v1, API 29) accepts it,
 * 4. builds a small "android" framework supplement (public API 30+ symbols taken from android-all's android.R),
 * 5. runs aapt package: R.java for app + library packages, resources apk with manifest + assets,
 * 6. writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
 */
public class AarPrep {
  /**
   * Options by key, filled once by main and read by the other static methods (aapt, framework,
   * package, android-all).
   */
  static Map<String, String> o = new HashMap<>();
  /**
   * verbose adds per-file log lines; with REWRITE false, rewriteRes copies XML unchanged and
   * writes no id overlay.
   */
  static boolean verbose, REWRITE = true;

  public static void main(String[] args) throws Exception {
    // Each argument is taken as --key=value: the first two characters are dropped and the text is
    // split at the first '=', so "--work=target/aar" gives key "work". An argument without '='
    // makes substring throw, and a repeated key keeps its last value.
    for (String s : args) { int i = s.indexOf('='); o.put(s.substring(2, i), s.substring(i + 1)); }
    verbose = Boolean.parseBoolean(o.getOrDefault("verbose", "false"));
    REWRITE = Boolean.parseBoolean(o.getOrDefault("rewrite", "true"));
    Path work = Paths.get(o.get("work"));
    Path classes = Paths.get(o.get("classes")), testClasses = Paths.get(o.get("test-classes"));
    Path gen = Paths.get(o.get("gen"));
    List<Path> mainAars = readList(o.get("main-aars"));
    List<Path> testAars = new ArrayList<>(readList(o.get("test-aars")));
    // An AAR in both lists is handled as main only, so its classes go to target/classes and not a
    // second time to test-classes.
    testAars.removeAll(mainAars);
    Files.createDirectories(work);

    // ---- 1+2: unpack AARs, extract their classes
    List<Lib> libs = new ArrayList<>();
    // Only main AARs become Lib entries; test AARs supply classes alone, and their res, assets and
    // packages reach neither aapt nor writeLibraryR.
    for (Path aar : mainAars) libs.add(unpack(work, aar, classes));
    for (Path aar : testAars) unpack(work, aar, testClasses);

    // ---- 3: res rewrite
    Map<String, String> macros = new HashMap<>();
    // All macros are gathered into one map before any rewrite, since a library may use another
    // library's macro; for a repeated name, the library read last wins.
    for (Lib l : libs) if (l.res != null) collectMacros(l.res, macros);
    Path resOut = work.resolve("res");
    List<Path> resDirs = new ArrayList<>();
    for (Lib l : libs) {
      if (l.res == null) continue;
      Path dst = resOut.resolve(l.name);
      rewriteRes(l.res, dst, macros);
      resDirs.add(dst);
    }

    // ---- 4: framework supplement
    Path fwx = Boolean.parseBoolean(o.getOrDefault("framework-supplement", "true")) ? frameworkExtra(work) : null;

    // ---- 5: aapt
    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", o.get("manifest")));
    // The app's own resources come first among the -S directories, ahead of the id overlay and the
    // libraries; aapt gives the leftmost directory precedence when a resource is defined twice.
    Path appRes = Paths.get(o.get("res"));
    if (Files.isDirectory(appRes)) {
      cmd.add("-S"); cmd.add(appRes.toString());
      // the app's own @+id/ names, declared up front: aapt1 checks public.xml before it has read the layouts
      // ("Public symbol id/x declared here is not defined") and resolves @id/ in file order
      Path appIds = appIdsOverlay(appRes, work.resolve("app-ids"));
      // appIdsOverlay returns null when every referenced id is already declared, and then no extra
      // directory is added.
      if (appIds != null) { cmd.add("-S"); cmd.add(appIds.toString()); }
    }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    Path appAssets = Paths.get(o.getOrDefault("assets", "src/main/assets"));
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (Lib l : libs) if (l.assets != null) { cmd.add("-A"); cmd.add(l.assets.toString()); }
    // The first -I is the framework resource apk; the supplement, when built, follows it as a
    // second include.
    cmd.addAll(List.of("-I", o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk")));
    if (fwx != null) cmd.addAll(List.of("-I", fwx.toString()));
    Files.createDirectories(gen);
    cmd.add("-J"); cmd.add(gen.toString());
    // R classes of the libraries: "rtxt" (default) writes each AAR's R with only the symbols of its R.txt, with the
    // final ids; "full" lets aapt write the whole table into every package (--extra-packages: ~2.5 MB of R.java each)
    boolean fullR = o.getOrDefault("lib-r", "rtxt").equals("full");
    // Distinct library packages in AAR order, leaving out AARs whose manifest named no package and
    // the app's own package, which aapt writes anyway.
    LinkedHashSet<String> pk = new LinkedHashSet<>();
    for (Lib l : libs) if (l.pkg != null && !l.pkg.equals(o.get("package"))) pk.add(l.pkg);
    // the app's own other packages whose code imports an R (--app-r-packages=a:b:c) get the whole table
    LinkedHashSet<String> extra = new LinkedHashSet<>(fullR ? pk : Set.of());
    // Splitting an empty option gives one blank element, which isBlank drops, so --extra-packages
    // is omitted when nothing is named.
    for (String a : o.getOrDefault("app-r-packages", "").split(":")) if (!a.isBlank()) extra.add(a.trim());
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    Path rtxtDir = work.resolve("rtxt");
    Files.createDirectories(rtxtDir);
    // aapt writes R.txt for the whole merged table into this directory; writeLibraryR reads the
    // final ids from that file.
    cmd.add("--output-text-symbols"); cmd.add(rtxtDir.toString());
    Path apk = work.resolve("resources.ap_");
    cmd.add("-F"); cmd.add(apk.toString());
    run(cmd, work.resolve("aapt-package.log"));
    // This must follow run: library R classes take their values from the R.txt that aapt has just
    // written.
    if (!fullR) writeLibraryR(libs, rtxtDir.resolve("R.txt"), gen);

    // ---- 6: robolectric config
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties p = new Properties();
    // Paths are stored absolute, so the properties still hold when tests run from another working
    // directory.
    p.setProperty("android_merged_manifest", Paths.get(o.get("manifest")).toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_custom_package", o.get("package"));
    try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "written by AarPrep"); }
    // pk.size() counts distinct library packages, not the R files written; with "rtxt", packages
    // without an R.txt get no file.
    System.out.println("[AarPrep] " + libs.size() + " main AARs, " + testAars.size() + " test AARs, " + pk.size() + " R packages -> " + apk);
  }

  /**
   * One unpacked main AAR: name is the file name without ".aar", dir its unpack directory, pkg the
   * manifest's package attribute, and res and assets stay null when the AAR lacks those
   * directories.
   */
  static class Lib { String name, pkg; Path dir, res, assets; }

  /**
   * Builds a one-file overlay declaring each id the app's layouts and other non-values XML
   * reference but its values files do not define, and returns the overlay root or null.
   */
  static Path appIdsOverlay(Path res, Path out) throws IOException {
    Set<String> ids = new TreeSet<>(), defined = new HashSet<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String x = Files.readString(f, StandardCharsets.UTF_8);
        // The parent directory's name picks the pattern: in values, values-v21 and so on, ID_ITEM
        // gathers definitions; elsewhere ID_REF gathers quoted @id/ and @+id/ references.
        Matcher m = (f.getParent().getFileName().toString().startsWith("values") ? ID_ITEM : ID_REF).matcher(x);
        while (m.find()) {
          // The pattern identity shows which matcher is running; ID_ITEM puts the name in group 1
          // for name-before-type ("<item name=\"a\" type=\"id\"") and in group 2 for
          // type-before-name.
          if (m.pattern() == ID_ITEM) defined.add(m.group(1) != null ? m.group(1) : m.group(2));
          else ids.add(m.group(1));
        }
      }
    }
    ids.removeAll(defined);
    // The old overlay is removed first, so ids no longer referenced do not linger from an earlier
    // run.
    deleteTree(out);
    if (ids.isEmpty()) return null;
    Files.createDirectories(out.resolve("values"));
    StringBuilder sb = new StringBuilder("<resources>\n");
    // ids is a TreeSet, so the file lists names in sorted order and is identical across runs for
    // the same input.
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(out.resolve("values/aarprep_app_ids.xml"), sb.append("</resources>\n"));
    return out;
  }

  /** R.java per library package, with the symbols its R.txt names and the ids of the merged table. */
  static void writeLibraryR(List<Lib> libs, Path fullRtxt, Path gen) throws IOException {
    // An R.txt line such as "int id title 0x7f0a0012" splits into java type, resource type, name
    // and value; the key is "id title". The limit of 4 keeps a styleable's "{ 0x..., 0x... }"
    // whole in the value field.
    Map<String, String[]> full = new HashMap<>(); // "type name" -> {javaType, value}
    for (String line : Files.readAllLines(fullRtxt)) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) full.put(f[1] + " " + f[2], new String[]{f[0], f[3]});
    }
    Map<String, TreeMap<String, TreeMap<String, String[]>>> byPkg = new TreeMap<>(); // pkg -> type -> name -> {jt, v}
    int missing = 0;
    for (Lib l : libs) {
      Path r = l.dir.resolve("R.txt");
      // Libraries without a package, those sharing the app's package and those without an R.txt
      // get no generated class.
      if (l.pkg == null || l.pkg.equals(o.get("package")) || !Files.exists(r)) continue;
      // Libraries that share a package merge into one map, so that package gets a single R with
      // the union of their symbols; TreeMaps sort by type, then name.
      TreeMap<String, TreeMap<String, String[]>> types = byPkg.computeIfAbsent(l.pkg, k -> new TreeMap<>());
      for (String line : Files.readAllLines(r)) {
        String[] f = line.split(" ", 4);
        // Only type and name are read from the library's R.txt; its own ids are replaced by the
        // merged table's final values.
        if (f.length < 3) continue;
        String[] v = full.get(f[1] + " " + f[2]);
        // A symbol missing from the merged table is counted and left out of the R class instead of
        // failing the build.
        if (v == null) { missing++; if (verbose) System.out.println("[AarPrep] not in table: " + l.name + " " + line); continue; }
        types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
      }
    }
    for (Map.Entry<String, TreeMap<String, TreeMap<String, String[]>>> e : byPkg.entrySet()) {
      StringBuilder sb = new StringBuilder("/* generated by AarPrep from R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeMap<String, String[]>> t : e.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (Map.Entry<String, String[]> s : t.getValue().entrySet())
          sb.append("    public static final ").append(s.getValue()[0]).append(' ').append(s.getKey()).append(" = ")
            .append(s.getValue()[0].equals("int[]") ? s.getValue()[1].replace("{", "new int[] {") : s.getValue()[1]).append(";\n");
        sb.append("  }\n");
      }
      // For package a.b.c this writes gen/a/b/c/R.java, replacing any R.java already there.
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.append("}\n"));
    }
    System.out.println("[AarPrep] library R classes from R.txt: " + byPkg.size() + " packages" + (missing > 0 ? ", " + missing + " symbols not in the table (skipped)" : ""));
  }

  static List<Path> readList(String file) throws IOException {
    // A missing option or missing list file yields an empty list, so a build without test AARs
    // still runs.
    if (file == null || !Files.exists(Paths.get(file))) return List.of();
    String s = Files.readString(Paths.get(file)).trim();
    if (s.isEmpty()) return List.of();
    // The classpath file is split on the platform path separator, and only .aar entries are kept:
    // "x.jar:y.aar" gives [y.aar] on Unix.
    return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> x.endsWith(".aar"))
        .map(Paths::get).collect(Collectors.toList());
  }

  static Lib unpack(Path work, Path aar, Path classesOut) throws IOException {
    Lib l = new Lib();
    l.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    l.dir = work.resolve("aar").resolve(l.name);
    Path stamp = l.dir.resolve(".unpacked");
    // The AAR is unpacked again when the stamp is absent or older than the archive, so an updated
    // AAR replaces the stale tree.
    if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
      deleteTree(l.dir);
      unzip(aar, l.dir, n -> true, null);
      // The stamp is written only after unzip succeeds, so an interrupted unpack is redone on the
      // next run.
      Files.writeString(stamp, aar.toString());
    }
    // classes: always re-extract (target/classes may have been cleaned)
    List<Path> jars = new ArrayList<>();
    if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
    Path libsDir = l.dir.resolve("libs");
    if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    // Jar manifests, .SF and .RSA files and module-info.class are not copied; the AAR name is the
    // tag that keeps each kotlin_module file distinct.
    for (Path j : jars) unzip(j, classesOut, n -> !n.startsWith("META-INF/MANIFEST.MF") && !n.endsWith(".SF") && !n.endsWith(".RSA") && !n.endsWith("module-info.class"), l.name);
    Path mf = l.dir.resolve("AndroidManifest.xml");
    if (Files.exists(mf)) {
      // The first package="..." in the manifest text becomes the library package; without one pkg
      // stays null.
      Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(mf));
      if (m.find()) l.pkg = m.group(1);
    }
    if (Files.isDirectory(l.dir.resolve("res"))) l.res = l.dir.resolve("res");
    if (Files.isDirectory(l.dir.resolve("assets"))) l.assets = l.dir.resolve("assets");
    return l;
  }

  interface NameFilter { boolean ok(String n); }

  /** With a tag, META-INF/x.kotlin_module is written as META-INF/tag-x.kotlin_module: two AARs may ship the same
   *  module file name (rxbinding 3 and 4), and kotlinc needs each of them to find their top-level functions. */
  static void unzip(Path zip, Path dst, NameFilter f, String moduleTag) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        // Directory entries, names the filter rejects and any name containing ".." are skipped.
        if (e.isDirectory() || !f.ok(n) || n.contains("..")) continue;
        // 9 is the length of "META-INF/", and no further '/' means the file sits directly in
        // META-INF: with tag "lib-1.0", "META-INF/core.kotlin_module" becomes
        // "META-INF/lib-1.0-core.kotlin_module".
        if (moduleTag != null && n.startsWith("META-INF/") && n.endsWith(".kotlin_module") && n.indexOf('/', 9) < 0)
          n = "META-INF/" + moduleTag + "-" + n.substring(9);
        Path t = dst.resolve(n);
        Files.createDirectories(t.getParent());
        // Files.copy reads the current zip entry to its end; REPLACE_EXISTING lets a later archive
        // overwrite a file an earlier one wrote.
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    // Reverse path order visits children before their parents, so each directory is already empty
    // when deleted; an absent path is a no-op.
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }

  // ------------------------------------------------------------------ res rewriting
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
  /**
   * Matches "<id name=\"x\"/>" and "<id name=\"x\"></id>"; rewriteRes turns each into an id item.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * DOTALL with a lazy body takes each styleable from its start tag to the nearest closing tag,
   * across lines.
   */
  static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable\\b[^>]*>(.*?)</declare-styleable>");
  /**
   * An attr is either self-closing or runs to the first "</attr>"; group 1 is the name, including
   * an "android:" prefix.
   */
  static final Pattern ATTR_IN_STYLEABLE = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)");
  static final Pattern ID_REF = Pattern.compile("\"@\\+?id/([A-Za-z0-9_.]+)\"");
  /**
   * The '%' is required and the 'p' optional, so "50%" and "-12.5%p" match while "12dp" does not.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  static final Pattern ID_ITEM = Pattern.compile("<item\\s+(?:name=\"([^\"]+)\"\\s+type=\"id\"|type=\"id\"\\s+name=\"([^\"]+)\")");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String resolveMacro(String v, Map<String, String> macros, int depth) {
    Matcher m = MACRO_REF.matcher(v);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String r = macros.get(m.group(1));
      // An undefined macro throws and stops the build, rather than leaving a reference aapt would
      // reject.
      if (r == null) throw new IllegalStateException("unknown macro " + m.group(1));
      // quoteReplacement keeps '$' and '\' in macro text literal; past depth 10 the text goes in
      // unexpanded, which ends self-referencing chains.
      m.appendReplacement(sb, Matcher.quoteReplacement(depth > 10 ? r : resolveMacro(r, macros, depth + 1)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void rewriteRes(Path src, Path dst, Map<String, String> macros) throws IOException {
    // The stamp sits next to dst as "<name>.stamp"; the rewrite is skipped while it is not older
    // than the src directory's modification time.
    Path stamp = dst.resolve("../" + dst.getFileName() + ".stamp").normalize();
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(src)) >= 0) return;
    deleteTree(dst);
    Set<String> ids = new HashSet<>(), definedIds = new HashSet<>();
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path t = dst.resolve(src.relativize(f).toString());
        Files.createDirectories(t.getParent());
        String dirName = f.getParent().getFileName().toString();
        // Non-XML files such as images are copied byte for byte.
        if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
        String x = Files.readString(f, StandardCharsets.UTF_8), orig = x;
        // Without rewriting, XML is copied unchanged and the continue also skips id collection, so
        // no aarprep_ids.xml is written.
        if (!REWRITE) { Files.writeString(t, x, StandardCharsets.UTF_8); continue; }
        if (dirName.startsWith("values")) {
          // The macro definitions themselves are dropped from values files; their uses were
          // recorded by collectMacros and are expanded below.
          x = MACRO.matcher(x).replaceAll("");
          x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
          x = dedupeStyleables(x);
          // Definitions are read after the <id> tags became items, so ids declared either way
          // count as defined.
          Matcher dm = ID_ITEM.matcher(x); while (dm.find()) definedIds.add(dm.group(1) != null ? dm.group(1) : dm.group(2));
          // "<dimen name=\"w\">50%p</dimen>" becomes a dimen item with format="fraction" and the
          // same value.
          x = FRACTION_DIMEN.matcher(x).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        }
        // Macros are expanded in every XML file, layouts and drawables included, not only in
        // values.
        if (x.contains("@macro/")) x = resolveMacro(x, macros, 0);
        // References are gathered only outside values, the same split appIdsOverlay uses.
        if (!dirName.startsWith("values")) { Matcher im = ID_REF.matcher(x); while (im.find()) ids.add(im.group(1)); }
        if (verbose && !x.equals(orig)) System.out.println("[AarPrep] rewrote " + f);
        Files.writeString(t, x, StandardCharsets.UTF_8);
      }
    }
    // aapt1 resolves @id/x in file order: a forward reference to an @+id/x further down fails. Declare them all.
    ids.removeAll(definedIds);
    if (!ids.isEmpty()) {
      Files.createDirectories(dst.resolve("values"));
      StringBuilder sb = new StringBuilder("<resources>\n");
      // Sorting the ids keeps the generated file identical across runs for the same input.
      for (String id : new TreeSet<>(ids)) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.writeString(dst.resolve("values/aarprep_ids.xml"), sb.append("</resources>\n"));
    }
    // The stamp is written last, so a failure part-way forces a full rewrite next time.
    Files.writeString(stamp, src.toString());
  }

  /**
   * Within each styleable, keeps the first attr of each name and drops repeats; example: a second
   * "<attr name=\"a\"/>" after "<attr name=\"a\" format=\"color\"/>" is removed.
   */
  static String dedupeStyleables(String x) {
    Matcher m = STYLEABLE.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String body = m.group(1);
      Set<String> seen = new HashSet<>();
      Matcher a = ATTR_IN_STYLEABLE.matcher(body);
      StringBuilder nb = new StringBuilder();
      while (a.find()) {
        String rep = "";
        if (seen.add(a.group(1))) {
          // The first occurrence is kept as written, unless the android: rule below shortens it.
          rep = a.group();
          // aapt1: a format on an android: attr inside a styleable re-defines the framework attr ("has already been defined")
          if (a.group(1).startsWith("android:") && (rep.contains("format=") || !rep.endsWith("/>")))
            rep = "<attr name=\"" + a.group(1) + "\"/>";
        }
        a.appendReplacement(nb, Matcher.quoteReplacement(rep));
      }
      a.appendTail(nb);
      String whole = m.group();
      // bs is the body's offset inside the whole match; the start tag before it and the end tag
      // after the body are kept, and only the body is replaced.
      int bs = m.start(1) - m.start();
      String rep = whole.substring(0, bs) + nb + whole.substring(bs + body.length());
      m.appendReplacement(sb, Matcher.quoteReplacement(rep));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ------------------------------------------------------------------ framework supplement
  static Path frameworkExtra(Path work) throws Exception {
    // The supplement is built in its own directory, which is deleted and rebuilt whenever the
    // android-all jar is newer than the apk.
    Path dir = work.resolve("framework-extra");
    Path apk = dir.resolve("framework-extra.apk");
    Path androidAll = Paths.get(o.get("android-all"));
    if (Files.exists(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(androidAll)) >= 0) return apk;
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    // public symbols aapt already knows (API 29 framework-res)
    Set<String> known = new HashSet<>();
    // The dump's standard output is parsed; its standard error is discarded by capture.
    String dump = capture(List.of(o.getOrDefault("aapt", "aapt"), "dump", "resources", o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk")));
    Map<String, Integer> typeIds = new HashMap<>();
    // A line like "spec resource 0x01010000 android:attr/theme: flags=0x40000000" gives type byte
    // "01", type "attr" and name "theme"; only lines with exactly this flags value are taken.
    Matcher dm = Pattern.compile("spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:([a-z]+)/(\\S+): flags=0x40000000").matcher(dump);
    while (dm.find()) {
      typeIds.put(dm.group(2), Integer.parseInt(dm.group(1), 16));
      // Style names in the dump use dots while R fields use underscores, so "Theme.Material" is
      // stored as "Theme_Material" to match field names.
      known.add(dm.group(2) + "/" + (dm.group(2).equals("style") ? dm.group(3).replace('.', '_') : dm.group(3)));
    }
    StringBuilder pub = new StringBuilder("<resources>\n"), defs = new StringBuilder("<resources>\n");
    int n = 0;
    // With a null parent, the loader sees only the bootstrap classes and this jar, so android.R
    // comes from android-all and not from the build's own classpath.
    try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
      for (String type : List.of("attr", "color", "dimen", "bool", "integer", "string", "id", "style", "drawable", "array")) {
        Class<?> c;
        // Class.forName with initialize false reads the constants without running static
        // initialisers; a type the jar lacks is skipped.
        try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
        for (Field f : c.getFields()) {
          // Non-int fields, such as styleable int[] arrays, and symbols the framework apk already
          // declares public are skipped.
          if (f.getType() != int.class || known.contains(type + "/" + f.getName())) continue;
          int id = f.getInt(null);
          // API 34+ puts some new symbols in extra types (e.g. attr 0x01b7....): aapt1 allows one id per type name
          if (typeIds.containsKey(type) && ((id >> 16) & 0xff) != typeIds.get(type)) continue;
          // Underscores are turned back into dots for styles, mirroring the dump normalisation
          // above.
          String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
          String d;
          switch (type) {
            case "attr": d = "<attr name=\"" + name + "\"" + (name.equals("lStar") ? " format=\"float\"" : "") + "/>"; break;
            case "color": d = "<color name=\"" + name + "\">#ff808080</color>"; break;
            case "dimen": d = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
            case "bool": d = "<bool name=\"" + name + "\">false</bool>"; break;
            case "integer": d = "<integer name=\"" + name + "\">0</integer>"; break;
            // The escaped quotes make the string's value an empty quoted string in the XML.
            case "string": d = "<string name=\"" + name + "\">\"\"</string>"; break;
            case "id": d = "<item type=\"id\" name=\"" + name + "\"/>"; break;
            case "style": d = "<style name=\"" + name + "\" parent=\"\"/>"; break;
            case "drawable": d = "<item type=\"drawable\" name=\"" + name + "\">#00000000</item>"; break;
            case "array": d = "<array name=\"" + name + "\"/>"; break;
            default: continue;
          }
          defs.append("  ").append(d).append('\n');
          // Each public entry pins the symbol to its android-all id, written as eight hex digits
          // after 0x.
          pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
          n++;
        }
      }
    }
    Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
    Files.writeString(dir.resolve("res/values/defs.xml"), defs.append("</resources>\n"));
    // Package "android" places the supplement's symbols in the android namespace that app and
    // library resources refer to.
    Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    run(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"));
    System.out.println("[AarPrep] framework supplement: " + n + " public API 30+ symbols from " + androidAll.getFileName());
    return apk;
  }

  static String capture(List<String> cmd) throws Exception {
    // Standard output is read to its end before waitFor, so large output cannot fill the pipe and
    // stall the child.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(false).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A non-zero exit throws, discarding whatever output was read.
    if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd);
    return s;
  }

  static void run(List<String> cmd, Path log) throws Exception {
    Files.createDirectories(log.getParent());
    // The command line goes to a sibling file, e.g. aapt-package.log.cmd, so a failing call can be
    // rerun by hand.
    Files.writeString(log.resolveSibling(log.getFileName() + ".cmd"), String.join(" ", cmd) + "\n");
    // Standard error is merged into the log file, and nothing reaches the console unless the tool
    // fails.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    int rc = p.waitFor();
    if (rc != 0) {
      // aapt prints thousands of harmless "ResourceType W ... entry count inconsistent" lines for the two -I packages
      try (Stream<String> lines = Files.lines(log)) { lines.filter(l -> !l.contains("ResourceType W")).forEach(System.err::println); }
      // The exception carries the exit code and the log path; the filtered log was already printed
      // above.
      throw new IllegalStateException("aapt failed (rc=" + rc + "), see " + log);
    }
  }
}
