/*
 * On click, shows the keyboard for the link screen's input field and moves the caret to the end of
 * its text. If placing it at the full length throws, it tries one position earlier, and a second
 * failure is silently ignored.
 */
package app.screens;

import android.view.View;
import android.widget.EditText;

public final class CaretToEndClickListener implements View.OnClickListener {
    public final LinkScreen screen;

    public CaretToEndClickListener(LinkScreen linkScreen) {
        this.screen = linkScreen;
    }

    @Override
    public final void onClick(View view) {
        LinkScreen screen = this.screen;
        screen.linkField.setKeyboardVisible(true);
        EditText inputField = screen.linkField;
        try {
            inputField.setSelection(inputField.getText().length());
        } catch (Throwable e) {
            try {
                inputField.setSelection(inputField.getText().length() - 1);
            } catch (Throwable ignored) {
            }
        }
    }
}
