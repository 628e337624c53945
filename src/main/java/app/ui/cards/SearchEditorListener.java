/*
 * Handles the keyboard's Done action for a SearchBar. Unless the screen is busy, it clears
 * previous results, hides the keyboard and submits the current text. Done is always consumed, even
 * when the screen is busy, and other actions return false.
 */
package app.ui.cards;

import android.view.KeyEvent;
import android.widget.TextView;

import app.screens.SearchQueryHandler;

public final class SearchEditorListener implements TextView.OnEditorActionListener {

    public final SearchBar searchBar;

    public SearchEditorListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean consumed = false;

        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6 && searchBar.listener != null) {
            SearchQueryHandler handler = (SearchQueryHandler) searchBar.listener;
            boolean blocked;
            // While the screen is busy, the press is swallowed without a reset or a query.
            if (!handler.screen.isBusy()) {
                handler.screen.resetResults();
                blocked = false;
            } else {
                blocked = true;
            }
            if (!blocked) {
                searchBar.inputField.setKeyboardVisible(false);
                if (searchBar.listener != null) {
                    String query = searchBar.inputField.getTextString();
                    ((SearchQueryHandler) searchBar.listener).onQueryChanged(query);
                }
            }
            consumed = true;
        }

        return consumed;
    }
}
