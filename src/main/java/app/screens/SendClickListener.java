package app.screens;

import android.text.TextUtils;
import android.view.View;

import app.chat.ChatManager;
import app.crash.ReportSaveCallback;

/**
 * The send control of a new match (CrashScreen): opens the chat with the matched user and sends the
 * typed text there; the screen then moves to that chat on CHAT_ITEM_UPDATED. An empty text only
 * shakes the field.
 */
public final class SendClickListener implements View.OnClickListener {
    public final CrashScreen screen;

    public SendClickListener(CrashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        CrashScreen screen = this.screen;
        String text = screen.messageInput.getTextString().trim();
        if (TextUtils.isEmpty(text) || screen.stickerRef == null) {
            d.e1.b.b.g.j.u.J(screen.messageInput);
            return;
        }
        long peerId = screen.stickerRef.getId();
        // Seconds spent typing, counted from the first change (MessageInputWatcher).
        int writingDuration = screen.lastInputTime > 0 ? (int) (b.e.b.b_2.s0() - screen.lastInputTime) : 0;
        screen.messageInput.setKeyboardVisible(false);
        screen.messageInput.getText().clear();
        screen.reloadActivity();
        ChatManager.getInstance().loadChat(peerId, new ReportSaveCallback(peerId, text, writingDuration, true));
    }
}
