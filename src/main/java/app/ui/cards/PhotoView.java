package app.ui.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image view driven by the image pipeline's drawee holder: it shows the holder's drawable, attaches
 * the holder while the view is in a window, and loads images by URI through a pipeline controller
 * (optionally with a low-resolution preview shown first).
 */
public class PhotoView extends ImageView {

    public final d.b1.g.i.b_2<d.b1.g.f.a_2> holder;
    /** Cache key of the image shown, when the caller gave one. */
    public String key;
    /** Media type last given to setMedia. */
    public int mediaType;

    public PhotoView(Context context) {
        super(context);
        d.b1.g.f.b_2 builder = new d.b1.g.f.b_2(getResources());
        holder = new d.b1.g.i.b_2<>(builder.a());
        setImageDrawable(holder.d());
    }

    public d.b1.g.f.a_2 getHierarchy() {
        return (d.b1.g.f.a_2) holder.d_5;
    }

    public d.b1.g.h.a getController() {
        return holder.e;
    }

    public void setController(d.b1.g.h.a controller) {
        holder.i(controller);
        setImageDrawable(holder.d());
    }

    /** Drawable shown until an image has loaded. */
    public void setPlaceholder(Drawable placeholder) {
        getHierarchy().q(1, placeholder);
    }

    /** Rounds the image's corners by radius pixels. */
    public void setRadius(float radius) {
        getHierarchy().t(d.b1.g.f.d_2.b(radius));
    }

    @Override
    public void setImageURI(Uri uri) {
        setImage(uri, null);
    }

    public void setImageURI(String url) {
        setImageURI(url == null ? null : Uri.parse(url));
    }

    /** Loads uri, showing thumbUri (if any) until the full image is in. */
    public void setImage(Uri uri, Uri thumbUri) {
        d.b1.g.c.c_2 request = d.b1.g.a.a.b_2.a();
        request.e = uri == null ? null : d.d1.g.b(uri);
        request.f = thumbUri == null ? null : d.d1.g.b(thumbUri);
        request.j = getController();
        setController(request.a());
    }

    public void setImage(String url, String thumbUrl) {
        setImage(url == null ? null : Uri.parse(url), thumbUrl == null ? null : Uri.parse(thumbUrl));
    }

    /** Shows one media item of a profile: the image at url (for a video, its first frame). */
    public void setMedia(int type, String url) {
        mediaType = type;
        setImageURI(url);
    }

    /** Loads uri and remembers the key it is known by. */
    public void load(Uri uri, String key) {
        this.key = key;
        setImageURI(uri);
    }

    public void load(String url, String key) {
        load(url == null ? null : Uri.parse(url), key);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        holder.f();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        holder.g();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        holder.g();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        holder.f();
    }
}
