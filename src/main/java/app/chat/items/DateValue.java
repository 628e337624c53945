package app.chat.items;

import app.core.AppUtils;

import java.util.Calendar;

/**
 * CALENDAR is captured when the class loads and serves as "today" for every getAge call.
 */
public class DateValue {
    public static final Calendar CALENDAR;
    static {
        CALENDAR = Calendar.getInstance();
    }

    public final int day;
    public final int month;
    public final int year;
    public final String text;

    /**
     * Expects day/month/year with a four-digit year. The year must lie strictly between 1900 and
     * the current year, so the current year itself is rejected.
     */
    public DateValue(String text) throws Throwable {
        String[] splitter = text.split("/");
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
        if (1900 >= year || year >= Calendar.getInstance().get(1)) {
            throw new Throwable("failed parse year");
        }
    }

    public final int getAge() {
        Calendar instance = Calendar.getInstance();
        instance.set(5, day);
        // Calendar months are zero-based
        instance.set(2, month - 1);
        instance.set(1, year);
        Calendar instance2 = CALENDAR;
        int result = instance2.get(1) - instance.get(1);
        // One year is taken off when the reference month and day come before the birth month and day,
        // e.g. 2020 - 1990 gives 30, or 29 before that day.
        if (instance2.get(2) < instance.get(2)
                || (instance2.get(2) == instance.get(2) && instance2.get(5) < instance.get(5))) {
            result--;
        }
        return result;
    }

    @Override
    public String toString() {
        return text;
    }
}
