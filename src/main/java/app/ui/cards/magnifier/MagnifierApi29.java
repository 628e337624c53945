/*
 * Builds the platform magnifier through its Builder the first time the base class shows over a
 * view, and reuses it for later shows until release drops it.
 */
package app.ui.cards.magnifier;

import android.annotation.TargetApi;
import android.view.View;

/**
 * The platform magnifier of Android 10 and later, built with the size, zoom and offset set on
 * this object.
 */
@TargetApi(29)
public class MagnifierApi29 extends Magnifier {
    private android.widget.Magnifier magnifier;

    @Override
    protected boolean isBuilt() {
        return magnifier != null;
    }

    @Override
    protected void build(View view) {
        android.widget.Magnifier.Builder builder = new android.widget.Magnifier.Builder(view)
                .setInitialZoom(zoom)
                .setDefaultSourceToMagnifierOffset(offsetX, offsetY);
        // A custom size is applied only when both sides are positive; otherwise the builder keeps
        // its default size.
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        magnifier = builder.build();
    }

    @Override
    protected void showAt(float x, float y) {
        magnifier.show(x, y);
    }

    @Override
    public void dismiss() {
        if (magnifier != null) {
            magnifier.dismiss();
        }
    }

    @Override
    protected void release() {
        // Dismissing before clearing the field means no loupe is left on screen without a
        // reference to hide it.
        if (magnifier != null) {
            magnifier.dismiss();
            magnifier = null;
        }
    }
}
