package app.ui.dialog;

import android.view.View;

/** The order sheet's close button: closes the sheet (it plays its closing run). */
public final class CloseClickListener implements View.OnClickListener {
    public final OrderDialog dialog;

    public CloseClickListener(OrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
