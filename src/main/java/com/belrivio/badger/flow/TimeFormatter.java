package com.belrivio.badger.flow;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.ui.align.ValueMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for numbers, durations (seconds) and dates (server seconds, shown in the device's time zone).
 */
public final class TimeFormatter {
    /** Numbers with grouping, e.g. 1234567 as "1,234,567". */
    public static final PriceFormatter PriceFormatter = new PriceFormatter();
    /** Large amounts in short form; labels keep the text while the leading digits stay the same. */
    public static final ValueMapper AMOUNT_FORMAT = new CodeMatcher();

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy.MM.dd";

    private TimeFormatter() {
    }

    public static final class PriceFormatter implements ValueMapper {
        private final ValueMapper matcher = new DefaultMatcher();

        @Override
        public boolean matches(Object selectValue, Object condition) {
            return matcher.matches(selectValue, condition);
        }

        @Override
        public String format(Object value) {
            return matcher.format(value);
        }

        public static String format(long value) {
            return TimeFormatter.PriceFormatter.format((Object) value);
        }
    }

    /** A duration as "hh:mm:ss". */
    public static String format(int seconds) {
        return format(seconds, "hh:mm:ss");
    }

    /**
     * A duration by a pattern of colon-separated fields dd, hh, mm and ss (either case). The first
     * field takes all that is left, so 90061 seconds give "25:01:01" as hh:mm:ss.
     */
    public static String format(long seconds, String pattern) {
        long rest = Math.max(0, seconds);
        StringBuilder sb = new StringBuilder();
        String[] fields = pattern.split(":");
        for (int i = 0; i < fields.length; i++) {
            long unit = unitOf(fields[i]);
            long value = i == 0 ? rest / unit : rest % unitOf(fields[i - 1]) / unit;
            if (i > 0) sb.append(':');
            if (value < 10) sb.append('0');
            sb.append(value);
        }
        return sb.toString();
    }

    private static long unitOf(String field) {
        switch (Character.toLowerCase(field.charAt(0))) {
            case 'd': return 86400;
            case 'h': return 3600;
            case 'm': return 60;
            default: return 1;
        }
    }

    /** A date of server seconds by a SimpleDateFormat pattern. */
    public static String format(String pattern, int serverSeconds) {
        return formatLocal(pattern, GameClock.toLocalTime(serverSeconds));
    }

    /** A moment of the device clock (milliseconds) as date and time. */
    public static String format(long localMillis) {
        return formatLocal(DATE_TIME, localMillis);
    }

    /** A moment of server seconds as date and time. */
    public static String formatTime(int serverSeconds) {
        return format(DATE_TIME, serverSeconds);
    }

    /** A time of day, e.g. 9 and 5 as "09:05". */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }

    /** The first and last day of a period of server seconds. */
    public static String formatRange(int start, int end) {
        return format(DATE, start) + " ~ " + format(DATE, end);
    }

    /** A duration in words by the general date.* texts, e.g. "1d 2h". */
    public static String formatDuration(int seconds) {
        return BadgerUtils.formatDuration(seconds).toString();
    }

    /** An addition with its sign, e.g. "+1,200". */
    public static String formatBonus(int value) {
        return (value >= 0 ? "+" : "") + PriceFormatter.format(value);
    }

    /**
     * Three leading digits with a unit: 12345 as "12.3K", 1234567 as "1.23M"; below 10000 the
     * plain number. Korean counts 10,000,000 to 99,999,999 in units of 10,000 ("1234만").
     */
    public static String formatCompact(int value) {
        long abs = Math.abs((long) value);
        if (abs < 10000) {
            return PriceFormatter.format(value);
        }
        String sign = value < 0 ? "-" : "";
        if (Localizer.getLocale().getLanguage().equals("ko") && abs >= 10000000 && abs < 100000000) {
            return sign + abs / 10000 + "만";
        }
        String[] units = {"K", "M", "B"};
        double scaled = abs;
        int unit = -1;
        while (scaled >= 1000 && unit < units.length - 1) {
            scaled /= 1000;
            unit++;
        }
        String digits = scaled >= 100 ? String.valueOf((long) scaled)
                : scaled >= 10 ? String.format(Locale.ROOT, "%.1f", Math.floor(scaled * 10) / 10)
                : String.format(Locale.ROOT, "%.2f", Math.floor(scaled * 100) / 100);
        return sign + digits + units[unit];
    }

    /** At most maxLength characters, the cut marked by "...". */
    public static String ellipsize(String text, int maxLength) {
        return text.length() <= maxLength ? text : text.substring(0, maxLength) + "...";
    }

    private static String formatLocal(String pattern, long localMillis) {
        return new SimpleDateFormat(pattern, Localizer.getLocale()).format(new Date(localMillis));
    }
}
