package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.items.ShareTarget;
import app.ui.cards.TappableRecyclerView;

/**
 * A tap on a messenger in the WhatsApp sheet: opens a chat with the number in that app and closes
 * the sheet. Taps are ignored while the number is empty.
 */
public final class WhatsAppItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final WhatsAppDialog dialog;

    public WhatsAppItemClickListener(WhatsAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (TextUtils.isEmpty(dialog.query) || position < 0 || position >= WhatsAppDialog.results.size()) {
            return;
        }
        ShareTarget share = WhatsAppDialog.results.get(position);
        WhatsAppLinks.open(share.packageName, dialog.query);
        Toast.makeText(Application.context, R.string.opening, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
