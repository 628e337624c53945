/*
 * Tracks edits of CrashScreen's message field. A paste sets messageEdited, the first edit stamps
 * lastInputTime, and each edit sets keyboardHelper checked only while the text is non-empty.
 */
package app.screens;

import app.ui.cards.CounterEditText;
import b.e.b.b_2;

public class MessageInputWatcher implements CounterEditText.EditListener {

    public final CrashScreen screen;

    public MessageInputWatcher(CrashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPaste() {
        this.screen.messageEdited = true;
    }

    @Override
    public void onTextEdited() {
        // Only the first edit stores a value; later edits keep it.
        if (this.screen.lastInputTime == 0) {
            this.screen.lastInputTime = b_2.s0();
        }

        int textLength = this.screen.messageInput.getTextString().length();

        this.screen.keyboardHelper.setChecked(textLength > 0);
    }
}
