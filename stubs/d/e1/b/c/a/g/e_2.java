// Stand-in for Play Core's review exception: the review flow is unavailable.
package d.e1.b.c.a.g;

public class e_2 extends Exception {
    public e_2() {
        super("Review flow unavailable: Play Store is not installed");
    }
}
