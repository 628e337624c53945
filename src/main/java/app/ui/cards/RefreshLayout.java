/*
 * onInterceptTouchEvent takes a gesture from the content only once it becomes a downward drag past
 * the touch slop while the content is at its top; onTouchEvent then turns the finger's distance
 * into pull. setPull is the single place that places, fades and turns the spinner. animatePullTo
 * drives pull through one animator at a time. While refreshing, both touch methods refuse every
 * event.
 */
package app.ui.cards;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.widget.FrameLayout;

/**
 * Pull-to-refresh container. When its content cannot scroll further up, a downward drag pulls a
 * spinner into view; letting go past the threshold starts refreshing and calls the refresh
 * listener. The spinner stays until setRefreshing(false).
 */
public class RefreshLayout extends FrameLayout {

    /** Told when the user pulls far enough to refresh. */
    public interface RefreshLayoutListener {
        void onRefresh();
    }

    /** Says whether the content can still scroll up; by default it asks the content itself. */
    public interface Listener {
        /**
         * Direction −1 asks about scrolling towards the top; a null child counts as unable to
         * scroll.
         */
        default boolean canChildScrollUp(RefreshLayout parent, View child) {
            return child != null && child.canScrollVertically(-1);
        }
    }

    public final CircularProgressView spinner;
    public final int spinnerSize;
    public final int threshold;
    public final int touchSlop;
    public RefreshLayoutListener refreshListener;
    public Listener scrollUpCallback;
    /**
     * refreshing, dragging, downY and pull are shared by both touch methods; pull is the spinner's
     * distance in pixels from fully hidden.
     */
    public boolean refreshing;
    public boolean dragging;
    public float downY;
    public float pull;
    public ValueAnimator returnAnimator;

    public RefreshLayout(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        spinnerSize = Math.round(40 * density);
        threshold = Math.round(72 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new CircularProgressView(context);
        spinner.setVisibility(GONE);
        super.addView(spinner, -1, new LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(RefreshLayoutListener listener) {
        this.refreshListener = listener;
    }

    public void setOnChildScrollUpCallback(Listener callback) {
        this.scrollUpCallback = callback;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeating the current state does nothing, so a second setRefreshing(true) does not
        // restart the spinner.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        if (refreshing) {
            spinner.setVisibility(VISIBLE);
            spinner.restartAnimation();
            animatePullTo(threshold);
        } else {
            animatePullTo(0);
        }
    }

    /** The content: the first child that is not the spinner. */
    public View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) return child;
        }
        return null;
    }

    public boolean canChildScrollUp() {
        View target = getTarget();
        if (scrollUpCallback != null) return scrollUpCallback.canChildScrollUp(this, target);
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The spinner always draws above the content.
        if (child != spinner) spinner.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here, while refreshing or while the content can still scroll up, leaves
        // the whole gesture to the content.
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    // Resetting downY when the slop is passed makes pull start from zero instead
                    // of jumping by the slop. Example: with a 16 px slop, a down at 100 and a move
                    // to 120 start the drag at 120.
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Resistance: the spinner follows half the finger's distance.
                float distance = Math.max(0, (ev.getY() - downY) / 2f);
                // Example at density 2: threshold is 144 px and the cap is 216. A 400 px drag
                // gives a pull of 200, enough to refresh on release; a 250 px drag gives 125 and
                // springs back.
                setPull(Math.min(distance, threshold * 1.5f));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pull >= threshold) {
                    refreshing = true;
                    spinner.restartAnimation();
                    animatePullTo(threshold);
                    // refreshing is already set directly, so a setRefreshing(true) call from the
                    // listener is a no-op.
                    if (refreshListener != null) refreshListener.onRefresh();
                } else {
                    animatePullTo(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animatePullTo(refreshing ? threshold : 0);
                return true;
        }
        return false;
    }

    public void setPull(float value) {
        pull = value;
        spinner.setVisibility(value > 0 ? VISIBLE : GONE);
        spinner.setTranslationY(value - spinnerSize);
        // Example with threshold 144 and a spinner of 80 px: pull 72 gives translation −8, alpha
        // 0.5 and half a turn; pull 144 gives 64, full alpha and a full turn.
        spinner.setAlpha(Math.min(1f, value / threshold));
        spinner.setRotation(value / threshold * 360f);
    }

    public void animatePullTo(float target) {
        // Cancelling the previous animator keeps two animations from writing pull at once; the new
        // one starts from wherever pull is now.
        if (returnAnimator != null) returnAnimator.cancel();
        returnAnimator = ValueAnimator.ofFloat(pull, target);
        returnAnimator.setDuration(200);
        returnAnimator.addUpdateListener(a -> setPull((Float) a.getAnimatedValue()));
        returnAnimator.start();
    }
}
