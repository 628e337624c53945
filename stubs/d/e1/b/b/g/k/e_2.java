// Stand-in for the measurement task that sets the user id on its worker.
package d.e1.b.b.g.k;

public class e_2 implements Runnable {
    private final i0 a;
    private final String b;

    public e_2(i0 measurement, String userId) {
        this.a = measurement;
        this.b = userId;
    }

    @Override
    public void run() {
        a.setUserId(b);
    }
}
