package app.ui.cards;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Self-drawn view whose content (background and onDraw) is clipped to a rounded rectangle of the
 * view's size; the radius starts at 0, a plain rectangle. Subclasses draw in onDraw, which runs.
 */
public class RoundedView extends View {
    public float radius = 0f;

    public RoundedView(Context context) {
        super(context);
        setWillNotDraw(false);
        // The provider reads the size each time the outline is built, so the corners follow
        // later resizes.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setClipToOutline(radius > 0);
        invalidateOutline();
        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
