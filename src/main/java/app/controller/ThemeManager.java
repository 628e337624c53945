/*
 * Builds the app color scheme from a stored theme index and exposes it as instance color fields.
 * Static helpers tint drawables, scale, fade and blend ARGB colors, and pick black or white text.
 * applyPalette runs from the constructor: it reads the index from a PrefsStore named "style", may
 * switch to the second theme in dark mode and derives every color field from the chosen TripleKey.
 * It then posts AppStartupTask, which pushes those fields into shared paints.
 */
package app.controller;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import app.core.AppUtils;
import app.core.PrefsStore;
import app.chat.items.TripleKey;
import app.ui.DisplayUtils;
import com.tellaria.Application;
import com.tellaria.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    public final PrefsStore prefs;

    public final int mint = AppUtils.parseColor("#b9f6ca");
    public final int yellow = AppUtils.parseColor("#fff176");
    public final int red = AppUtils.parseColor("#ff686a");
    public final int green = Color.parseColor("#4cbf4d");
    public final int grey = Color.parseColor("#bdbdbd");
    public final int paleBlue = Color.parseColor("#edf7ff");

    /**
     * Fonts load while the instance fields are initialized, before the constructor body runs. A
     * load that throws is logged and replaced by the platform default, or by default bold when
     * bold is true.
     */
    public final Typeface regularFont = loadTypeface(R.font.regular, false);
    public final Typeface boldFont = loadTypeface(R.font.bold, true);
    public final Typeface veryBoldFont = loadTypeface(R.font.very_bold, true);

    // Palette
    public static final int[] palette = new int[]{
            AppUtils.parseColor("#C949EC"), AppUtils.parseColor("#E21B32"), AppUtils.parseColor("#FEFB01"),
            AppUtils.parseColor("#00B3FA"), AppUtils.parseColor("#39C68B")
    };
    public static final int defaultAccent = AppUtils.parseColor("#0B93F6");

    // Themes
    public static final List<TripleKey> themes = new ArrayList<>();
    static {
        // Order matters here. The stored "index" selects an entry by position, with 0 as the
        // default, and applyPalette jumps to entry 1 in dark mode.
        themes.add(new TripleKey("0B93F6", "ffffff", "E5E5EA", false));
        themes.add(new TripleKey("585858", "000000", "616161", true));
        themes.add(new TripleKey("466087", "171e26", "252e3a", true));
        themes.add(new TripleKey("525252", "1f1f1f", "2f2f2f", true));
        themes.add(new TripleKey("e0a7a5", "ffffff", "f8d9d9", false));
        themes.add(new TripleKey("7b85a5", "ffffff", "dcdee4", false));
        themes.add(new TripleKey("b89d4b", "ffffff", "eae6d5", false));
        themes.add(new TripleKey("bf565a", "ffffff", "e9d9d8", false));
        themes.add(new TripleKey("7e67c5", "ffffff", "e0dbea", false));
        themes.add(new TripleKey("bf6591", "ffffff", "e9dbe1", false));
        themes.add(new TripleKey("65a34e", "ffffff", "d6e4d3", false));
        themes.add(new TripleKey("5ba0b9", "ffffff", "d8e4ea", false));
    }

    // Colors
    public int surface;
    public int onSurface;
    public int secondary;
    public int onSecondary;
    public int iconTint;
    public int dimColor;
    public int accent;
    public int onAccent;
    /**
     * primaryColor is black or white, chosen against iconTint by getReadableTextColor. dimColor,
     * borderColor, surfaceTint and rippleColor are all derived from it in applyPalette.
     */
    public int primaryColor;
    public int borderColor;
    public int rippleColor;
    public int surfaceTint;

    /**
     * This is opaque black at half alpha: round(255 * 0.5) = 128.
     */
    public static final int scrimColor = withAlpha(Color.BLACK, 0.5f);
    /**
     * Static, so it holds the index chosen by the latest applyPalette call. The dark-mode switch
     * sets it to 1 without writing prefs, so the stored choice is kept.
     */
    public static int selectedIndex = 0;

    public static volatile ThemeManager instance = null;

    /**
     * applyPalette runs here, so every color field is set and an AppStartupTask is posted as soon
     * as an instance is built.
     */
    public ThemeManager() {
        prefs = new PrefsStore("style");
        applyPalette(true);
    }

    /**
     * Get the singleton instance of this class
     *
     * @return The singleton instance of this class
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public static Typeface loadTypeface(int id, boolean bold) {
        try {
            return b.e.c.b.e_2.a(Application.context, id);
        } catch (Throwable e) {
            Application.logError(e);
            return bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
    }

    /**
     * Modes 1 and 2 each get their own fixed color. Any other value, including 0 and negatives,
     * gets the default.
     */
    public static int colorForMode(int mode) {
        switch (mode) {
            case 1:
                return Color.parseColor("#2196f3");
            case 2:
                return Color.parseColor("#ec407a");
            default:
                return Color.parseColor("#546e7a");
        }
    }

    public static int floatToAlpha(float a) {
        return Math.round(a * 255f);
    }

    /* White when it contrasts enough with the background, black otherwise */
    public static int getReadableTextColor(int backgroundColor) {
        // Only fully opaque backgrounds are accepted. Any alpha below 255 throws
        // IllegalArgumentException with the color in hex.
        if (Color.alpha(backgroundColor) != 255) {
            throw new IllegalArgumentException(d.p0.b.a.a_2.n("background can not be translucent: #")
                    .append(Integer.toHexString(backgroundColor)).toString());
        }
        int textColor = Color.WHITE;
        int foreground;
        if (Color.alpha(Color.WHITE) < 255) {
            int bgAlpha = Color.alpha(backgroundColor);
            int fgAlpha = Color.alpha(Color.WHITE);
            int alpha = 255 - (255 - fgAlpha) * (255 - bgAlpha) / 255;
            foreground = Color.argb(alpha,
                    b.e.d.a_2.b(Color.red(Color.WHITE), fgAlpha, Color.red(backgroundColor), bgAlpha, alpha),
                    b.e.d.a_2.b(Color.green(Color.WHITE), fgAlpha, Color.green(backgroundColor), bgAlpha, alpha),
                    b.e.d.a_2.b(Color.blue(Color.WHITE), fgAlpha, Color.blue(backgroundColor), bgAlpha, alpha));
        } else {
            foreground = Color.WHITE;
        }
        double luminance1 = b.e.d.a_2.a(foreground) + 0.05;
        double luminance2 = b.e.d.a_2.a(backgroundColor) + 0.05;
        // Each side is the value from b.e.d.a_2.a plus 0.05. White is returned when the larger
        // divided by the smaller exceeds 1.5, and black when that ratio is 1.5 or less.
        return !(Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2) > 1.5) ? Color.BLACK : textColor;
    }

    public static TripleKey getThemeAt(int index) {
        // Clamps the index into the list. With 12 themes, 15 gives entry 11 and -2 gives entry 0.
        return themes.get(Math.max(0, Math.min(themes.size() - 1, index)));
    }

    public static TripleKey getCurrentTheme() {
        return getThemeAt(selectedIndex);
    }

    public Drawable tintedIcon(int id) {
        return getTintedDrawable(id, iconTint);
    }

    public static Drawable getTintedDrawable(int id, int color) {
        Context context = Application.context;
        Drawable drawable = context.getDrawable(id);
        if (drawable == null) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        // mutate() keeps the color filter from reaching other drawables loaded from the same
        // resource. A missing resource yields a transparent ColorDrawable instead of null.
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static int scaleColor(int color, float amount) {
        int a = Color.alpha(color);
        // Multiplies each RGB channel and caps it at 255, keeping alpha. For example, channel 200
        // times 1.5 is 300, capped to 255; times 0.5 gives 100.
        int r = Math.round(Color.red(color) * amount);
        int g = Math.round(Color.green(color) * amount);
        int b = Math.round(Color.blue(color) * amount);
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    public static int withAlpha(int color, float amount) {
        // Amounts of 1 and 0 return early. Otherwise alpha is scaled and rounded: alpha 255 at
        // 0.08 gives round(20.4) = 20, which is rippleColor's alpha for an opaque primaryColor.
        if (amount == 1f) return color;
        if (amount == 0f) return Color.TRANSPARENT;
        int alpha = Math.round(Color.alpha(color) * amount);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int blendColors(float amount, Integer color1, Integer color2) {
        // Channels are split into floats in 0..1. Alpha is combined as it is, while RGB are raised
        // to the power 2.2 before combining and 1/2.2 after, then scaled back to 0..255 and
        // repacked.
        final float inA1 = ((color1 >> 24) & 0xFF) / 255F;
        final float inR1 = ((color1 >> 16) & 0xFF) / 255F;
        final float inG1 = ((color1 >> 8) & 0xFF) / 255F;
        final float inB1 = (color1 & 0xFF) / 255F;

        final float inA2 = ((color2 >> 24) & 0xFF) / 255F;
        final float inR2 = ((color2 >> 16) & 0xFF) / 255F;
        final float inG2 = ((color2 >> 8) & 0xFF) / 255F;
        final float inB2 = (color2 & 0xFF) / 255F;

        final float inR1Linear = (float) Math.pow(inR1, 2.2D);
        final float inG1Linear = (float) Math.pow(inG1, 2.2D);
        final float inB1Linear = (float) Math.pow(inB1, 2.2D);
        final float inR2Linear = (float) Math.pow(inR2, 2.2D);
        final float inG2Linear = (float) Math.pow(inG2, 2.2D);
        final float inB2Linear = (float) Math.pow(inB2, 2.2D);

        final float outA = d.p0.b.a.a_2.a(inA2, inA1, amount, inA1);
        final float outR = d.p0.b.a.a_2.a(inR2Linear, inR1Linear, amount, inR1Linear);
        final float outG = d.p0.b.a.a_2.a(inG2Linear, inG1Linear, amount, inG1Linear);
        final float outB = d.p0.b.a.a_2.a(inB2Linear, inB1Linear, amount, inB1Linear);

        final float outRSrgb = (float) Math.pow(outR, 1D / 2.2D) * 255f;
        final float outGSrgb = (float) Math.pow(outG, 1D / 2.2D) * 255f;
        final float outBSrgb = (float) Math.pow(outB, 1D / 2.2D) * 255f;

        return Math.round(outA * 255f) << 24 |
                Math.round(outRSrgb) << 16 |
                Math.round(outGSrgb) << 8 |
                Math.round(outBSrgb);
    }

    /**
     * Wrap a drawable in a ripple of the given color at 20% alpha
     *
     * @param drawable The drawable to show under the ripple
     * @return The resulting ripple drawable
     */
    public Drawable applyRipple(Drawable drawable, int color) {
        RippleDrawable rippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(withAlpha(color, 0.2f)),
                drawable,
                null
        );
        return rippleDrawable;
    }

    public Drawable rippleBackground(int color) {
        // A solid iconTint sits underneath, with the given color as a 20% alpha ripple on top.
        return applyRipple(new ColorDrawable(iconTint), color);
    }

    public void applyPalette(boolean skipAnimation) {
        selectedIndex = prefs.prefs.getInt("index", 0);
        TripleKey scheme = getCurrentTheme();
        // A theme whose flag is false is replaced by entry 1 while the device is in dark mode and
        // auto dark mode is on.
        if (!scheme.flag && DisplayUtils.isDarkMode() && AppSettings.getInstance().isAutoDarkMode()) {
            selectedIndex = 1;
            scheme = getCurrentTheme();
        }
        // surface, iconTint and accent come straight from the TripleKey's first, third and second
        // values.
        surface = scheme.firstValue;
        int tint = iconTint = scheme.thirdValue;
        accent = scheme.secondValue;

        surfaceTint = b.e.d.a_2.c(primaryColor = getReadableTextColor(tint), 190);
        dimColor = b.e.d.a_2.c(primaryColor, 100);
        rippleColor = withAlpha(primaryColor, 0.08f);
        borderColor = b.e.d.a_2.c(primaryColor, 12);
        onSurface = getReadableTextColor(surface);
        // secondary is the surface color, so onSecondary always equals onSurface.
        onSecondary = getReadableTextColor(secondary = surface);
        onAccent = getReadableTextColor(accent);

        // The task is posted only after every field above is assigned, since AppStartupTask reads
        // them back through getInstance().
        Application.postDelayed(new AppStartupTask(skipAnimation), 64L);
    }

}
