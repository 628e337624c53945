// Stand-in for the image pipeline's ResizeOptions: decode to about a x b pixels.
package d.b1.j.d;

public class e_2 {
    public final int a;
    public final int b;

    public e_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
