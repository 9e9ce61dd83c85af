import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build helper run by exec-maven-plugin (java single-file source launch): copies src/main/java into the staged
 * source tree that kotlinc and javac compile, less the first-commit files named in the list (one path a line,
 * relative to src/main/java; '#' starts a comment). With --all=true the list is ignored, so that a compile shows
 * every error (for ../shared/gaps).
 * Usage: Stage.java --src=DIR --list=FILE --out=DIR [--all=true]
 */
public class Stage {
  public static void main(String[] args) throws IOException {
    Map<String, String> o = new HashMap<>();
    for (String s : args) { int i = s.indexOf('='); o.put(s.substring(2, i), s.substring(i + 1)); }
    Path src = Paths.get(o.get("src")), out = Paths.get(o.get("out"));
    boolean all = Boolean.parseBoolean(o.getOrDefault("all", "false"));
    Set<String> skip = new HashSet<>();
    if (!all) {
      for (String line : Files.readAllLines(Paths.get(o.get("list")))) {
        String p = line.replaceAll("#.*", "").trim();
        if (!p.isEmpty()) skip.add(p);
      }
    }
    if (Files.exists(out)) {
      try (Stream<Path> s = Files.walk(out)) {
        for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
      }
    }
    int copied = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = src.relativize(p).toString().replace('\\', '/');
        if (skip.contains(rel)) continue;
        Path dst = out.resolve(rel);
        Files.createDirectories(dst.getParent());
        Files.copy(p, dst, StandardCopyOption.COPY_ATTRIBUTES);
        copied++;
      }
    }
    System.out.println("[Stage] " + copied + " files staged, " + skip.size() + " kept out" + (all ? " (all files)" : ""));
  }
}
