// Stand-in for Play services' ObjectWrapper: wraps a value as an IObjectWrapper binder.
package d.e1.b.b.e;

public class b_2<T> extends a_2.a_3 {
    public final T a;

    public b_2(T value) {
        this.a = value;
    }
}
