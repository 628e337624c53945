package app.images;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import app.header.AvatarProvider;

/**
 * Shows one image inside a custom-drawn view: the host draws drawable in the bounds given with
 * setBounds; setImage loads a new picture; the loader is told when the host is attached or
 * detached so loading follows the view's life.
 */
public class PresenceTracker {

    /** Attach and detach notices for the image holder. */
    public class Loader {
        public void onAttached() {
            holder.a.f();
            drawable = holder.a.d();
            host.invalidate();
        }

        public void onDetached() {
            holder.a.g();
        }
    }

    public final AvatarProvider provider;
    public final View host;
    public final d.d1.d_2 holder;
    public final Loader loader = new Loader();
    /** What the host draws; null until an image was set. */
    public Drawable drawable;
    public Uri uri;

    public PresenceTracker(AvatarProvider provider, View host) {
        this.provider = provider;
        this.host = host;
        this.holder = new d.d1.d_2(host);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        holder.c(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    /**
     * Loads the picture uri names, or thumbUri when uri is null; the same picture again changes
     * nothing.
     */
    public void setImage(Uri uri, Uri thumbUri) {
        if (uri == null) {
            uri = thumbUri;
        }
        if (uri != null && uri.equals(this.uri) && drawable != null) {
            return;
        }
        this.uri = uri;
        d.b1.g.c.c_2 request = d.b1.g.a.a.b_2.a();
        request.e = d.d1.g.b(uri);
        request.j = holder.a.e;
        holder.a.i(request.a());
        drawable = holder.a.d();
        holder.b(drawable);
        host.invalidate();
    }
}
