// Stand-in for the drawee controller: once attached to a hierarchy it loads its requests (the
// low-resolution one first if given) and shows the results in the hierarchy, telling its listener.
// Each controller has its own id.
package d.b1.g.c;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.atomic.AtomicInteger;


/**
 * The library's controller schedules a deferred release when it is detached. This controller
 * releases its load only when its hierarchy is replaced or dropped, so a detached view keeps its
 * image.
 */
public class b_2 implements d.b1.g.h.a {
    private static final AtomicInteger ids = new AtomicInteger();

    public final String a;
    private final d.b1.j.q.b_2 image;
    private final d.b1.j.q.b_2 lowRes;
    private final f_2 listener;

    private d.b1.g.h.b_2 hierarchy;
    private boolean submitted;
    private boolean finalSet;
    private int generation;

    public b_2(d.b1.j.q.b_2 image, d.b1.j.q.b_2 lowRes, f_2 listener) {
        this.a = String.valueOf(ids.getAndIncrement());
        this.image = image;
        this.lowRes = lowRes;
        this.listener = listener;
    }

    @Override
    public d.b1.g.h.b_2 getHierarchy() {
        return hierarchy;
    }

    /** Sets (or with null, drops) the hierarchy; dropping it releases the load. */
    @Override
    public void setHierarchy(d.b1.g.h.b_2 h) {
        if (hierarchy == h) return;
        if (hierarchy != null) release();
        hierarchy = h;
    }

    /** Starts loading into the hierarchy unless already started. */
    @Override
    public void onAttach() {
        if (hierarchy == null || submitted) return;
        submit();
    }

    /** The image stays shown while detached. */
    @Override
    public void onDetach() {
    }

    private void release() {
        generation++;
        if (submitted && listener != null) listener.a(a);
        submitted = false;
        finalSet = false;
    }

    private void submit() {
        submitted = true;
        finalSet = false;
        final int gen = ++generation;
        // The caller context here is always null, while the library passes the one set on the
        // builder.
        if (listener != null) listener.b(a, null);
        Bitmap cached = d.b1.j.c.a.cached(image);
        if (cached != null) {
            showFinal(cached);
            return;
        }
        hierarchy.c();
        if (lowRes != null) {
            Bitmap low = d.b1.j.c.a.cached(lowRes);
            if (low != null) {
                showIntermediate(low);
            } else {
                d.b1.j.c.a.load(lowRes, (bitmap, error) -> {
                    if (gen != generation || finalSet) return;
                    if (bitmap != null) {
                        showIntermediate(bitmap);
                    } else if (listener != null) {
                        listener.e(a, error);
                    }
                });
            }
        }
        if (image == null) {
            if (lowRes == null && listener != null) listener.f(a, new IllegalArgumentException("No image request"));
            return;
        }
        d.b1.j.c.a.load(image, (bitmap, error) -> {
            if (gen != generation) return;
            if (bitmap != null) {
                showFinal(bitmap);
            } else if (listener != null) {
                listener.f(a, error);
            }
        });
    }

    private void showIntermediate(Bitmap bitmap) {
        // The decoded bitmap goes to the listener where the library passes image info.
        hierarchy.b(new BitmapDrawable(null, bitmap));
        if (listener != null) listener.d(a, bitmap);
    }

    private void showFinal(Bitmap bitmap) {
        finalSet = true;
        hierarchy.b(new BitmapDrawable(null, bitmap));
        if (listener != null) listener.c(a, bitmap, null);
    }
}
