// Stand-in for the mobile ads native ad implementation; a is its binder. Never produced here,
// since no ad loads.
package d.e1.b.b.g.a;

import d.e1.b.b.a.b0.c_2;

public class eg extends c_2 {
    public final dg a;

    public eg(dg binder) {
        this.a = binder;
    }
}
