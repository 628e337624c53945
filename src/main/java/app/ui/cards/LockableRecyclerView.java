/*
 * Touch-handling view that can stop reacting to touches through a per-instance flag or a static
 * lock shared by all instances. Exceptions thrown by the superclass's touch handling are logged
 * and the event is reported as not handled.
 */
package app.ui.cards;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tellaria.Application;

import java.util.concurrent.atomic.AtomicInteger;

public class LockableRecyclerView extends b.q.a.b_2 {
    public boolean swipeDisabled = false;
    /**
     * The static swipeLocked applies to every instance at once, while swipeDisabled affects only
     * this one.
     */
    public static boolean swipeLocked;

    public static final int VIEW_ID;

    static {
        AtomicInteger nextGeneratedId = b.e.i.j.a;
        // The id is generated once per process, so every instance gets the same view id.
        VIEW_ID = View.generateViewId();
    }

    /**
     * Disable swipe event
     * @param _disabled true or false
     */
    public void setDisableSwipe(boolean _disabled) {
        swipeDisabled = _disabled;
    }

    public LockableRecyclerView(Context context) {
        super(context);

        setId(VIEW_ID);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false while locked or disabled means the event is neither intercepted nor
        // handled; a Throwable from the superclass is logged and also yields false.
        if (swipeLocked || swipeDisabled) return false;
        try {
            return super.onInterceptTouchEvent(e);
        } catch (Throwable ex) {
            Application.logError(ex);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (swipeLocked || swipeDisabled) return false;
        try {
            return super.onTouchEvent(e);
        } catch (Throwable ex) {
            Application.logError(ex);
        }
        return false;
    }
}
