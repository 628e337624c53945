// Stand-in for a merged static helper class (outlined code): n(s) starts a StringBuilder with s,
// a(x, y, t, z) = (x - y) * t + z (linear interpolation).
package d.p0.b.a;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder n(String s) {
        return new StringBuilder(s);
    }

    public static float a(float x, float y, float t, float z) {
        return (x - y) * t + z;
    }
}
