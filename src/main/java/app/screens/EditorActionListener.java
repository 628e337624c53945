package app.screens;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's Done on the link field saves the link like the save button does.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final LinkScreen screen;

    public EditorActionListener(LinkScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        screen.saveLink(true);
        return true;
    }
}
