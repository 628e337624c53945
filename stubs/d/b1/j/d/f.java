// Stand-in for the image pipeline's RotationOptions (a: rotate by EXIF metadata). Kept on the
// request; the stand-in decoder does not rotate.
package d.b1.j.d;

public class f {
    public final boolean a;

    public f(boolean autoRotate) {
        this.a = autoRotate;
    }
}
