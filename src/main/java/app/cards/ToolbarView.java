package app.cards;

import android.content.Context;

import app.ui.cards.TopBar;

/**
 * The top bar of a sign-up page: a title and a back button (the TopBar layout).
 */
public class ToolbarView extends TopBar {
    public ToolbarView(Context context) {
        super(context);
    }
}
