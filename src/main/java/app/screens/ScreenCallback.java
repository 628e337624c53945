/*
 * Color slider change listener that keeps a reference to its face color screen.
 */
package app.screens;

import app.ui.cards.ColorSlider;

public final class ScreenCallback implements ColorSlider.OnColorChangeListener {
    public final FaceColorScreen screen;

    public ScreenCallback(FaceColorScreen screen) {
        this.screen = screen;
    }
}
