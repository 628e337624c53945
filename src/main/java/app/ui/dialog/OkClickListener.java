package app.ui.dialog;

import android.view.View;

/** The quiz result's "ok" button: closes the dialog. */
public final class OkClickListener implements View.OnClickListener {
    public final VulgarQuizDialog dialog;

    public OkClickListener(VulgarQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
