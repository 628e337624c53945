/*
 * Builds a horizontal row of two styled text children: the left one is weighted and the right one
 * wraps its content.
 */
package app.ui.cards;

import android.content.Context;
import android.widget.LinearLayout;

// Horizontal layout with two text views
public class SplitTextLayout extends FormLayout {
    // Text children
    public final ChildView leftTextView;
    public final ChildView rightTextView;

    public SplitTextLayout(Context context) {
        super(context);

        // Horizontal orientation
        setOrientation(LinearLayout.HORIZONTAL);

        // Left text view
        leftTextView = new ChildView(context);
        leftTextView.applyDefaultStyle();
        // With weight 1.0 the left view takes whatever width the wrap-content right view leaves.
        addView(leftTextView, new FormLayout.LayoutParams(-1, -1, 1.0f));

        // Right text view
        rightTextView = new ChildView(context);
        rightTextView.applyDefaultStyle();
        // Wrap-content width sizes the right view to its own text, so it is measured before the
        // weighted left view gets the remainder.
        addView(rightTextView, new FormLayout.LayoutParams(-2, -1));
    }

    public ChildView getLeftTextView() {
        return leftTextView;
    }

    public ChildView getRightTextView() {
        return rightTextView;
    }
}
