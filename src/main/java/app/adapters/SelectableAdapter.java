package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import app.header.SelectableItemView;
import app.ui.cards.TappableRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Adapter for a list of selectable rows.
 *
 * <p>Supports two modes:
 * <ul>
 *   <li><b>Full list</b> – {@link #allItems} is the complete data set.</li>
 *   <li><b>Filtered list</b> – when {@link #filterActive} is {@code true},
 *       {@link #filteredItems} is shown instead.</li>
 * </ul>
 *
 * <p>Selection changes are dispatched through a {@link b.l.b.n.b_2} diff.
 */
public class SelectableAdapter extends b.l.b.y.e_2 {

    // =========================================================================
    // Item model
    // =========================================================================

    /**
     * Immutable descriptor for a single selectable row.
     * {@link #equals} / {@link #hashCode} are based on {@link #value} only.
     */
    public static class Item {

        /** Human-readable label shown in the row. */
        public final String label;

        /** Arbitrary value keyed to this item. */
        public final Object value;

        /**
         * Label and value are stored as given. Either may be null, and two items with null values
         * are equal.
         */
        public Item(String label, Object value) {
            this.label = label;
            this.value = value;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Item)) return false;
            return Objects.equals(value, ((Item) o).value);
        }

        @Override public int hashCode() {
            // Hashes only the value, matching equals. A null value hashes to 31.
            return Objects.hash(value);
        }
    }

    // =========================================================================
    // State
    // =========================================================================

    /** The full, unfiltered item list. */
    public final List<Item> allItems = new ArrayList<>();

    /** The filtered item list; only used when {@link #filterActive}. */
    public final List<Item> filteredItems = new ArrayList<>();

    /** Currently selected items (may contain items not present in the active list). */
    public final List<Item> selectedItems = new ArrayList<>();

    /** When {@code true}, {@link #activeList()} returns {@link #filteredItems}. */
    public boolean filterActive = false;

    // =========================================================================
    // Adapter overrides
    // =========================================================================

    @Override
    public int a() {
        // The count follows whichever list filterActive picks, so flipping the flag changes what
        // every position refers to.
        return activeList().size();
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        return new TappableRecyclerView.ItemHolder(new SelectableItemView(parent.getContext()));
    }

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        Item item = getItem(position);
        // Out-of-range positions bind nothing, so the view keeps whatever it showed before.
        if (item == null) return;

        // This cast holds because h always creates a SelectableItemView.
        SelectableItemView view = (SelectableItemView) holder.a;

        // The row is checked when its item is in the selection set.
        boolean selected = selectedItems.contains(activeList().get(position));
        view.checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        view.titleText.setText(item.label);
    }

    // =========================================================================
    // Public helpers
    // =========================================================================

    /**
     * Returns the item at {@code position} in the current active list,
     * or {@code null} for out-of-range positions.
     */
    public Item getItem(int position) {
        List<Item> list = activeList();
        // Bounds are checked against the active list, so a position that is valid in allItems can
        // still return null while filtered.
        if (position < 0 || position >= list.size()) return null;
        return list.get(position);
    }

    /** Returns the list that should be used for all index-dependent operations. */
    public final List<Item> activeList() {
        return filterActive ? filteredItems : allItems;
    }

    /**
     * Dispatches a diff between a copy of the active list and the active list
     * itself.
     */
    public final void refreshDiff() {
        // The copy comes from the same list that is passed as the new side, so both sides hold the
        // same items in the same order.
        final List<Item> snapshot = new ArrayList<>(activeList());

        b.l.b.n
                .a(new ItemDiffCallback(snapshot, activeList()))
                .a(this);
    }

    // =========================================================================
    // Public mutation API
    // =========================================================================

    /**
     * Toggles the selection state of the item at {@code position}.
     *
     * <p>Returns {@code true} if the item is now selected, {@code false} if it
     * was deselected.  Returns {@code false} immediately (with no mutation) if
     * {@code position} is out of range.
     *
     * <p>A diff notification is dispatched after every toggle.
     */
    public boolean toggleSelection(int position) {
        Item item = getItem(position);
        if (item == null) return false;

        // indexOf uses Item.equals, so any item with an equal value matches, not just the same
        // instance.
        int index = selectedItems.indexOf(item);
        if (index == -1) {
            // Through this method a value is added at most once, and the selection keeps insertion
            // order.
            selectedItems.add(item);

        } else {
            selectedItems.remove(index);
        }

        // Runs after both an add and a remove.
        refreshDiff();

        // Return true when the item just became selected.
        return index == -1;
    }

    // =========================================================================
    // Nested diff callback
    // =========================================================================

    /**
     * {@link b.l.b.n.b_2} implementation over two item lists; one check always
     * fails and the other compares {@link Item#hashCode()}.
     */
    public static class ItemDiffCallback extends b.l.b.n.b_2 {

        public final List<Item> oldItems;
        public final List<Item> newItems;

        /**
         * Both lists are held by reference, so later changes to them are seen by the callback.
         */
        public ItemDiffCallback(List<Item> oldItems, List<Item> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int d() {
            return oldItems.size();
        }

        @Override
        public int c() {
            return newItems.size();
        }

        @Override
        public boolean a(int oldPos, int newPos) {
            return false;
        }

        /**
         * Items whose values hash alike count as the same here, even if equals would say
         * otherwise.
         */
        @Override
        public boolean b(int oldPos, int newPos) {
            // Compare by Item identity (value-based equals/hashCode).
            return oldItems.get(oldPos).hashCode() == newItems.get(newPos).hashCode();
        }
    }
}
