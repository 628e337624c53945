/*
 * Photo view that passes every touch to CrashScreen's gestureDetector and always reports it
 * consumed, without calling PhotoView's own touch handling.
 */
package app.screens;

import android.content.Context;
import android.view.MotionEvent;

import app.ui.cards.PhotoView;

public class GestureForwardingView extends PhotoView {
    public final CrashScreen screen;

    public GestureForwardingView(CrashScreen screen, Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // gestureDetector must exist before the first touch; CrashScreen creates it before
        // building this view.
        this.screen.gestureDetector.onTouchEvent(event);
        return true;
    }
}
