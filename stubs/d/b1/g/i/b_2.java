// Stand-in for the DraweeHolder: d_5 the hierarchy, e the controller. i(controller) sets the
// controller and starts its load; f() / g() are the host view's attach / detach.
package d.b1.g.i;

import android.graphics.drawable.Drawable;

public class b_2<DH extends d.b1.g.h.b_2> {
    public DH d_5;
    public d.b1.g.h.a e;
    private boolean attached;

    public b_2(DH hierarchy) {
        this.d_5 = hierarchy;
    }

    /** The hierarchy's top-level drawable, for the host view to draw. */
    public Drawable d() {
        return d_5 == null ? null : d_5.a();
    }

    /** onAttach. */
    public void f() {
        attached = true;
        if (e != null) e.onAttach();
    }

    /** onDetach. */
    public void g() {
        attached = false;
        if (e != null) e.onDetach();
    }

    public boolean isAttached() {
        return attached;
    }

    /** setController. */
    public void i(d.b1.g.h.a controller) {
        if (e == controller) {
            if (e != null) e.onAttach();
            return;
        }
        if (e != null) e.setHierarchy(null);
        e = controller;
        if (e != null) {
            e.setHierarchy(d_5);
            e.onAttach();
        }
    }
}
