package app.screens;

/**
 * Ties a view's callback to the chat request list screen that owns it, so click handlers can
 * reach the screen's list.
 */
public final class ScreenBinding {

    public final ChatRequestListScreen screen;

    public ScreenBinding(ChatRequestListScreen screen) {
        this.screen = screen;
    }
}
