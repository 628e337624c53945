/*
 * Forwards the whole input text to the SearchQueryHandler on every update, without the busy check
 * that the Done path applies; a null listener skips it.
 */
package app.ui.cards;

import app.screens.SearchQueryHandler;

public final class SearchTextListener implements CounterEditText.UpdateListener {

    public final SearchBar searchBar;

    public SearchTextListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void onUpdate() {
        if (searchBar.listener != null) {
            String query = searchBar.inputField.getTextString();

            ((SearchQueryHandler) searchBar.listener).onQueryChanged(query);
        }
    }
}
