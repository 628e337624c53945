/*
 * Holds a folder view's posts in two lists, pinned and regular, along with the folder entries and
 * a selected post.
 */
package app.chat.items;

import app.chat.data.Person;

import java.util.ArrayList;
import java.util.List;

public class FolderList {
    /**
     * Returns every post id, pinned posts first and then regular ones, each in list order.
     */
    public List<Long> getAllIds() {
        List<Long> result = new ArrayList<>();
        for (int pos = 0; pos < pinned.size(); pos++) {
            result.add(pinned.get(pos).getId());
        }
        for (int pos = 0; pos < regular.size(); pos++) {
            result.add(regular.get(pos).getId());
        }

        return result;
    }

    public byte sortMode = 1;
    public boolean fixed = false;
    public final List<Post> pinned = new ArrayList<>();
    public final List<Post> regular = new ArrayList<>();
    public Post selected = null;

    public final List<Person> folders = new ArrayList<>();
}
