package app.ui.cards.magnifier;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Before Android 10: Android 9 has a platform magnifier with fixed size, zoom and placement
 * (those settings are not applied there); earlier versions have none, so nothing is shown.
 */
public class MagnifierLegacy extends Magnifier {
    private Object magnifier;

    @Override
    protected boolean isBuilt() {
        return magnifier != null;
    }

    @TargetApi(28)
    @Override
    protected void build(View view) {
        if (Build.VERSION.SDK_INT >= 28) {
            magnifier = new android.widget.Magnifier(view);
        }
    }

    @TargetApi(28)
    @Override
    protected void showAt(float x, float y) {
        ((android.widget.Magnifier) magnifier).show(x, y);
    }

    @TargetApi(28)
    @Override
    public void dismiss() {
        if (magnifier != null) {
            ((android.widget.Magnifier) magnifier).dismiss();
        }
    }

    @Override
    protected void release() {
        dismiss();
        magnifier = null;
    }
}
