/*
 * Default query handling for BaseListScreen. Unless the screen's handleSearch claims the query, it
 * rebuilds the adapter's filteredItems from allItems, keeping each item whose label contains the
 * query, ignoring case. An empty or null query turns filtering off and calls a.b() instead of
 * refreshDiff.
 */
package app.screens;

import android.text.TextUtils;

import app.adapters.SelectableAdapter;
import app.ui.cards.SearchBar;

public class SearchTextListener extends SearchQueryHandler {
    public final BaseListScreen screen;

    public SearchTextListener(BaseListScreen screen) {
        super(screen);
        this.screen = screen;
    }

    @Override
    public void onQueryChanged(String filter) {

        if (screen.handleSearch(filter)) {
            return;
        }

        SelectableAdapter adapter = screen.adapter;

        // Clear first, then add matching items, then refresh
        adapter.filteredItems.clear();

        boolean isEmpty = TextUtils.isEmpty(filter);

        if (isEmpty) {
            adapter.filterActive = false;
            adapter.a.b();
            return;
        }

        adapter.filterActive = true;

        for (int cur = 0; cur < adapter.allItems.size(); cur++) {
            SelectableAdapter.Item item = adapter.allItems.get(cur);

            // Filter based on item's title
            String itemTitle = item.label.toLowerCase();
            // For example, the query "Ar" matches the labels "Mars" and "ARIES". Both sides are
            // lowercased with the default locale, and the query is lowercased again for each item.
            if (itemTitle.contains(filter.toLowerCase())) {
                adapter.filteredItems.add(item);
            }
        }

        adapter.refreshDiff();
    }
}
