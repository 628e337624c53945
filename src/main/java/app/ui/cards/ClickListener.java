/*
 * On click, when the SearchBar has a listener, casts it to SearchTextListener, navigates its
 * screen back and hides the input field's keyboard.
 */
package app.ui.cards;

import android.view.View;

import app.screens.SearchTextListener;

public final class ClickListener implements android.view.View.OnClickListener {

	public final SearchBar owner;

	@Override
	public final void onClick(View view) {
		SearchBar owner = this.owner;
		SearchBar.SearchListener searchListener = owner.listener;
		
		if (searchListener != null) {
			((SearchTextListener) searchListener).screen.navigateBack();
			owner.inputField.setKeyboardVisible(false);
		}
	}

	public ClickListener(SearchBar owner) {
		this.owner = owner;
    }
}
