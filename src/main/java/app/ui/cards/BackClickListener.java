package app.ui.cards;

import android.view.View;

/**
 * Back button of a TopBar. Reads the bar's listener at click time and reports onChange(true), the
 * leaving choice (the action button reports false). Does nothing while the listener is null.
 */
public final class BackClickListener implements View.OnClickListener {
    public final TopBar owner;

    public BackClickListener(TopBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TopBar.ActionListener listener = owner.listener;
        if (listener != null) {
            listener.onChange(true);
        }
    }
}
