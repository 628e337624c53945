// Stand-in for AndroidX ViewDragHelper (androidx.customview.widget.ViewDragHelper), under its
// obfuscated name b.f.b.a_2. Delegates to the real ViewDragHelper; the public fields the app sets
// (b_4 = touch slop, n = minimum fling velocity, p = tracked edges) are handed to it before each
// use. Methods: i = continueSettling, n = processTouchEvent, t = settleCapturedViewAt,
// u = shouldInterceptTouchEvent. Nested c_2 is its Callback.
package b.f.b;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.lang.reflect.Field;

public class a_2 {
    /** mTouchSlop. */
    public int b_4;
    /** mMinVelocity. */
    public float n;
    /** mTrackingEdges. */
    public int p;

    final ViewDragHelper helper;
    final c_2 callback;
    final ViewGroup parent;

    public a_2(Context context, ViewGroup forParent, c_2 cb) {
        if (forParent == null) {
            throw new IllegalArgumentException("Parent view may not be null");
        }
        if (cb == null) {
            throw new IllegalArgumentException("Callback may not be null");
        }
        this.parent = forParent;
        this.callback = cb;
        this.helper = ViewDragHelper.create(forParent, new Bridge(cb));
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.b_4 = vc.getScaledTouchSlop();
        this.n = vc.getScaledMinimumFlingVelocity();
        this.p = 0;
        sync();
    }

    private static Field touchSlopField;

    /** Hands the fields the app may have changed to the real helper. */
    void sync() {
        // ViewDragHelper has no setter for its touch slop, so the stub writes the private field by
        // reflection. A renamed or missing field surfaces as IllegalStateException.
        if (helper.getTouchSlop() != b_4) {
            try {
                if (touchSlopField == null) {
                    Field f = ViewDragHelper.class.getDeclaredField("mTouchSlop");
                    f.setAccessible(true);
                    touchSlopField = f;
                }
                touchSlopField.setInt(helper, b_4);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot set touch slop", e);
            }
        }
        if (helper.getMinVelocity() != n) {
            helper.setMinVelocity(n);
        }
        helper.setEdgeTrackingEnabled(p);
    }

    /** continueSettling. */
    public boolean i(boolean deferCallbacks) {
        sync();
        return helper.continueSettling(deferCallbacks);
    }

    /** processTouchEvent. */
    public void n(MotionEvent ev) {
        sync();
        helper.processTouchEvent(ev);
    }

    /** settleCapturedViewAt. */
    public boolean t(int finalLeft, int finalTop) {
        sync();
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    /** shouldInterceptTouchEvent. */
    public boolean u(MotionEvent ev) {
        sync();
        return helper.shouldInterceptTouchEvent(ev);
    }

    /** getViewDragState. */
    public int getViewDragState() {
        return helper.getViewDragState();
    }

    /** getCapturedView. */
    public View getCapturedView() {
        return helper.getCapturedView();
    }

    /** abort. */
    public void abort() {
        helper.abort();
    }

    /**
     * Callback: a = clampViewPositionHorizontal, b = clampViewPositionVertical,
     * c = getViewHorizontalDragRange, d = getViewVerticalDragRange, e = onViewDragStateChanged,
     * f = onViewPositionChanged, g = onViewReleased, h = tryCaptureView.
     */
    public abstract static class c_2 {
        public int a(View child, int left, int dx) {
            return 0;
        }

        public int b(View child, int top, int dy) {
            return 0;
        }

        public int c(View child) {
            return 0;
        }

        public int d(View child) {
            return 0;
        }

        public void e(int state) {
        }

        public void f(View changedView, int left, int top, int dx, int dy) {
        }

        public void g(View releasedChild, float xvel, float yvel) {
        }

        public abstract boolean h(View child, int pointerId);
    }

    /**
     * Forwards only the eight hooks that c_2 declares. In this stub, onViewCaptured,
     * onEdgeTouched, onEdgeDragStarted, onEdgeLock and getOrderedChildIndex always keep
     * ViewDragHelper.Callback's default behaviour.
     */
    static final class Bridge extends ViewDragHelper.Callback {
        final c_2 cb;

        Bridge(c_2 cb) {
            this.cb = cb;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return cb.h(child, pointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            cb.e(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            cb.f(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            cb.g(releasedChild, xvel, yvel);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return cb.c(child);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return cb.d(child);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return cb.a(child, left, dx);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return cb.b(child, top, dy);
        }
    }
}
