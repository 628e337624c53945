// Stand-in for the crash reporting core: f is its controller.
package d.e1.d.o.f.g;

public class f0 {
    public final r f = new r();
}
