package app.media;

import android.net.Uri;
import android.util.Size;

import app.sticker.StickerRenderer;

/** Image requests for the image pipeline (d.b1) made from URIs. */
public class Uris {

    /** A request for the image uri names, or null without a uri. */
    public static d.b1.j.q.b_2 fromUri(Uri uri) {
        return uri == null ? null : d.b1.j.q.c_2.b(uri).a();
    }

    /** Starts loading the image uri names into the pipeline's memory cache, for a later show. */
    public static void prefetch(Uri uri) {
        d.b1.j.q.b_2 request = fromUri(uri);
        if (request != null && d.b1.j.c.a.cached(request) == null) {
            d.b1.j.c.a.load(request, (bitmap, error) -> {
                // kept in the pipeline's cache; nothing to show yet
            });
        }
    }

    /**
     * Shows the sticker avatar named by code in holder, decoded at about size; title names the
     * avatar's owner and is not needed to find the picture.
     */
    public static void loadAvatar(String code, String title, d.b1.g.i.b_2<?> holder, Size size) {
        int side = Math.max(size.getWidth(), size.getHeight());
        Uri uri = StickerRenderer.getInstance().buildHttpUri(code, side);
        d.b1.j.q.c_2 request = d.b1.j.q.c_2.b(uri);
        request.c = new d.b1.j.d.e_2(size.getWidth(), size.getHeight());
        d.b1.g.c.c_2 builder = d.b1.g.a.a.b_2.a();
        builder.e = request.a();
        builder.j = holder.e;
        holder.i(builder.a());
    }
}
