// Stand-in for the mobile ads AdRequest, built from its Builder a_2.
package d.e1.b.b.a;

public class f_2 {
    public f_2(a_2 builder) {
    }

    /** AdRequest.Builder. */
    public static class a_2 {
        public a_2() {
        }
    }
}
