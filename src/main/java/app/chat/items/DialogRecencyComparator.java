/*
 * Orders posts by owner id, largest first, and equal ids compare as 0; INSTANCE is a single shared
 * instance because the comparator holds no state.
 */
package app.chat.items;

import java.util.Comparator;

public final class DialogRecencyComparator implements Comparator<Post> {
    public static final DialogRecencyComparator INSTANCE = new DialogRecencyComparator();

    @Override
    public final int compare(Post item1, Post item2) {
        long sortKey1 = item1.getOwnerId();
        long sortKey2 = item2.getOwnerId();

        if (sortKey1 > sortKey2) {
            return -1;
        }
        if (sortKey1 < sortKey2) {
            return 1;
        }

        return 0;
    }
}
