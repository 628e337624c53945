/*
 * Tapping the view asks the owner ConfirmDialog to show its sheet through setSheetVisible(true).
 */
package app.ui.dialog;

import android.view.View;

public final class ShowSheetClickListener implements View.OnClickListener {
    public final ConfirmDialog owner;

    public ShowSheetClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setSheetVisible(true);
    }
}
