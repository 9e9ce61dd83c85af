// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): a calendar system.
package j$.time.chrono;

public interface Chronology {
}
