/*
 * On a long press the cell is dimmed to half opacity and the delete runs on the DataLoader queue.
 * Back on the view's thread, success removes the cell from its row. Failure restores full opacity
 * and shows an error toast.
 */
package app.header;

import android.view.View;
import android.widget.Toast;

import com.tellaria.R;

import java.nio.ByteBuffer;

import app.api.ApiRequest;
import app.chat.data.Request;
import app.chat.items.Attachment;
import app.data.admin.DataLoader;
import app.ui.cards.FormLayout;

/**
 * Long press on the close badge of a photo under review: "admin.photo_delete" removes that photo
 * (photo_id) from the user's profile (user_id); on success its cell leaves the row.
 */
public final class AttachmentLongClickListener implements View.OnLongClickListener {
    public final ApproveRejectView view;
    public final Request card;
    public final Attachment item;
    public final FormLayout row;
    public final View cell;

    public AttachmentLongClickListener(ApproveRejectView view, Request card, Attachment item, FormLayout row, View cell) {
        this.view = view;
        this.card = card;
        this.item = item;
        this.row = row;
        this.cell = cell;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Both ids are read on the main thread before the request is queued. The card's checkedAt
        // value is sent as the user id.
        final long userId = card.checkedAt();
        final long photoId = item.getId();
        cell.setAlpha(0.5f);
        DataLoader.getInstance().queue.post(() -> {
            // emptyResult yields false and any parsed body yields true, so success means the
            // server answered with a body.
            Boolean ok = new ApiRequest<Boolean>("admin.photo_delete", true) {
                @Override
                public Boolean emptyResult() {
                    return false;
                }

                @Override
                public Boolean parseResponse(ByteBuffer buffer) {
                    return true;
                }
            }.putParam("user_id", userId).putParam("photo_id", photoId).execute();
            // The request ran on the loader queue, so the view changes are posted back to the
            // view's thread.
            view.post(() -> {
                if (ok) {
                    row.removeView(cell);
                } else {
                    cell.setAlpha(1f);
                    Toast.makeText(view.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            });
        });
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
