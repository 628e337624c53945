/*
 * Gives the same descending timestamp order as NewestFirstComparator but tests equality first;
 * equal timestamps return 0, so Collections.sort keeps their input order.
 */
package app.crash;

import app.chat.data.Entry;

import java.util.Comparator;

public final class NewestFirstStableComparator implements Comparator {
    public static final NewestFirstStableComparator INSTANCE = new NewestFirstStableComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Entry entry1 = (Entry) o1;
        Entry entry2 = (Entry) o2;
        return entry1.timestamp() == entry2.timestamp() ? 0 : entry1.timestamp() > entry2.timestamp() ? -1 : 1;
    }
}
