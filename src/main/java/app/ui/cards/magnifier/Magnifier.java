package app.ui.cards.magnifier;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A loupe over a view while a slider is dragged. zoom, offsetX / offsetY (where the loupe sits
 * relative to the touch point) and the size are read when the platform magnifier is built; after
 * changing them call update(), which drops the built one so the next show rebuilds it. show()
 * binds the magnifier to a view (held weakly in viewRef) and moves it to x, y in that view.
 */
public abstract class Magnifier {
    public float zoom = 1.25f;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public WeakReference<View> viewRef;

    /** Applies changed settings: the next show builds a new platform magnifier. */
    public void update() {
        release();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        update();
    }

    /** Shows the loupe over view, centred on x, y in the view's coordinates. */
    public void show(float x, float y, View view) {
        if (view == null) {
            return;
        }
        View current = viewRef != null ? viewRef.get() : null;
        if (current != view) {
            release();
            viewRef = new WeakReference<>(view);
        }
        if (!isBuilt()) {
            build(view);
        }
        if (isBuilt()) {
            showAt(x, y);
        }
    }

    /** Hides the loupe; it stays built for the next show. */
    public abstract void dismiss();

    protected abstract boolean isBuilt();

    protected abstract void build(View view);

    protected abstract void showAt(float x, float y);

    /** Hides and drops the platform magnifier. */
    protected abstract void release();
}
