// Stand-in for the drawee ScaleType: b(...) fills out the matrix that maps a child of the given
// size into the parent bounds. a is the index of the default scale type.
package d.b1.g.e;

import android.graphics.Matrix;
import android.graphics.Rect;

public interface q {
    int a = 0;

    void b(Matrix out, Rect parent, int childWidth, int childHeight);
}
