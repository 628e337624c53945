// Stand-in for the mobile ads adapter creator handed to the ads manager.
package d.e1.b.b.g.a;

public class bd {
    public bd() {
    }
}
