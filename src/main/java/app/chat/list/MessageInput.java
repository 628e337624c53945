package app.chat.list;

import android.content.Context;

import app.core.ObjectStore;
import app.ui.cards.CounterEditText;

/**
 * The text field of a chat. It keeps an unsent text as the chat's draft: setPeerId restores the
 * draft of that chat, and the text is stored again whenever the field leaves the window.
 */
public class MessageInput extends CounterEditText {
    public long peerId;

    public MessageInput(Context context) {
        super(context);
    }

    public static String draftKey(long peerId) {
        return "chat.draft." + peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
        String draft = ObjectStore.getInstance().prefs.prefs.getString(draftKey(peerId), "");
        if (draft != null && !draft.isEmpty()) {
            setText(draft);
            setSelection(length());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (peerId == 0)
            return;
        String text = getTextString();
        if (text.isEmpty())
            ObjectStore.getInstance().prefs.prefs.edit().remove(draftKey(peerId)).apply();
        else
            ObjectStore.getInstance().prefs.prefs.edit().putString(draftKey(peerId), text).apply();
    }
}
