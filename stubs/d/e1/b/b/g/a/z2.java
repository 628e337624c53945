// Stand-in for the mobile ads flag reader: with no served configuration each flag reads its
// default.
package d.e1.b.b.g.a;

public class z2 {
    public <T> T a(v2<T> flag) {
        return flag.b;
    }
}
