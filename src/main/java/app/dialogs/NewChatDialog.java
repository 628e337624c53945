package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tellaria.R;

import app.chat.ChatManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.core.EventBus;

/**
 * Starts a chat with a user from the feed or a profile: shows the user's name with the first
 * message (prefilled with the text passed in) and sends it on "send" under the caller's chat key
 * and source, which opens the chat request to that user. While shown, the title follows the user's
 * name when the user loads.
 */
public class NewChatDialog implements EventBus.EventObserver {
    public final Context context;
    public AlertDialog dialog;
    public EditText input;

    public long peerId;
    public String key;
    public int source;
    public long taggedUserId;

    public NewChatDialog(Context context) {
        this.context = context;
    }

    public void open(long peerId, String key, int source, long taggedUserId, String text) {
        this.peerId = peerId;
        this.key = key;
        this.source = source;
        this.taggedUserId = taggedUserId;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        input = new EditText(context);
        input.setText(text);
        if (text != null) {
            input.setSelection(text.length());
        }
        FrameLayout container = new FrameLayout(context);
        int pad = Dimens.spacing;
        container.setPadding(pad, pad, pad, 0);
        container.addView(input);
        EventBus.getInstance().register(this, EventBus.EVENT_USER_UPDATED);
        String title = UserDatabase.getInstance().getUserOrPlaceholder(peerId).getName();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(R.string.send, (d, which) -> send())
                .setNegativeButton(R.string.cancel, null)
                .create();
        // A replaced dialog's dismissal comes after this open, so only the current one stops observing.
        dialog.setOnDismissListener(d -> {
            if (d == dialog) EventBus.getInstance().unregister(this, EventBus.EVENT_USER_UPDATED);
        });
        dialog.show();
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.EVENT_USER_UPDATED && peerId == (long) args[0]) {
            dialog.setTitle(UserDatabase.getInstance().getUserOrPlaceholder(peerId).getName());
        }
    }

    /**
     * An empty message sends nothing.
     */
    public final void send() {
        String message = input.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ChatManager.getInstance().sendMessage(message, peerId, key, source, taggedUserId, 0, false);
    }
}
