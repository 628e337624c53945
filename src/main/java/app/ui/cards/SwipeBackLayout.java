/*
 * Lets a screen be dragged right to go back, through a drag helper configured by the dragCallback
 * overrides. While the content moves, the shadow fades, the edge view follows the content's left
 * edge and the parent screen slides with it. When dragging starts the parent is made visible; when
 * it settles, the callback's fragment is popped if the content ended away from 0, and otherwise
 * the parent is hidden again. computeScroll keeps redrawing while the helper reports that it needs
 * to continue.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import b.f.b.a_2;

import com.tellaria.Application;
import com.widget.FrameLayout;

import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.drawables.EdgeShadowDrawable;
import app.ui.base.BaseFragment;

/**
 * Swipe detector
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_WIDTH = Dimens.edgeShadowWidth;
    public static final Drawable SHADOW = new ColorDrawable(
            ThemeManager.withAlpha(0xFF000000, 0.8f));
    public static final Drawable EDGE_SHADOW = new EdgeShadowDrawable();
    public Callback callback;
    public a_2 dragHelper;
    public View contentView;
    public final View shadowView = new View(getContext());
    public final View edgeView = new View(getContext());
    public a_2.c_2 dragCallback = new a_2.c_2() {
        @Override
        public boolean h(View child, int activePointerId) {
            // Whether a child can be captured depends only on the back-swipe setting, whatever the
            // child or pointer.
            return AppSettings.getInstance().isBackSwipeEnabled();
        }

        @Override
        public void e(int state) {
            if (callback == null) {
                return;
            }
            switch (state) {
                case 0:
                    // Treats any non-zero left at state 0 as a finished swipe and pops the
                    // fragment; this override assumes the callback is a SwipeCallback.
                    if (contentView.getLeft() != 0) {
                        ((SwipeCallback) callback).fragment.popFromStack();
                    } else {
                        // Swipe cancelled, hide the parent screen again
                        BaseFragment parent = ((SwipeCallback) callback).fragment.getParentScreen();
                        if (parent != null) {
                            parent.hideView();
                        }
                    }
                    break;
                case 1:
                    BaseFragment parent = ((SwipeCallback) callback).fragment.getParentScreen();
                    if (parent != null) {
                        parent.makeVisible();
                    }
                    break;
            }
        }

        @Override
        public int a(View child, int left, int dx) {
            // Clamps the horizontal position to between 0 and the drag range, so the content can
            // never move left of its resting place.
            return Math.max(0, Math.min(getDragRange(SwipeBackLayout.this), left));
        }

        @Override
        public int c(View child) {
            return getDragRange(SwipeBackLayout.this);
        }

        @Override
        public void f(View child, int left, int top, int dx, int dy) {
            // The fraction still covered: left 540 with a 1080-pixel range gives 0.5, which sets
            // the shadow alpha and how far the parent has slid.
            float currentPercent = 1.0f - (left / (float) getDragRange(SwipeBackLayout.this));
            shadowView.setAlpha(currentPercent);
            if (callback != null) {
                // Call into parent
                BaseFragment parent = ((SwipeCallback) callback).fragment.getParentScreen();
                if (parent != null) {
                    parent.contentView.setTranslationX(AppUtils.lerpFloat(0, -BaseFragment.slideDistance, currentPercent));
                }
            }
            // Edge shadow
            edgeView.setX(left - EDGE_WIDTH);
        }

        @Override
        public void g(View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft();
            // A quarter of the width: on a 1080-pixel layout, a release past 270 pixels completes
            // the swipe even when the fling is slow.
            int threshold = (int) (getWidth() * 0.25f);

            // Release based on velocity
            int finalLeft = 0;
            final boolean verticalVelocity = Math.abs(yvel) > 5;
            if (xvel > 0) {
                // A horizontal velocity above 5 completes the swipe only when the vertical
                // velocity is at most 5, so mostly vertical flings fall back to the distance
                // threshold.
                if (Math.abs(xvel) > 5 && !verticalVelocity) {
                    finalLeft = getDragRange(SwipeBackLayout.this);
                } else if (left > threshold) {
                    finalLeft = getDragRange(SwipeBackLayout.this);
                }
            } else if (xvel < 0) {
                if (Math.abs(xvel) > 5 && !verticalVelocity) {
                    finalLeft = -getDragRange(SwipeBackLayout.this);
                } else if (left < -threshold) {
                    finalLeft = -getDragRange(SwipeBackLayout.this);
                }
            } else {
                if (left > threshold) {
                    finalLeft = getDragRange(SwipeBackLayout.this);
                } else if (left < -threshold) {
                    finalLeft = -getDragRange(SwipeBackLayout.this);
                }
            }
            // Negative targets from the leftward branches are not passed on; only 0 or the full
            // range is handed to the helper.
            if (finalLeft >= 0) {
                dragHelper.t(finalLeft, releasedChild.getTop());
                invalidate();
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public static int getDragRange(SwipeBackLayout swipe) {
        // Falls back to the display width before the first measure, so ranges and fractions never
        // divide by zero.
        return swipe.getMeasuredWidth() == 0 ? Dimens.displaySize.x : swipe.getMeasuredWidth();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Requests another frame for as long as the helper returns true.
        if (dragHelper.i(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            // Any exception thrown by the helper while intercepting is swallowed and the touch is
            // not intercepted.
            boolean dragged = dragHelper.u(ev);
            if (dragged) {
                handled = true;
            }
        } catch (Exception e) {
            // Ignored
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Claims every touch event; a throwable from the helper is logged and the event is
            // reported as not handled.
            dragHelper.n(event);
            return true;
        } catch (Throwable t) {
            Application.logError(t);
            return false;
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Reports no overlapping content, which lets Android apply alpha without an offscreen
        // layer.
        return false;
    }

    public interface Callback {
    }
}
