/*
 * Handles taps in the app-picker list: the tapped position indexes AppSearchDialog.results, the
 * dialog's current query is passed to that share target, a toast follows for any target outside
 * this app's own package, and the dialog is dismissed.
 */
package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.items.ShareTarget;
import app.util.Helpers;
import app.ui.cards.TappableRecyclerView;

public final class AppItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final AppSearchDialog dialog;

    public AppItemClickListener(AppSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(View view, int position) {
        AppSearchDialog dialog = this.dialog;

        // Taps are ignored while the query is empty, so nothing launches and the dialog stays
        // open.
        if (!TextUtils.isEmpty(dialog.query)) {
            ShareTarget share = AppSearchDialog.results.get(position);

            // The _search_app target gets the query with an @ prefix, so alice becomes @alice.
            if (share.packageName.equals("_search_app")) {
                share.launch(Helpers.newBuilderWith("@").append(dialog.query).toString());
            } else {
                share.launch(dialog.query);
            }

            if (!share.packageName.equals(Application.context.getPackageName())) {
                Toast.makeText(Application.context, R.string.opening, Toast.LENGTH_SHORT).show();
            }

            dialog.dismiss();
        }
    }
}
