/*
 * Holds a ReportAdapter and a position, both fixed in the constructor; run passes that position
 * and a count of 1 to f on the adapter's a field.
 */
package app.adapters;

public final class NotifyInsertRunnable implements Runnable {

    public final ReportAdapter target;

    /** Position passed to the adapter's observer. */
    public final int position;

    public NotifyInsertRunnable(ReportAdapter target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        b.l.b.y.e_2 adapter = target;
        adapter.a.f(position, 1);
    }
}
