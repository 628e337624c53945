// Stand-in for the drawee RoundingParams: a() round as a circle, b(radius) round the corners.
// b "round as circle", c the corner radius, h "scale down inside borders" (no borders are drawn
// here, so it has no effect).
package d.b1.g.f;

public class d_2 {
    public boolean b;
    public float c;
    public boolean h;

    public static d_2 a() {
        d_2 params = new d_2();
        params.b = true;
        return params;
    }

    public static d_2 b(float radius) {
        d_2 params = new d_2();
        params.c = radius;
        return params;
    }
}
