/*
 * Vertical ScrollView without an over-scroll effect or a scrollbar, whose touch handling never
 * lets an exception escape. scrollWhenReady posts a ScrollToBottomRunnable once the view has a
 * height.
 */
package app.ui.cards;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.tellaria.Application;

import app.core.AppUtils;

public class NoOverlayScrollView extends ScrollView {

    public NoOverlayScrollView(final Context context) {
        super(context);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets Android apply alpha without an offscreen layer.
        return false;
    }

    public void scrollWhenReady(final View child, final int offset) {
        // With no height yet the scroll cannot be worked out, so the call repeats after measuring.
        if (getMeasuredHeight() == 0) {
            AppUtils.runWhenMeasured(this, () -> scrollWhenReady(child, offset));
        } else {
            post(new ScrollToBottomRunnable(this, child, offset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (final Throwable e) {
            // Any failure is logged, and the event is then reported as not intercepted.
            Application.logError(e);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (final Throwable e) {
            Application.logError(e);
        }

        return false;
    }
}
