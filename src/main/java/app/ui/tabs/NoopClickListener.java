/*
 * A single shared click listener whose click does nothing.
 */
package app.ui.tabs;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(View v) {
    }
}
