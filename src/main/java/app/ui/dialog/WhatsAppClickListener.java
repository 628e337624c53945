package app.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

/**
 * The WhatsApp sheet's button: opens a chat with the number through the wa.me link, in whatever
 * app handles it, and closes the sheet. With no number nothing happens.
 */
public final class WhatsAppClickListener implements View.OnClickListener {
    public final WhatsAppDialog dialog;

    public WhatsAppClickListener(WhatsAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(dialog.query)) {
            return;
        }
        WhatsAppLinks.open(null, dialog.query);
        Toast.makeText(Application.context, R.string.opening, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
