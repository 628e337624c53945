// Stand-in for the image pipeline's ImageRequest (built by c_2): a the source, c the resize
// options, e the rotation options, f the cache choice, k progressive rendering. b_3 is CacheChoice.
package d.b1.j.q;

import android.net.Uri;

import d.b1.j.d.e_2;
import d.b1.j.d.f;

public class b_2 {
    public final Uri a;
    public final e_2 c;
    public final f e;
    public final b_3 f;
    public final boolean k;

    b_2(c_2 builder) {
        this.a = builder.m;
        this.c = builder.c;
        this.e = builder.e;
        this.f = builder.f;
        this.k = builder.k;
    }

    /** A key naming the decoded image: source plus target size. */
    public String cacheKey() {
        return a + (c == null ? "" : "@" + c.a + "x" + c.b);
    }

    @Override
    public String toString() {
        return "ImageRequest(" + a + ")";
    }

    public enum b_3 {
        SMALL,
        DEFAULT
    }
}
