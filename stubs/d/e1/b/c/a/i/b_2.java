// Stand-in for Play Core's OnSuccessListener: told the task's result.
package d.e1.b.c.a.i;

public interface b_2 {
    void b(Object result);
}
