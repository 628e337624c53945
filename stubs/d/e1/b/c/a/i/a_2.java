// Stand-in for Play Core's OnCompleteListener: told the finished task.
package d.e1.b.c.a.i;

public interface a_2<T> {
    void a(q<T> task);
}
