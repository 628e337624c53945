/*
 * Gives the app's views a LinearLayout with its own LayoutParams class.
 * generateDefaultLayoutParams and generateLayoutParams both return that class, so children added
 * with no params, or with params of a plain ViewGroup type, still end up with it. Which
 * constructor is chosen depends on how many arguments are passed.
 */
package app.ui.cards;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The app's linear layout. Its LayoutParams take size, weight, gravity and margins (pixels) in one
 * constructor: an int third argument is a gravity, a float one a weight.
 */
public class FormLayout extends LinearLayout {

    public FormLayout(Context context) {
        super(context);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children of a vertical layout default to full width, and children of a horizontal one
        // wrap their width; height always wraps.
        return getOrientation() == VERTICAL
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Margin params go through the margin-aware constructor so their margins survive; plain
        // params carry only width and height.
        if (lp instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(int width, int height, float weight, int gravity) {
            super(width, height, weight);
            this.gravity = gravity;
        }

        /**
         * Six ints mean width, height and four margins, with no gravity. EmptyStateView's
         * (MATCH_PARENT, WRAP_CONTENT, 0, dp(12), 0, 0) uses this form and gets a 12 dp top
         * margin, whereas seven ints put a gravity third.
         */
        public LayoutParams(int width, int height, int left, int top, int right, int bottom) {
            super(width, height);
            setMargins(left, top, right, bottom);
        }

        public LayoutParams(int width, int height, int gravity, int left, int top, int right, int bottom) {
            this(width, height, gravity);
            setMargins(left, top, right, bottom);
        }

        public LayoutParams(int width, int height, float weight, int left, int top, int right, int bottom) {
            super(width, height, weight);
            setMargins(left, top, right, bottom);
        }

        public LayoutParams(int width, int height, float weight, int gravity, int left, int top, int right, int bottom) {
            this(width, height, weight, gravity);
            setMargins(left, top, right, bottom);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
