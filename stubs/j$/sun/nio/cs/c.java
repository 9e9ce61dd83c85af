// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): its ISO-8859-1 charset under the desugarer's short name.
package j$.sun.nio.cs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class c {
    public static final Charset a = StandardCharsets.ISO_8859_1;
}
