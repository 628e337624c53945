package app.ui.dialog;

import android.view.View;

/** The flash dialog's "ok" button: closes the dialog. */
public final class DismissClickListener implements View.OnClickListener {
    public final FlashDialog dialog;

    public DismissClickListener(FlashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
