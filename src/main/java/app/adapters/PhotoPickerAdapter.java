/*
 * Lists gallery items as PhotoItemView cells and keeps the picked ones in selected, in pick order.
 * g marks a cell as selected when its item is found in that list.
 */
package app.adapters;

import android.view.ViewGroup;

import app.ui.cards.TappableRecyclerView;
import app.gallery.MediaItem;
import app.chat.view.PhotoItemView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes","unchecked"})
public class PhotoPickerAdapter extends b.l.b.y.e_2 {

    // items is the caller's list, held by reference. selected starts empty and only
    // toggleSelection changes it.
    public final List<MediaItem> items, selected = new ArrayList<>();

    public PhotoPickerAdapter(final List<MediaItem> items) { this.items = items; }

    @Override public int a() { return items.size(); }

    @Override public void g(b.l.b.y.a0 rawHolder, int position) {
        final TappableRecyclerView.ItemHolder h = (TappableRecyclerView.ItemHolder)rawHolder;
        final MediaItem mi = items.get(position);
        ((PhotoItemView)h.a).bind(mi, selected.indexOf(mi) != -1);
    }

    @Override public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        final PhotoItemView cell = new PhotoItemView(parent.getContext());
        cell.setLayoutParams(new b.l.b.y.n(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TappableRecyclerView.ItemHolder(cell);
    }

    public int getSelectedCount() { return selected.size(); }

    // Adds the item and returns true when it is absent, otherwise removes it and returns false.
    // Both the lookup and the removal rely on MediaItem equality through indexOf.
    public boolean toggleSelection(final MediaItem mi) {
        final int position = selected.indexOf(mi);
        if (position == -1) {
            selected.add(mi);
            return true;
        } else {
            selected.remove(position);
            return false;
        }
    }
}
