// Stand-in for the drawee hierarchy interface a controller draws into: a() the top-level drawable,
// b(image) shows a loaded image, c() goes back to the placeholder.
package d.b1.g.h;

import android.graphics.drawable.Drawable;

public interface b_2 {
    Drawable a();

    void b(Drawable image);

    void c();
}
