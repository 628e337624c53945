// Stand-in for the mobile ads initialization status made when initialization is unavailable.
package d.e1.b.b.g.a;

public class m1 {
    public final n1 a;

    public m1(n1 settings) {
        this.a = settings;
    }
}
