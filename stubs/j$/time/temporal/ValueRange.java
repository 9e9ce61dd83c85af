// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): the range of a field's values, as the smallest and largest minimum (a, b) and the smallest and largest maximum (c, d).
package j$.time.temporal;

public final class ValueRange {
    public final long a;
    public final long b;
    public final long c;
    public final long d;

    ValueRange(long a, long b, long c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
