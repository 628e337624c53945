/*
 * Orders Account objects by ownerId() from highest to lowest; AdminLogAdapter.appendEntries sorts
 * its entries with it.
 */
package app.adapters;

import app.chat.data.Account;

import java.util.Comparator;

public final class DescendingKeyComparator implements Comparator {

    /** Shared stateless instance — safe to reuse across all comparisons. */
    public static final DescendingKeyComparator INSTANCE = new DescendingKeyComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        long id1 = ((Account) obj1).ownerId();
        long id2 = ((Account) obj2).ownerId();
        // Explicit comparisons avoid the overflow a long subtraction cast to int could give;
        // ownerIds 9 and 3 return -1, so 9 sorts first.
        if (id1 > id2) return -1;
        if (id1 < id2) return 1;
        return 0;
    }
}
