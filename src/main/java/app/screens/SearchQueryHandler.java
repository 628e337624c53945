package app.screens;

import app.ui.cards.SearchBar;

/**
 * What a search bar reports its query to: the list screen the bar searches, and the handling of
 * each new query (on every edit and on Done).
 */
public abstract class SearchQueryHandler implements SearchBar.SearchListener {
    public final BaseListScreen screen;

    public SearchQueryHandler(BaseListScreen screen) {
        this.screen = screen;
    }

    /** A new query, possibly empty. */
    public abstract void onQueryChanged(String query);
}
