// Stand-in for a Play Core task listener entry: told once that its task completed.
package d.e1.b.c.a.i;

public abstract class p<T> {
    public abstract void a(q<T> task);
}
