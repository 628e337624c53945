/*
 * Parses a day/month/year string into checked fields and computes an age from it. Any malformed or
 * out-of-range part makes the constructor throw. A built instance therefore always has a day of
 * 1–31, a month of 1–12 and a year between 1900 and the current year, both exclusive.
 */
package app.chat.items;

import app.core.AppUtils;

import java.util.Calendar;

public class DateValue {
    /**
     * Taken once when the class loads; getAge measures every age against this date.
     */
    public static final Calendar CALENDAR;
    static {
        CALENDAR = Calendar.getInstance();
    }

    public final int day;
    public final int month;
    public final int year;
    public final String text;

    public DateValue(String text) throws Throwable {
        String[] splitter = text.split("/");
        // Needs exactly three parts and a four-character year, so "5/3/1990" passes and "5/3/90"
        // throws.
        if (splitter.length != 3 || splitter[2].length() != 4) {
            throw new Throwable("failed parse date");
        }

        this.day = AppUtils.parseInt(splitter[0]);
        this.month = AppUtils.parseInt(splitter[1]);
        this.year = AppUtils.parseInt(splitter[2]);
        this.text = text;

        if (day <= 0 || day > 31) {
            throw new Throwable("failed parse day");
        }
        if (month <= 0 || month > 12) {
            throw new Throwable("failed parse month");
        }
        // Both 1900 and the current year itself are rejected.
        if (1900 >= year || year >= Calendar.getInstance().get(Calendar.YEAR)) {
            throw new Throwable("failed parse year");
        }
    }

    public final int getAge() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_MONTH, day);
        // Calendar months are zero-based
        instance.set(Calendar.MONTH, month - 1);
        instance.set(Calendar.YEAR, year);
        Calendar instance2 = CALENDAR;
        int result = instance2.get(Calendar.YEAR) - instance.get(Calendar.YEAR);
        // One year is taken off when the reference month and day come before the birth month and day,
        // e.g. 2020 - 1990 gives 30, or 29 before that day.
        if (instance2.get(Calendar.MONTH) < instance.get(Calendar.MONTH)
                || (instance2.get(Calendar.MONTH) == instance.get(Calendar.MONTH) && instance2.get(Calendar.DAY_OF_MONTH) < instance.get(Calendar.DAY_OF_MONTH))) {
            result--;
        }
        return result;
    }

    @Override
    public String toString() {
        return text;
    }
}
