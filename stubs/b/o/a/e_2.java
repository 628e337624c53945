// Stand-in for AndroidX SwipeRefreshLayout (androidx.swiperefreshlayout.widget.SwipeRefreshLayout),
// under its obfuscated name b.o.a.e_2; nested h is its OnRefreshListener (a = onRefresh). A
// frame holding one scrolling child: pulling down past a threshold while the child is at its top
// starts refreshing and tells the listener; an indeterminate spinner shows while refreshing.
package b.o.a;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class e_2 extends FrameLayout {
    /** Spinner size and travel, in dp, as the real layout's defaults. */
    static final int CIRCLE_DIAMETER_DP = 40;
    static final int DEFAULT_CIRCLE_TARGET_DP = 64;

    final ProgressBar spinner;
    final int touchSlop;
    final float totalDragDistance;
    final int spinnerOffset;
    h listener;
    boolean refreshing;
    boolean beingDragged;
    float initialDownY;
    float initialMotionY;

    public e_2(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        totalDragDistance = DEFAULT_CIRCLE_TARGET_DP * density;
        spinnerOffset = (int) (DEFAULT_CIRCLE_TARGET_DP * density / 2);
        int size = (int) (CIRCLE_DIAMETER_DP * density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        super.addView(spinner, -1, lp);
    }

    /** setOnRefreshListener. */
    public void setOnRefreshListener(h l) {
        listener = l;
    }

    /** setRefreshing: shows or hides the spinner; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            spinner.setTranslationY(spinnerOffset);
            spinner.setVisibility(View.VISIBLE);
            spinner.bringToFront();
        } else {
            // The spinner is hidden at once here; the real layout animates it out, and it also
            // animates the circle back on a release below the threshold instead of making it
            // vanish.
            spinner.setVisibility(View.GONE);
            spinner.setTranslationY(0);
        }
    }

    /** isRefreshing. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** The content view: the first child that is not the spinner. */
    View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    /** canChildScrollUp. */
    public boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    void startDragging(float y) {
        float yDiff = y - initialDownY;
        if (yDiff > touchSlop && !beingDragged) {
            initialMotionY = initialDownY + touchSlop;
            beingDragged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        // Only the first pointer's Y is read; unlike the real layout, no active pointer id is
        // tracked, so ACTION_POINTER_DOWN and ACTION_POINTER_UP fall to the default branch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                startDragging(ev.getY());
                if (beingDragged) {
                    float overscroll = (ev.getY() - initialMotionY) * 0.5f;
                    if (overscroll > 0) {
                        spinner.setVisibility(View.VISIBLE);
                        // The spinner's travel is clamped to totalDragDistance here, whereas the
                        // real layout lets its circle keep moving past that point with added
                        // resistance.
                        spinner.setTranslationY(Math.min(overscroll, totalDragDistance) - spinner.getHeight());
                    } else {
                        spinner.setVisibility(View.GONE);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (beingDragged) {
                    float overscroll = (ev.getY() - initialMotionY) * 0.5f;
                    beingDragged = false;
                    if (overscroll > totalDragDistance) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.a();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                setRefreshing(false);
                return false;
            default:
                return true;
        }
    }

    /**
     * OnRefreshListener: onRefresh (a), called when a pull starts refreshing.
     */
    public interface h {
        void a();
    }
}
