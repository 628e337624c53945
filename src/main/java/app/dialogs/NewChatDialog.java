package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tellaria.R;

import app.chat.ChatManager;
import app.core.Dimens;

/**
 * Starts a chat with a user from the feed or a profile: shows the user's name and age with the
 * first message (prefilled with the text passed in) and sends it on "send", which opens the chat
 * request to that user.
 */
public class NewChatDialog {
    public final Context context;
    public AlertDialog dialog;
    public EditText input;

    public long peerId;
    public long taggedUserId;

    public NewChatDialog(Context context) {
        this.context = context;
    }

    public void open(long peerId, String name, int age, long taggedUserId, String text) {
        this.peerId = peerId;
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
        String title = TextUtils.isEmpty(name) ? "" : (age > 0 ? name + ", " + age : name);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(R.string.send, (d, which) -> send())
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    /**
     * An empty message sends nothing.
     */
    public final void send() {
        String message = input.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ChatManager.getInstance().sendMessage(message, peerId, "profile", 3, taggedUserId, 0, false);
    }
}
