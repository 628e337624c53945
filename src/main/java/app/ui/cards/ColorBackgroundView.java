/*
 * Shows its background colour at half alpha while keeping the full colour for getBackgroundColor.
 * Measure fills the width the parent offers and uses a fixed overlay height, and a static helper
 * finds the first such view in a view tree.
 */
package app.ui.cards;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.core.Dimens;
import app.controller.ThemeManager;

public class ColorBackgroundView extends OutlineView {
    public static final int DEFAULT_VALUE = Color.TRANSPARENT;


    /**
     * Searches depth-first in child order, going into nested groups before later siblings; a null
     * parent or no match returns null.
     */
    public static ColorBackgroundView findFirst(ViewGroup parent) {
        if (parent == null) return null;

        for (int i=0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ColorBackgroundView) {
                return (ColorBackgroundView) view;
            } else if (view instanceof ViewGroup) {
                ColorBackgroundView r = findFirst((ViewGroup) view);
                if (r != null) return r;
            }
        }
        return null;
    }

    public int backgroundColor;

    protected ColorBackgroundView() {
        super(null);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is drawn at half alpha but stored unchanged, so getBackgroundColor returns
        // exactly the colour passed in.
        super.setBackgroundColor(ThemeManager.withAlpha(color, 0.5f));
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Dimens.overlayHeight(), MeasureSpec.EXACTLY)
        );
    }
}
