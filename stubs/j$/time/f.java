// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): its string helper under the desugarer's short name, a message followed by a number.
package j$.time;

public final class f {
    public static String e(String text, int value) {
        return text + value;
    }
}
