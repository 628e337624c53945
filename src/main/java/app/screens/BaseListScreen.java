/*
 * Base for searchable list screens. createContent stacks a SearchBar above a vertical
 * TappableRecyclerView, and both are fed by one SelectableAdapter that the screen owns. setItems
 * replaces the adapter's allItems, which SearchTextListener filters into filteredItems as the
 * query changes; appendItems and getItemsOfType work on selectedItems. Subclasses can take over
 * searching through handleSearch, and ScrollStateListener hides the keyboard once the user starts
 * dragging the list.
 */
package app.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapters.SelectableAdapter;
import app.core.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.cards.SearchBar;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;

public abstract class BaseListScreen extends BaseFragment {
    public SearchBar searchBar;
    public final SelectableAdapter adapter;
    public int selectedPosition;

    public BaseListScreen()
	{
        this.adapter = new SelectableAdapter();
        // -1 marks that no row is selected.
        selectedPosition = -1;
    }

    public void appendItems(List<SelectableAdapter.Item> items) {
        SelectableAdapter adapter = this.adapter;
        // An empty batch returns before anything is touched, so no distinct pass and no diff
        // refresh run.
        if (items.size() == 0) return;
        adapter.selectedItems.addAll(items);
        AppUtils.distinctList(adapter.filteredItems);
        adapter.refreshDiff();
    }

    /**
     * Casts each selected item's value with cls.cast. A value of another type throws
     * ClassCastException, so callers must pass the type that is actually stored; null values pass
     * through as null.
     */
    public <T> List<T> getItemsOfType(Class<T> cls) {
        List<SelectableAdapter.Item> items = adapter.selectedItems;
        ArrayList<T> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            result.add(cls.cast(items.get(i).value));
        }
        return result;
    }

    public void setItems(List<SelectableAdapter.Item> items) {
        SelectableAdapter adapter = this.adapter;
        adapter.allItems.clear();
        adapter.allItems.addAll(items);
        adapter.a.b();
    }

    @Override
    public View createContent()
	{
        FrameLayout root = new com.widget.FrameLayout(this.context);

        searchBar = new SearchBar(this.context);
        searchBar.inputField.setKeyboardVisible(true);
        searchBar.setListener(new SearchTextListener(this));
        // -1 is MATCH_PARENT. The bar is given TopBar.getTotalHeight() as its height, the same
        // value the list below uses as its top offset, so the two do not overlap.
        root.addView(searchBar, new com.widget.FrameLayout.LayoutParams(-1, TopBar.getTotalHeight()));

        TappableRecyclerView recyclerView = new TappableRecyclerView(this.context);
        recyclerView.useLinearLayout(LinearLayout.VERTICAL, false);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new ItemSelectListener(this));
        recyclerView.addOnScrollListener(new ScrollStateListener(this));

        root.addView(recyclerView, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));
        return root;
    }

    /**
     * Returns false by default, so a list screen pages nothing in unless a subclass overrides
     * this.
     */
    public boolean canLoadMore() { return false; }

    /** Called when the search query changes. Return true to handle search yourself. */
    public boolean handleSearch(String query) { return false; }

    /** A load is under way, so the search bar's Done waits; list screens load nothing by default. */
    public boolean isBusy() { return false; }

    /** Drops the results of the previous query before the search bar applies a new one. */
    public void resetResults() {
        adapter.filteredItems.clear();
        adapter.a.b();
    }
}
