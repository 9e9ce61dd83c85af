/*
 * Builds a fixed set of ISO-style and text date-time formatters once, in the static initializer,
 * and formats temporals with them. Each formatter is made by chaining appendValue, appendLiteral,
 * appendText, optionalStart and appendInternal calls on a DateTimeFormatterBuilder, then calling
 * toFormatter with a resolver style and a chronology. Later builders reuse earlier results through
 * append, so ISO_LOCAL_DATE and the local-time formatter must exist before the composite date-time
 * builders run. An instance holds a printer-parser, a locale, a decimal style and a chronology.
 * Formatting walks the printer-parser over a DateTimePrintContext that wraps the temporal together
 * with this formatter.
 */
package j$.time.format;

import j$.time.DateTimeException;
import j$.time.chrono.Chronology;
import j$.time.chrono.IsoChronology;
import j$.time.temporal.ChronoField;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.ValueRange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Immutable once built: every field is final and set only in the constructor.
 */
public final class DateTimeFormatter {
    /**
     * Set near the end of the static block from k.INSENSITIVE followed by h(0), resolved STRICT
     * with no chronology.
     */
    public static final DateTimeFormatter e;
    /**
     * Four to ten year digits, then a two-digit month and a two-digit day separated by '-',
     * resolved STRICT in IsoChronology; month 3 and day 7 print as 03 and 07.
     */
    public static final DateTimeFormatter ISO_LOCAL_DATE;

    public final Locale b;
    /**
     * Printer-parser that a(...) drives to produce the formatted text; toString also reads its
     * text form.
     */
    public final e_2 a;
    public final DecimalStyle c;
    public final Chronology d;

    static {
        DateTimeFormatterBuilder localDateBuilder = new DateTimeFormatterBuilder();
        // EXCEEDS_PAD prints a sign only when the year needs more than the four padded digits, so
        // 12345 prints with a leading '+', while a four-digit year prints bare.
        localDateBuilder.appendValue(ChronoField.YEAR, 4, 10, SignStyle.EXCEEDS_PAD);
        localDateBuilder.appendLiteral('-');
        localDateBuilder.appendValue(ChronoField.MONTH_OF_YEAR, 2);
        localDateBuilder.appendLiteral('-');
        localDateBuilder.appendValue(ChronoField.DAY_OF_MONTH, 2);
        ISO_LOCAL_DATE = localDateBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder offsetDateBuilder = new DateTimeFormatterBuilder();
        offsetDateBuilder.appendInternal(k.INSENSITIVE);
        // Reuses ISO_LOCAL_DATE, so that field must be assigned before this line; the date
        // elements are copied into this builder.
        offsetDateBuilder.append(ISO_LOCAL_DATE);
        offsetDateBuilder.appendInternal(j.e);
        offsetDateBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder optionalOffsetDateBuilder = new DateTimeFormatterBuilder();
        optionalOffsetDateBuilder.appendInternal(k.INSENSITIVE);
        optionalOffsetDateBuilder.append(ISO_LOCAL_DATE);
        // No optionalEnd follows, so the optional section runs to the end of the builder and the
        // trailing j.e element may be absent when parsing.
        optionalOffsetDateBuilder.optionalStart();
        optionalOffsetDateBuilder.appendInternal(j.e);
        optionalOffsetDateBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder timeBuilder = new DateTimeFormatterBuilder();
        timeBuilder.appendValue(ChronoField.HOUR_OF_DAY, 2);
        timeBuilder.appendLiteral(':');
        timeBuilder.appendValue(ChronoField.MINUTE_OF_HOUR, 2);
        // Seconds and everything after them are optional; the nested optionalStart below makes the
        // fraction optional even when seconds are present.
        timeBuilder.optionalStart();
        timeBuilder.appendLiteral(':');
        timeBuilder.appendValue(ChronoField.SECOND_OF_MINUTE, 2);
        timeBuilder.optionalStart();
        ChronoField nanoField = ChronoField.NANO_OF_SECOND;
        // The fraction element is created with NANO_OF_SECOND and the arguments 0, 9, true, 0; it
        // is appended only after the field checks below pass.
        g_2 fractionParser = new g_2(nanoField, 0, 9, true, 0);
        Objects.requireNonNull(nanoField, "field");
        ValueRange nanoRange = nanoField.range;
        // Throws unless the field's range has a equal to b and c equal to d; appendInternal is
        // never reached for a field that fails this.
        if (nanoRange.a != nanoRange.b || nanoRange.c != nanoRange.d) {
            throw new IllegalArgumentException("Field must have a fixed set of values: " + nanoField);
        }
        timeBuilder.appendInternal(fractionParser);
        // Built with a null chronology; it is kept in a local only so the offset and date-time
        // builders below can append it.
        DateTimeFormatter isoLocalTime = timeBuilder.toFormatter(ResolverStyle.STRICT, null);

        DateTimeFormatterBuilder offsetTimeBuilder = new DateTimeFormatterBuilder();
        offsetTimeBuilder.appendInternal(k.INSENSITIVE);
        offsetTimeBuilder.append(isoLocalTime);
        offsetTimeBuilder.appendInternal(j.e);
        offsetTimeBuilder.toFormatter(ResolverStyle.STRICT, null);

        DateTimeFormatterBuilder optionalOffsetTimeBuilder = new DateTimeFormatterBuilder();
        optionalOffsetTimeBuilder.appendInternal(k.INSENSITIVE);
        optionalOffsetTimeBuilder.append(isoLocalTime);
        optionalOffsetTimeBuilder.optionalStart();
        optionalOffsetTimeBuilder.appendInternal(j.e);
        optionalOffsetTimeBuilder.toFormatter(ResolverStyle.STRICT, null);

        DateTimeFormatterBuilder dateTimeBuilder = new DateTimeFormatterBuilder();
        dateTimeBuilder.appendInternal(k.INSENSITIVE);
        dateTimeBuilder.append(ISO_LOCAL_DATE);
        dateTimeBuilder.appendLiteral('T');
        dateTimeBuilder.append(isoLocalTime);
        // Date, a literal 'T', then the local time; the offset and zone builders below append this
        // result.
        DateTimeFormatter isoDateTimeFormatter = dateTimeBuilder.toFormatter(ResolverStyle.STRICT,
                IsoChronology.INSTANCE);

        DateTimeFormatterBuilder offsetDateTimeBuilder = new DateTimeFormatterBuilder();
        offsetDateTimeBuilder.appendInternal(k.INSENSITIVE);
        offsetDateTimeBuilder.append(isoDateTimeFormatter);
        // j.e sits between k.LENIENT and k.STRICT, so the LENIENT setting covers only that one
        // element and STRICT is restored for anything appended later.
        offsetDateTimeBuilder.appendInternal(k.LENIENT);
        offsetDateTimeBuilder.appendInternal(j.e);
        offsetDateTimeBuilder.appendInternal(k.STRICT);
        DateTimeFormatter iso_local_date_time_offset = offsetDateTimeBuilder.toFormatter(ResolverStyle.STRICT,
                IsoChronology.INSTANCE);

        DateTimeFormatterBuilder bracketZoneBuilder = new DateTimeFormatterBuilder();
        bracketZoneBuilder.append(iso_local_date_time_offset);
        bracketZoneBuilder.optionalStart();
        bracketZoneBuilder.appendLiteral('[');
        // Stored in a local so the same k.SENSITIVE value can be appended again inside the second
        // bracketed-zone builder.
        k sensitive = k.SENSITIVE;
        bracketZoneBuilder.appendInternal(sensitive);
        // Wrapped in '[' and ']' literals inside an optional section, so the whole bracketed part
        // may be missing.
        bracketZoneBuilder.appendInternal(new h(1));
        bracketZoneBuilder.appendLiteral(']');
        bracketZoneBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder offsetBracketZoneBuilder = new DateTimeFormatterBuilder();
        offsetBracketZoneBuilder.append(isoDateTimeFormatter);
        // Two nested optional sections: j.e may be absent, and the bracketed part may be absent
        // even when j.e is present.
        offsetBracketZoneBuilder.optionalStart();
        offsetBracketZoneBuilder.appendInternal(j.e);
        offsetBracketZoneBuilder.optionalStart();
        offsetBracketZoneBuilder.appendLiteral('[');
        offsetBracketZoneBuilder.appendInternal(sensitive);
        offsetBracketZoneBuilder.appendInternal(new h(1));
        offsetBracketZoneBuilder.appendLiteral(']');
        offsetBracketZoneBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder yearDayBuilder = new DateTimeFormatterBuilder();
        yearDayBuilder.appendInternal(k.INSENSITIVE);
        yearDayBuilder.appendValue(ChronoField.YEAR, 4, 10, SignStyle.EXCEEDS_PAD);
        yearDayBuilder.appendLiteral('-');
        // Day of year is always three digits, so day 45 prints as 045.
        yearDayBuilder.appendValue(ChronoField.DAY_OF_YEAR, 3);
        yearDayBuilder.optionalStart();
        yearDayBuilder.appendInternal(j.e);
        yearDayBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder weekDateBuilder = new DateTimeFormatterBuilder();
        weekDateBuilder.appendInternal(k.INSENSITIVE);
        // The fields j.c and j.b fill the year and week slots around the literal "-W", followed by
        // a one-digit day of week.
        weekDateBuilder.appendValue(j$.time.temporal.j.c, 4, 10, SignStyle.EXCEEDS_PAD);
        weekDateBuilder.appendLiteral("-W");
        weekDateBuilder.appendValue(j$.time.temporal.j.b, 2);
        weekDateBuilder.appendLiteral('-');
        weekDateBuilder.appendValue(ChronoField.DAY_OF_WEEK, 1);
        weekDateBuilder.optionalStart();
        weekDateBuilder.appendInternal(j.e);
        weekDateBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        DateTimeFormatterBuilder insensitiveBuilder = new DateTimeFormatterBuilder();
        insensitiveBuilder.appendInternal(k.INSENSITIVE);
        insensitiveBuilder.appendInternal(new h(0));
        e = insensitiveBuilder.toFormatter(ResolverStyle.STRICT, null);

        DateTimeFormatterBuilder basicDateBuilder = new DateTimeFormatterBuilder();
        basicDateBuilder.appendInternal(k.INSENSITIVE);
        // No separators and a fixed four-digit year, so the digits run together: month 3 and day 7
        // after the year print as 0307.
        basicDateBuilder.appendValue(ChronoField.YEAR, 4);
        basicDateBuilder.appendValue(ChronoField.MONTH_OF_YEAR, 2);
        basicDateBuilder.appendValue(ChronoField.DAY_OF_MONTH, 2);
        basicDateBuilder.optionalStart();
        basicDateBuilder.appendInternal(k.LENIENT);
        // This element is bracketed by k.LENIENT and k.STRICT inside the optional section, in the
        // same pattern as the offset date-time builder.
        basicDateBuilder.appendInternal(new j("+HHMMss", "Z"));
        basicDateBuilder.appendInternal(k.STRICT);
        basicDateBuilder.toFormatter(ResolverStyle.STRICT, IsoChronology.INSTANCE);

        // The same boxed Long keys serve both maps below, because appendText looks up text by the
        // field's numeric value.
        Long one = 1L;
        Long two = 2L;
        Long three = 3L;
        Long four = 4L;
        Long five = 5L;
        Long six = 6L;
        Long seven = 7L;
        Long eight = 8L;
        Long nine = 9L;
        Long ten = 10L;
        Long eleven = 11L;
        Long twelve = 12L;
        // Keys 1 to 7 follow the ISO numbering of DAY_OF_WEEK, with 1 being Monday.
        HashMap dayNames = new HashMap();
        dayNames.put(one, "Mon");
        dayNames.put(two, "Tue");
        dayNames.put(three, "Wed");
        dayNames.put(four, "Thu");
        dayNames.put(five, "Fri");
        dayNames.put(six, "Sat");
        dayNames.put(seven, "Sun");
        HashMap monthNames = new HashMap();
        monthNames.put(one, "Jan");
        monthNames.put(two, "Feb");
        monthNames.put(three, "Mar");
        monthNames.put(four, "Apr");
        monthNames.put(five, "May");
        monthNames.put(six, "Jun");
        monthNames.put(seven, "Jul");
        monthNames.put(eight, "Aug");
        monthNames.put(nine, "Sep");
        monthNames.put(ten, "Oct");
        monthNames.put(eleven, "Nov");
        monthNames.put(twelve, "Dec");
        DateTimeFormatterBuilder textDateTimeBuilder = new DateTimeFormatterBuilder();
        textDateTimeBuilder.appendInternal(k.INSENSITIVE);
        textDateTimeBuilder.appendInternal(k.LENIENT);
        // The day name together with its ", " separator is optional; optionalEnd closes it, so the
        // day of month that follows is required.
        textDateTimeBuilder.optionalStart();
        textDateTimeBuilder.appendText(ChronoField.DAY_OF_WEEK, dayNames);
        textDateTimeBuilder.appendLiteral(", ");
        textDateTimeBuilder.optionalEnd();
        // Day of month takes one or two digits and NOT_NEGATIVE disallows a sign, so 7 prints as
        // 7, not 07.
        textDateTimeBuilder.appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NOT_NEGATIVE);
        textDateTimeBuilder.appendLiteral(' ');
        textDateTimeBuilder.appendText(ChronoField.MONTH_OF_YEAR, monthNames);
        textDateTimeBuilder.appendLiteral(' ');
        textDateTimeBuilder.appendValue(ChronoField.YEAR, 4);
        textDateTimeBuilder.appendLiteral(' ');
        textDateTimeBuilder.appendValue(ChronoField.HOUR_OF_DAY, 2);
        textDateTimeBuilder.appendLiteral(':');
        textDateTimeBuilder.appendValue(ChronoField.MINUTE_OF_HOUR, 2);
        // Only the ':' and seconds are optional; optionalEnd closes that section so the space and
        // the j element after it are required.
        textDateTimeBuilder.optionalStart();
        textDateTimeBuilder.appendLiteral(':');
        textDateTimeBuilder.appendValue(ChronoField.SECOND_OF_MINUTE, 2);
        textDateTimeBuilder.optionalEnd();
        textDateTimeBuilder.appendLiteral(' ');
        textDateTimeBuilder.appendInternal(new j("+HHMM", "GMT"));
        // The only formatter here resolved with SMART instead of STRICT.
        textDateTimeBuilder.toFormatter(ResolverStyle.SMART, IsoChronology.INSTANCE);
    }

    public DateTimeFormatter(e_2 printerParser, Locale locale, ResolverStyle resolverStyle, Chronology chrono) {
        // The decimal style is always STANDARD, regardless of the locale passed in.
        DecimalStyle decimalStyle = DecimalStyle.STANDARD;
        this.a = printerParser;
        // Locale and resolver style must be non-null; requireNonNull throws NullPointerException
        // otherwise, before the constructor finishes.
        Objects.requireNonNull(locale, "locale");
        this.b = locale;
        this.c = decimalStyle;
        Objects.requireNonNull(resolverStyle, "resolverStyle");
        this.d = chrono;
    }

    public final String a(TemporalAccessor temporal) {
        // An initial capacity of 32 is enough for the ISO forms built above; the StringBuilder
        // grows if longer text is printed.
        StringBuilder sb = new StringBuilder(32);
        try {
            // Any IOException thrown while printing is rethrown as an unchecked DateTimeException
            // that keeps the original message and cause.
            this.a.q(new DateTimePrintContext(temporal, this), sb);
            return sb.toString();
        } catch (IOException e) {
            throw new DateTimeException(e.getMessage(), e);
        }
    }

    @Override
    public final String toString() {
        String text = this.a.toString();
        // Text starting with '[' is returned as is; anything else loses its first and last
        // characters, so a six-character form returns its middle four.
        return text.startsWith("[") ? text : text.substring(1, text.length() - 1);
    }
}
