package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import app.chat.items.ShareTarget;
import app.util.Helpers;

/**
 * The app sheet's search button: searches the web for the nickname ("@" in front, as the list's
 * "_search_app" entry does) and closes the sheet. With no nickname nothing happens.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final AppSearchDialog dialog;

    public SearchClickListener(AppSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(dialog.query)) {
            return;
        }
        new ShareTarget("_search_app", "_search_app", null)
                .launch(Helpers.newBuilderWith("@").append(dialog.query).toString());
        dialog.dismiss();
    }
}
