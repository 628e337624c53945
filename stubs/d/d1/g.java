// Stand-in for an image pipeline helper: a the auto-rotate rotation options, b(uri) the request
// for a source (ImageRequest.fromUri; null for a null uri).
package d.d1;

import android.net.Uri;

import d.b1.j.d.f;
import d.b1.j.q.b_2;
import d.b1.j.q.c_2;

public final class g {
    public static final f a = new f(true);

    private g() {
    }

    public static b_2 b(Uri uri) {
        return uri == null ? null : c_2.b(uri).a();
    }
}
