// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): a read-only date, time or offset.
package j$.time.temporal;

public interface TemporalAccessor {
}
