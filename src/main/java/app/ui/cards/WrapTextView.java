/*
 * Text view that, when its text wraps, narrows itself to the widest wrapped line so no empty space
 * is left at the right.
 */
package app.ui.cards;

import android.content.Context;
import android.text.Layout;

public class WrapTextView extends ChildView {

    public WrapTextView(final Context context) {
        super(context);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            final Layout layout = getLayout();

            if (layout.getLineCount() <= 1) {
                return;
            }

            int maxWidth = 0;

            // Shrink the width to the widest wrapped line
            for (int i = layout.getLineCount() - 1; i >= 0; --i) {
                maxWidth = Math.max(maxWidth, Math.round(layout.getPaint().measureText(getText(), layout.getLineStart(i), layout.getLineEnd(i))));
            }

            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(Math.min(maxWidth + getPaddingLeft() + getPaddingRight(), getMeasuredWidth()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
        } catch (final Throwable ignored) {
            // A missing layout or any other failure falls back to the normal measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
