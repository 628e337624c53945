package app.ui.dialog;

import android.view.View;

import com.tellaria.StartActivity;

import app.screens.PremiumMoreScreen;

/**
 * The order sheet's "not enough tokens, tap to get more" strip: closes the sheet and opens the
 * screen where tokens are had.
 */
public final class TopUpClickListener implements View.OnClickListener {
    public final OrderDialog dialog;

    public TopUpClickListener(OrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        StartActivity.showFragment(dialog.getContext(), new PremiumMoreScreen());
    }
}
