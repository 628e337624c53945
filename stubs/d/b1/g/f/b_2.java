// Stand-in for the drawee GenericDraweeHierarchyBuilder: b the fade duration (ms), d_5 the
// placeholder, l the actual image's scale type, p the rounding.
package d.b1.g.f;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import d.b1.g.e.q;

public class b_2 {
    public final Resources a;
    public int b = 300;
    public Drawable d_5;
    public q l;
    public d_2 p;

    public b_2(Resources resources) {
        this.a = resources;
    }

    public a_2 a() {
        return new a_2(this);
    }
}
