/*
 * Blocks a user when the button is tapped: it remembers the chosen hour count, calls
 * DataLoader.load, sends a BlockRequest with the user id, hours and comment text, then shows a
 * toast and closes the dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.ObjectStore;
import app.data.admin.DataLoader;
import app.core.requests.moderation.BlockRequest;

public final class BlockClickListener implements View.OnClickListener {
    public final BlockUserDialog dialog;
    public final long userId;

    public BlockClickListener(BlockUserDialog dialog, long userId) {
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view) {
        BlockUserDialog dialog = this.dialog;
        long userId = this.userId;
        // The picker value is stored under moderation.selected.hours before the request is sent,
        // and the same picker value is read again for the request.
        ObjectStore.getInstance().putInt("moderation.selected.hours", dialog.hourPicker.getValue());
        DataLoader.load();
        new BlockRequest(userId, dialog.hourPicker.getValue(), dialog.commentInput.getTextString()).execute();
        Toast.makeText(Application.context, R.string.user_blocked, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
