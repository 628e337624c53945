// Stand-in for Play Core's TaskCompletionSource: a holds the task it completes.
package d.e1.b.c.a.i;

public class m<T> {
    public final q<T> a = new q<>();

    /** Completes the task with an exception; false if it was already complete. */
    public boolean a(Exception e) {
        return a.setException(e);
    }

    /** Completes the task with a result; false if it was already complete. */
    public boolean b(T result) {
        return a.setResult(result);
    }
}
