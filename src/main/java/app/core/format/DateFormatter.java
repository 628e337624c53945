package app.core.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date format for one pattern and locale that can be shared between threads: each format call
 * works under the instance lock, since SimpleDateFormat keeps state while formatting.
 */
public class DateFormatter {
    public final String pattern;
    public final Locale locale;
    public final SimpleDateFormat format;

    public DateFormatter(String pattern, Locale locale) {
        this.pattern = pattern;
        this.locale = locale;
        // Throws IllegalArgumentException for a bad pattern; AppUtils.createFormatter then falls
        // back to its default pattern.
        this.format = new SimpleDateFormat(pattern, locale);
    }

    public static DateFormatter of(String pattern, Locale locale) {
        return new DateFormatter(pattern, locale != null ? locale : Locale.getDefault());
    }

    public synchronized String format(Date date) {
        return format.format(date);
    }

    public String format(long millis) {
        return format(new Date(millis));
    }
}
