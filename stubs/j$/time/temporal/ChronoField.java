// Stand-in for the desugared Java library (desugar_jdk_libs renames java.* to j$ only when D8 builds an app; no j$ class exists on the JVM): the date and time fields that are used, each with its range.
package j$.time.temporal;

public enum ChronoField {
    NANO_OF_SECOND(0, 0, 999_999_999, 999_999_999),
    SECOND_OF_MINUTE(0, 0, 59, 59),
    MINUTE_OF_HOUR(0, 0, 59, 59),
    HOUR_OF_DAY(0, 0, 23, 23),
    DAY_OF_WEEK(1, 1, 7, 7),
    DAY_OF_MONTH(1, 1, 28, 31),
    DAY_OF_YEAR(1, 1, 365, 366),
    MONTH_OF_YEAR(1, 1, 12, 12),
    YEAR(-999_999_999, -999_999_999, 999_999_999, 999_999_999);

    public final ValueRange range;

    ChronoField(long smallestMinimum, long largestMinimum, long smallestMaximum, long largestMaximum) {
        this.range = new ValueRange(smallestMinimum, largestMinimum, smallestMaximum, largestMaximum);
    }
}
