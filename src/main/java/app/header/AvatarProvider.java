package app.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * Round sticker avatars: the sizes a chat row lays its avatar and texts out with, and, per
 * context, the drawee holders avatars are loaded into (round as a circle, centre crop, no fade,
 * a circle in the theme's icon tint shown until the sticker arrives). reset() drops the
 * providers, so holders made after a theme change take the new colour.
 */
public class AvatarProvider {
    /** The avatar column of a chat row: the avatar and the margins on both sides of it. */
    public static final int AVATAR_SIZE = Dimens.dp(72);
    /** Width a chat row's texts share: the display width less the avatar column. */
    public static final int CONTENT_WIDTH = Dimens.displaySize.x - AVATAR_SIZE;
    /** Room kept beside the time label for the message state icon. */
    public static final int ICON_GAP = Dimens.dp(20);
    /** Side of the small picture badge drawn inline in a message preview. */
    public static final int BADGE_SIZE = Dimens.dp(16);

    private static final Map<Context, WeakReference<AvatarProvider>> providers = new WeakHashMap<>();

    public final Context context;
    /** Colour of the circle shown while an avatar loads, taken from the theme when made. */
    public final int placeholderColor;

    public AvatarProvider(Context context) {
        this.context = context;
        this.placeholderColor = ThemeManager.getInstance().iconTint;
    }

    /** The provider of context, made on first use. */
    public static AvatarProvider getInstance(Context context) {
        synchronized (providers) {
            WeakReference<AvatarProvider> ref = providers.get(context);
            AvatarProvider provider = ref != null ? ref.get() : null;
            if (provider == null) {
                provider = new AvatarProvider(context);
                providers.put(context, new WeakReference<>(provider));
            }
            return provider;
        }
    }

    /** Drops every provider; the next getInstance builds one with the current theme. */
    public static void reset() {
        synchronized (providers) {
            providers.clear();
        }
    }

    /** A new avatar holder of context's provider. */
    public static d.b1.g.i.b_2<d.b1.g.f.a_2> createImageHolder(Context context) {
        return getInstance(context).newHolder();
    }

    /** The circle shown until the avatar arrives. */
    public Drawable createPlaceholder() {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(placeholderColor);
        return circle;
    }

    /** A drawee holder for one avatar: round, centre crop, no fade. */
    public d.b1.g.i.b_2<d.b1.g.f.a_2> newHolder() {
        d.b1.g.f.b_2 builder = new d.b1.g.f.b_2(context.getResources());
        builder.b = 0;
        builder.l = d.b1.g.e.r.b;
        builder.p = d.b1.g.f.d_2.a();
        builder.d_5 = createPlaceholder();
        return new d.b1.g.i.b_2<>(builder.a());
    }
}
