/*
 * Base view that adds optional rounded-corner clipping, a single uniform scale with NaN ignored,
 * and no overlapping rendering.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.core.AnimationUtils.Scalable;

public class OutlineView extends View implements Scalable {

    public OutlineView(Context context) {
        super(context);
    }

    public void setRadius(final float radius) {
        // The outline is built from the view's current size each time it is requested, so it
        // follows resizes; clipToOutline then clips drawing to the rounded shape.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public float getScale() {
        return super.getScaleX();
    }

    @Override
    public void setScale(float scale) {
        // NaN is ignored. X and Y are always set together, which is why getScale can read only
        // scaleX.
        if (Float.isNaN(scale)) return;

        super.setScaleX(scale);
        super.setScaleY(scale);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
