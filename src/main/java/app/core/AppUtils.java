/*
 * Gathers static helpers used across the app: date and time formatters built once at class load,
 * text for message times and last-seen status, plural-form selection, random values and
 * interpolation, lenient parsing of numbers, colors and loosely typed objects, Base64, Parcel and
 * gzip decoding, a persisted device client id, and small view helpers for layout timing, fades and
 * RecyclerView padding. The static initializer reads Application.context, so that context must be
 * set before any member of this class is first used. formatMessageTime and formatLastSeen rely on
 * the formatter fields the initializer fills, and getClientId keeps its result in a static field
 * after the first lookup.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.format.DateFormatter;
import app.chat.items.ByteBufferInputStream;

import com.tellaria.Application;
import com.tellaria.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class AppUtils {
    public final static LooperThread logger = new LooperThread("Global");
    public static final DateFormatter monthFormatter;
    public static final DateFormatter yearFormatter;
    public static final DateFormatter timeFormatter;
    public static final DateFormatter weekFormatter;
    /**
     * Filled lazily by getPackageManager on its first call.
     */
    public static PackageManager packageManager;
    /**
     * One generator shared by every random helper below.
     */
    public static final Random random = new Random();
    public static int sentinel = -10;
    /**
     * Read once at class load from the device's 24-hour setting; it chooses between the 24h and
     * 12h patterns for the clock-based formatters.
     */
    public static boolean is24Hour = false;
    /**
     * Removed from text by cleanText.
     */
    public static String nullCharString = new String(new byte[]{0});
    /**
     * Cache for getClientId; it stays null until the first call.
     */
    public static String clientId = null;
    /**
     * Captured once at class load, so the formatters keep this locale even if the default changes
     * later.
     */
    public static final Locale locale;

    static {
        locale = Locale.getDefault();
        boolean isRTL = false;

        is24Hour = DateFormat.is24HourFormat(Application.context);
        final String currentLang = locale.getLanguage().toLowerCase();
        if (currentLang.length() == 2 && (currentLang.equals("ar") || currentLang.equals("fa") || currentLang.equals("he") || currentLang.equals("iw")) ||
                currentLang.startsWith("ar_") || currentLang.startsWith("fa_") || currentLang.startsWith("he_") || currentLang.startsWith("iw_")) {
            isRTL = true;
        }

        // Each formatter takes its pattern from a string resource. It uses the literal pattern
        // after it when the resource is empty or fails to parse.
        monthFormatter = createFormatter(locale, Application.context.getString(R.string.formatter_month), "dd MMM");
        yearFormatter = createFormatter(locale, Application.context.getString(R.string.formatter_year), "dd.MM.yy");
        createFormatter(locale, Application.context.getString(R.string.formatter_year_max), "dd.MM.yyyy");
        createFormatter(locale, Application.context.getString(R.string.chat_date), "d MMMM");
        createFormatter(locale, Application.context.getString(R.string.chat_full_date), "d MMMM yyyy");
        weekFormatter = createFormatter(locale, Application.context.getString(R.string.formatter_week), "EEE");
        createFormatter(locale, Application.context.getString(R.string.format_date_schedule), "MMM d");
        createFormatter(locale, Application.context.getString(R.string.format_date_schedule_year), "MMM d yyyy");
        // The clock formatter uses the device locale only when the language is "ar" or "ko"; every
        // other language gets Locale.US.
        timeFormatter = createFormatter((currentLang.toLowerCase().equals("ar") || currentLang.toLowerCase().equals("ko")) ? locale : Locale.US,
                Application.context.getString(is24Hour ? R.string.formatter_day_24h : R.string.formatter_day_12h), is24Hour ? "HH:mm" : "h:mm a");
        createFormatter(locale, Application.context.getString(is24Hour ? R.string.formatter_stats_24h : R.string.formatter_stats_12h), is24Hour ? "MMM dd yyyy, HH:mm" : "MMM dd yyyy, h:mm a");
        createFormatter(locale, Application.context.getString(is24Hour ? R.string.formatter_banned_until_24h : R.string.formatter_banned_until_12h), is24Hour ? "MMM dd yyyy, HH:mm" : "MMM dd yyyy, h:mm a");
        createFormatter(locale, Application.context.getString(is24Hour ? R.string.formatter_banned_until_this_year_24h : R.string.formatter_banned_until_this_year_12h), is24Hour ? "MMM dd, HH:mm" : "MMM dd, h:mm a");
    }

    /**
     * Inclusive range 0 to 9999999.
     */
    public static int randomNonNegativeInt() {
        return randomInt(0, 9999999);
    }

    /**
     * Both bounds are inclusive: randomInt(1, 3) adds 1 to nextInt(3), giving 1, 2 or 3. When max
     * is below min, the bound passed to nextInt is zero or negative, and nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt((max - min) + 1);
    }

    /**
     * The upper bound is effectively exclusive: nextDouble is below 1 and the cast truncates, so
     * randomLong(0, 10) yields 0 to 9.
     */
    public static long randomLong(long min, long max) {
        return min + (long) (random.nextDouble() * (max - min));
    }

    /**
     * Rounds up rather than truncating: lerpInt(0, 10, 0.25f) computes 2.5 and returns 3, and
     * lerpInt(10, 0, 0.25f) computes 7.5 and returns 8.
     */
    public static int lerpInt(int x, int y, float fraction) {
        float start = x;
        return (int) Math.ceil((y - start) * fraction + start);
    }

    /**
     * A measured width of zero is treated as not laid out yet. The action then waits for the next
     * layout change, and the listener removes itself so the action runs only once. A null view
     * does nothing.
     */
    public static void runWhenMeasured(final View view, final Runnable action) {
        if (view == null)
            return;
        if (view.getMeasuredWidth() == 0) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    action.run();
                    view.removeOnLayoutChangeListener(this);
                    v.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            action.run();
        }
    }

    /**
     * With hiding set, the view fades to 0 in 80 ms, and the end callback then calls this method
     * again with hiding false, so it fades back to 1 over 200 ms. Only that second pass drops the
     * hardware layer and runs onClean. onClean therefore runs after the fade-in in both modes and
     * must not be null.
     */
    public static void fadeView(final View view, final Runnable onClean, final boolean hiding) {
        if (hiding)
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ViewPropertyAnimator animator = view.animate();
        if (hiding) {
            animator.alpha(0).setDuration(80);
        } else {
            animator.alpha(1).setDuration(200);
        }
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (hiding) {
                    fadeView(view, onClean, false);
                } else {
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                    onClean.run();
                }
            }
        }).start();
    }

    /**
     * Returns a mutable ArrayList, so callers can add to it afterwards.
     */
    public static <T> ArrayList<T> singletonList(T el) {
        ArrayList<T> list = new ArrayList<>();
        list.add(el);
        return list;
    }

    /**
     * Takes a time in seconds. Zero or negative input, and any failure inside, give "00:00". Dates
     * at least 365 days from now use the year pattern; otherwise the choice compares the
     * day-of-year numbers of the current time and of the stamp.
     */
    public static String formatMessageTime(long stamp_ms) {
        if (0 >= stamp_ms)
            return "00:00";

        stamp_ms = stamp_ms * 1000;
        try {
            Calendar calendar = Calendar.getInstance();
            int now = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(stamp_ms);
            // 31536000000 ms is 365 × 86400000 ms, i.e. 365 days, measured in either direction.
            if (Math.abs(System.currentTimeMillis() - stamp_ms) >= 31536000000L) {
                return yearFormatter.format(new Date(stamp_ms));
            } else {
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                // Today shows the clock time; yesterday does too while the stamp is less than
                // 28800000 ms (8 hours) old.
                if (day == now || day == now - 1 && (System.currentTimeMillis() - stamp_ms < 28800000)) {
                    return timeFormatter.format(new Date(stamp_ms));
                } else if (day > now - 7 && day <= now - 1) {
                    // Days 1 to 6 back show the weekday: with now = 100, days 94 to 99 get the
                    // weekday, and day 93 falls through to the month pattern.
                    return weekFormatter.format(new Date(stamp_ms));
                } else {
                    return monthFormatter.format(new Date(stamp_ms));
                }
            }
        } catch (Throwable ex) {}
        return "00:00";
    }

    /**
     * A count for a badge: as it is below 1000, else in whole thousands ("1K", "12K").
     */
    public static String formatCount(final int count) {
        return count < 1000 ? String.valueOf(count) : (count / 1000) + "K";
    }

    /**
     * Returns null for null or empty input. Base64.DEFAULT wraps the output into lines and ends it
     * with a newline.
     */
    public static String encodeBase64(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * The alpha byte is masked away: 0xFF336699 becomes "#336699".
     */
    public static String toHexColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Yields "" for null, Binder and ContentProvider objects and for values whose text is "null".
     * Byte arrays are decoded as UTF-8, and String arrays are rendered with Arrays.toString, e.g.
     * "[a, b]".
     */
    public static String toStringSafe(Object c) {
        return c == null || c instanceof Binder || c instanceof ContentProvider ? "" : c instanceof String ? (String) c : c instanceof byte[] ? new String((byte[]) c, StandardCharsets.UTF_8) : c instanceof String[] ? Arrays.toString((String[]) c) : String.valueOf(c).equals("null") ? "" : String.valueOf(c);
    }

    /**
     * Trims only leading and trailing spaces and newlines, so tabs stay. It then removes
     * nullCharString and two other single characters everywhere and collapses each "\n\n" into
     * "\n". Empty or null input gives "".
     */
    public static String cleanText(CharSequence spannableStringBuilder) {
        if (TextUtils.isEmpty(spannableStringBuilder))
            return "";

        while (spannableStringBuilder.length() > 0 && (spannableStringBuilder.charAt(0) == '\n' || spannableStringBuilder.charAt(0) == ' '))
            spannableStringBuilder = spannableStringBuilder.subSequence(1, spannableStringBuilder.length());
        while (spannableStringBuilder.length() > 0 && (spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == '\n' || spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == ' '))
            spannableStringBuilder = spannableStringBuilder.subSequence(0, spannableStringBuilder.length() - 1);
        // replaceAll works in one left-to-right pass, so "a\n\n\nb" becomes "a\n\nb", not "a\nb".
        return String.valueOf(spannableStringBuilder).replaceAll(nullCharString, "").replaceAll("\u1160", "").replaceAll("\u200e", "").replaceAll("\n\n", "\n");
    }

    /**
     * Keeps the first occurrence of each element in its original order, using equals and hashCode.
     */
    public static <T> List<T> distinctList(List<T> input) {
        return new ArrayList<>(new LinkedHashSet<>(input));
    }

    /**
     * Lowercases everything after the first character: "hELLO" becomes "Hello". Null or empty
     * input gives "".
     */
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        if (str.length() == 1)
            return str.toUpperCase();
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    /**
     * Null entries are skipped and any error from close is swallowed, so one failing resource does
     * not stop the rest from being closed.
     */
    public static void closeQuietly(final Closeable... closeables) {
        if (closeables.length == 0)
            return;
        for (int i = 0; i < closeables.length; i++) {
            try {
                if (closeables[i] != null)
                    closeables[i].close();
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Empty or null text is ignored. The confirmation toast is shown only when the clipboard
     * service was obtained.
     */
    public static void copyToClipboard(final String text) {
        if (TextUtils.isEmpty(text))
            return;
        ClipboardManager clipboard = (ClipboardManager) Application.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(Application.context, R.string.copied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty pattern is replaced by the fallback. If building the formatter throws, it is
     * built again from the fallback, and an exception from that second attempt propagates.
     */
    public static DateFormatter createFormatter(final Locale locale, String format, final String fallbackFormat) {
        if (format == null || format.length() == 0)
            format = fallbackFormat;

        DateFormatter formatter;
        try {
            formatter = DateFormatter.of(format, locale);
        } catch (Throwable e) {
            formatter = DateFormatter.of(fallbackFormat, locale);
        }

        return formatter;
    }

    /**
     * Picks one of three resource strings by the last two digits of count, then puts the number in
     * front. forms needs at least three entries, since the index reaches 2.
     */
    public static String formatCount(final int count, final int... forms) {
        final int[] formIndices = new int[]{2, 0, 1, 1, 1, 2};
        // Values 5 to 19 of count % 100 take form 2; otherwise the last digit, capped at 5, is
        // looked up in formIndices. For example, 21 has last digit 1 and gets form 0, 3 gets form
        // 1, and 12 and 25 get form 2. A negative count has a negative remainder, which is clamped
        // to 0 and so selects form 2.
        final int i = Math.max(0, count % 100 > 4 && count % 100 < 20 ? 2 : formIndices[Math.max(0, Math.min(count % 10, 5))]);

        // The count 3 is written with the R.string.three resource instead of the digit.
        return String.valueOf(count == 3 ? Application.context.getString(R.string.three) : count) + " " + Application.context.getString(forms[i]);
    }

    /**
     * Uses the same form selection as formatCount with forms, but returns only the chosen resource
     * string, without the number.
     */
    public static String pluralResource(final int count, final int... forms) {
        final int[] formIndices = new int[]{2, 0, 1, 1, 1, 2};
        final int i = Math.max(0, count % 100 > 4 && count % 100 < 20 ? 2 : formIndices[Math.max(0, Math.min(count % 10, 5))]);
        return Application.context.getString(forms[i]);
    }

    /**
     * Inflates the whole gzip stream into memory in 8192-byte chunks and wraps the result in a new
     * heap buffer. A read failure propagates as IOException after the stream is closed in the
     * finally block.
     */
    public static ByteBuffer gunzip(final ByteBuffer input) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final GZIPInputStream gunzip = new GZIPInputStream(new ByteBufferInputStream(input));

        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; a zero-length read is skipped and reading
            // continues.
            while ((len = gunzip.read(buffer, 0, buffer.length)) >= 0) {
                if (len > 0) {
                    output.write(buffer, 0, len);
                }
            }
        } finally {
            closeQuietly(gunzip);
        }
        return ByteBuffer.wrap(output.toByteArray());
    }

    /**
     * Keeps the first two characters of longer codes ("en-US" gives "en") and returns
     * two-character codes as they are. Shorter codes fall back to "en". A null code throws inside
     * the try, is logged, and also gives "en".
     */
    public static String languageCode(final String code) {
        try {
            return code.length() > 2 ? code.substring(0, 2) : (code.length() == 2 ? code : "en");
        } catch (final Throwable e) {
            Application.logError(e);
            return "en";
        }
    }

    /**
     * Takes seconds. It returns today or yesterday text with the clock time only when the stamp's
     * day of year and year both match; any other date, and any failure, gives the offline string.
     * Because the year must match, a stamp from the last day of one year, read on the first day of
     * the next, gets the offline text.
     */
    public static String formatLastSeen(final long stamp) {
        final long stamp_ms = stamp * 1000;
        try {
            Calendar calendar = Calendar.getInstance();
            int now = calendar.get(Calendar.DAY_OF_YEAR);
            int nowYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(stamp_ms);
            int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = calendar.get(Calendar.YEAR);
            final String endTime = timeFormatter.format(new Date(stamp_ms));
            if (currentDay == now && nowYear == currentYear) {
                return Application.context.getString(R.string.today) + " " + Application.context.getString(R.string.today_at_formatted, endTime);
            } else if (currentDay + 1 == now && nowYear == currentYear) {
                return Application.context.getString(R.string.yesterday_at_formatted, endTime);
            }
        } catch (Throwable ex) {
            Application.logError(ex);
        }
        return Application.context.getString(R.string.offline);
    }

    /**
     * Decodes Base64 text into bytes, loads them into a pooled Parcel and lets creator read from
     * position 0. Empty input and any decoding or creation error give null. The Parcel is recycled
     * in finally, after the result has been built.
     */
    public static <T> T parseParcelable(final String data, final Parcelable.Creator<T> creator, final T fallback) {
        if (TextUtils.isEmpty(data))
            return null;

        final Parcel parcel = Parcel.obtain();
        try {
            final byte[] decoded = Base64.decode(data, Base64.DEFAULT);

            parcel.unmarshall(decoded, 0, decoded.length);
            // unmarshall leaves the data position at the end of the data, so it must be reset
            // before reading.
            parcel.setDataPosition(0);

            final T result = creator.createFromParcel(parcel);

            return result;
        } catch (final Throwable e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Looks up the id in this order: the static cache, then the stored preference under
     * "unique.client.id", then a value built from build properties. A built value is stored under
     * the same key for later lookups.
     */
    public static String getClientId() {
        if (clientId != null) {
            return clientId;
        }
        clientId = ObjectStore.getInstance().prefs.prefs.getString("unique.client.id", null);
        if (TextUtils.isEmpty(clientId)) {
            // built from the device's build properties
            StringBuilder builder = new StringBuilder().append(Build.BOARD);
            String[] abis = Build.SUPPORTED_ABIS;
            // Uses the first supported ABI, or Build.CPU_ABI when that list is empty. Spaces,
            // hyphens and dots are then stripped from the joined string.
            clientId = builder.append(abis.length == 0 ? Build.CPU_ABI : abis[0]).append(Build.DEVICE)
                    .append(Build.DISPLAY).append(Build.HOST).append(Build.ID).append(Build.MANUFACTURER)
                    .append(Build.MODEL).append(Build.PRODUCT).append(Build.TAGS).append(Build.TYPE).append(Build.USER)
                    .toString().replaceAll(" ", "").replaceAll("-", "").replaceAll("\\.", "");
            clientId = cleanText(clientId);
            ObjectStore.getInstance().putString("unique.client.id", clientId);
        }
        return clientId;
    }

    /**
     * Builds "<flag> <language name>" from a language code. languageCode always yields two
     * characters for non-null input, and each upper-case letter is shifted into the regional
     * indicator block. For "de", 'D' is 3 above 'A' and gives 0x1F1E9, then 'E' gives 0x1F1EA. The
     * name comes from the original text through Locale.getDisplayLanguage.
     */
    public static String countryFlag(final String text) {
        final StringBuilder builder = new StringBuilder();
        String ln = languageCode(text);

        // "uk" is swapped for "ua" before the indicator pair is built; the display name still uses
        // the unchanged input.
        if (ln.equals("uk")) {
            ln = "ua";
        }

        ln = ln.toUpperCase();

        // regional indicator symbols
        final int l1 = Character.codePointAt(ln, 0) - 'A' + 0x1F1E6;
        final int l2 = Character.codePointAt(ln, 1) - 'A' + 0x1F1E6;

        return builder.append(new String(Character.toChars(l1)) + new String(Character.toChars(l2))).append(" ").append(capitalize(new Locale(text).getDisplayLanguage())).toString();
    }

    /**
     * Reads the "_data" column of the first row, and try-with-resources closes the cursor. No row,
     * a query error or a missing column gives null, and errors are logged.
     */
    public static String getFilePathFromUri(Context context, Uri uri, String str, String[] strArr) {
        String[] strArr2 = {"_data"};
        try (Cursor query = context.getContentResolver().query(uri, strArr2, null, null, null)) {
            if (query != null && query.moveToFirst()) {
                String string = query.getString(query.getColumnIndexOrThrow("_data"));
                if (string.startsWith("content://") || (!string.startsWith("/") && !string.startsWith("file://"))) {
                    string = null;
                }
                return string;
            }
            return null;
        } catch (Throwable th) {
            Application.logError(th);
            return null;
        }
    }

    /**
     * Reduces the current configuration's language to its two-character code through languageCode.
     */
    public static String getCurrentLanguage() {
        return languageCode(Application.context.getResources().getConfiguration().locale.getLanguage());
    }

    public static PackageManager getPackageManager() {
        if (packageManager == null) {
            packageManager = Application.context.getPackageManager();
        }
        return packageManager;
    }

    /**
     * Bounds of the view in screen coordinates, made from its on-screen origin plus its current
     * width and height.
     */
    public static Rect getScreenRect(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        return new Rect(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
    }

    /**
     * A missing '#' is added, so "FF0000" and "#FF0000" parse alike. Empty input gives a fixed
     * default color, and malformed text makes Color.parseColor throw IllegalArgumentException.
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0xff00FFFF;
        }
        if (colorString.startsWith("#")) {
            return Color.parseColor(colorString);
        }
        return Color.parseColor("#" + colorString);
    }

    /**
     * Any parse failure, including null input, returns defaultValue.
     */
    public static float parseFloat(String string, float defaultValue) {
        try {
            return Float.parseFloat(string);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Non-strings are converted with toStringSafe first, so null becomes "" and then 0.
     */
    public static int toInt(Object obj) {
        return obj instanceof String ? parseInt((String) obj) : parseInt(toStringSafe(obj));
    }

    /**
     * Empty or null input gives 0, and a leading '-' sets the sign. For example, "42" accumulates
     * -4 then -42 and is negated to 42, while "-42" reaches -42 and is returned as it is.
     */
    public static int parseInt(final String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        int result = 0,
                length = str.length();
        char[] chars = str.toCharArray();
        boolean isNegative = chars[0] == '-';
        // digits are accumulated as a negative number, the sign is applied at the end
        for (int i = isNegative ? 1 : 0; i < length; i++) {
            result = result * 10 + ('0'-chars[i]);
        }
        return isNegative ? result : -1 * result;
    }

    /**
     * Decodes the bytes as UTF-8 and parses them with parseInt.
     */
    public static int bytesToInt(byte[] bytes) {
        return parseInt(new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * Empty or null text gives 0; malformed text is logged and also gives 0.
     */
    public static long parseLong(final String longText) {
        long ret = 0;
        try {
            ret = TextUtils.isEmpty(longText) ? 0 : Long.parseLong(longText);
        } catch (final Throwable e) {
            Application.logError(e);
        }
        return ret;
    }

    /**
     * An empty array yields 0 instead of throwing.
     */
    public static int randomElement(final int[] arr) {
        if (arr.length == 0)
            return 0;
        else if (arr.length == 1)
            return arr[0];
        return arr[randomInt(0, arr.length - 1)];
    }

    /**
     * An empty list asks randomInt for the range 0 to -1, which makes nextInt throw
     * IllegalArgumentException.
     */
    public static <T> T randomItem(final List<T> arr) {
        return arr.get(randomInt(0, arr.size() - 1));
    }

    /**
     * Gives true and false with equal odds.
     */
    public static boolean randomBoolean() {
        return randomInt(0, 1) == 1;
    }

    /**
     * No clamping: a fraction outside 0 to 1 extrapolates, e.g. lerpFloat(0, 10, 1.5f) is 15.
     */
    public static float lerpFloat(float x, float y, float fraction) {
        return (y - x) * fraction + x;
    }

    /**
     * True when any bit of flag is set in mask, so hasFlag(0b0101, 0b0110) is true, and a zero
     * flag is always false.
     */
    public static boolean hasFlag(int mask, int flag) {
        return (mask & flag) != 0;
    }

    /**
     * Gives every item the same offsets on all four sides, so two neighbouring items are separated
     * by bottom plus top: with padding 8 the gap is 16.
     */
    public static class PaddingDecoration extends RecyclerView.ItemDecoration {
        public final int left, top, right, bottom;

        public PaddingDecoration(final int l, final int t, final int r, final int b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }

        public PaddingDecoration(final int padding) {
            left = padding;
            top = padding;
            right = padding;
            bottom = padding;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = left;
            outRect.top = top;
            outRect.right = right;
            outRect.bottom = bottom;
        }
    }
}
