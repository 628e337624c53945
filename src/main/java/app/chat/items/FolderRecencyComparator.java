/*
 * Orders posts by owner id, largest first; Long.compare with swapped arguments avoids the overflow
 * that a subtraction could hit.
 */
package app.chat.items;

import java.util.Comparator;

public final class FolderRecencyComparator implements Comparator<Post> {
    public static final FolderRecencyComparator INSTANCE = new FolderRecencyComparator();

    @Override
    public final int compare(Post item1, Post item2) {
        long createdAt1 = item1.getOwnerId();
        long createdAt2 = item2.getOwnerId();

        // Descending order
        return java.lang.Long.compare(createdAt2, createdAt1);
    }
}
