// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): a date-time error.
package j$.time;

public class DateTimeException extends RuntimeException {
    public DateTimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
