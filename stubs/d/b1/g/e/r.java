// Stand-in for the drawee center-crop scale type; b is its instance. Scales the child to cover
// the parent and centres it.
package d.b1.g.e;

import android.graphics.Matrix;
import android.graphics.Rect;

public class r implements q {
    public static final q b = new r();

    @Override
    public void b(Matrix out, Rect parent, int childWidth, int childHeight) {
        out.reset();
        if (childWidth <= 0 || childHeight <= 0) return;
        float scale = Math.max(parent.width() / (float) childWidth, parent.height() / (float) childHeight);
        float dx = parent.left + (parent.width() - childWidth * scale) * 0.5f;
        float dy = parent.top + (parent.height() - childHeight * scale) * 0.5f;
        out.setScale(scale, scale);
        out.postTranslate(Math.round(dx), Math.round(dy));
    }
}
