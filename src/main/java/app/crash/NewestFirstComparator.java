/*
 * Orders Entry objects by timestamp in descending order, so larger timestamps come first and equal
 * ones compare as 0; any element that is not an Entry fails the cast.
 */
package app.crash;

import app.chat.data.Entry;

import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
    public static final NewestFirstComparator INSTANCE = new NewestFirstComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Entry entry1 = (Entry) o1;
        Entry entry2 = (Entry) o2;
        return entry1.timestamp() > entry2.timestamp() ? -1 : entry1.timestamp() < entry2.timestamp() ? 1 : 0;
    }
}
