// Stand-in for the mobile ads client singletons: j is the instance, f its flag reader.
package d.e1.b.b.g.a;

public class rt2 {
    public static final rt2 j = new rt2();

    public final z2 f = new z2();
}
