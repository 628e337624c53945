// Stand-in for the crash reporting user metadata: a is the user id.
package d.e1.d.o.f.g;

public class r0 {
    public volatile String a;
}
