// Stand-in for a mobile ads configuration flag with its default value.
package d.e1.b.b.g.a;

public class v2<T> {
    public final String a;
    public final T b;

    public v2(String key, T defaultValue) {
        this.a = key;
        this.b = defaultValue;
    }
}
