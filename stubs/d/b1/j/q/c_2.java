// Stand-in for the image pipeline's ImageRequestBuilder: b(uri) starts one, a() builds the request.
package d.b1.j.q;

import android.net.Uri;

import d.b1.j.d.e_2;
import d.b1.j.d.f;

public class c_2 {
    Uri m;
    public e_2 c;
    public f e;
    public b_2.b_3 f = b_2.b_3.DEFAULT;
    public boolean k;

    public static c_2 b(Uri uri) {
        c_2 builder = new c_2();
        builder.m = uri;
        return builder;
    }

    public b_2 a() {
        if (m == null) return null;
        return new b_2(this);
    }
}
