// Stand-in for the drawee controller builder: e the image request, f a low-resolution request
// shown first, h the controller listener, j the holder's previous controller; a() builds.
package d.b1.g.c;

public class c_2 {
    public d.b1.j.q.b_2 e;
    public d.b1.j.q.b_2 f;
    public f_2 h;
    public d.b1.g.h.a j;

    public b_2 a() {
        return new b_2(e, f, h);
    }
}
