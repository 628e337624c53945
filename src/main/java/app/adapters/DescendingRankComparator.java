/*
 * Orders Stats objects by getEndTime() from latest to earliest; an argument that is not a Stats
 * throws ClassCastException at the cast.
 */
package app.adapters;

import app.chat.items.Stats;

import java.util.Comparator;

public final class DescendingRankComparator implements Comparator {

    /** Shared stateless instance — safe to reuse across all comparisons. */
    public static final DescendingRankComparator INSTANCE = new DescendingRankComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        long time1 = ((Stats) obj1).getEndTime();
        long time2 = ((Stats) obj2).getEndTime();
        // End times 200 and 100 give -1, so 200 sorts first; equal times give 0 and keep their
        // relative order under a stable sort.
        if (time1 > time2) return -1;
        if (time1 < time2) return 1;
        return 0;
    }
}
