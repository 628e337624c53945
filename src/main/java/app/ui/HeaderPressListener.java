package app.ui;

import app.ui.cards.ChatHeaderView;

/**
 * The chat header's gesture listener: PressHighlightListener hit-tests the header's back and more
 * icons, highlights the press and reports it to the header's action listener.
 */
public class HeaderPressListener extends PressHighlightListener {
    public final ChatHeaderView header;

    public HeaderPressListener(ChatHeaderView header) {
        this.header = header;
    }
}
