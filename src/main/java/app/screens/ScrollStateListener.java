/*
 * Scroll-state listener for BaseListScreen's list that hides the search bar's keyboard when the
 * state becomes 1, RecyclerView's SCROLL_STATE_DRAGGING. Other states, and a null search bar, are
 * ignored.
 */
package app.screens;

import app.ui.cards.SearchBar;

public class ScrollStateListener extends b.l.b.y.r {
    public final BaseListScreen screen;

    public ScrollStateListener(BaseListScreen screen) {
        super();

        this.screen = screen;
    }

    @Override
    public void a(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {

        if (1 != newState)
            {
            return;
            }

        final SearchBar searchBar = screen.searchBar;

        if (searchBar != null) {
            searchBar.inputField.setKeyboardVisible(false);
       }
    }
}
