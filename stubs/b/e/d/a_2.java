// Stand-in for AndroidX ColorUtils (androidx.core.graphics.ColorUtils), under its obfuscated name
// b.e.d.a_2: a = calculateLuminance, b = compositeComponent, c = setAlphaComponent.
package b.e.d;

import androidx.core.graphics.ColorUtils;

public final class a_2 {
    private a_2() {
    }

    /** calculateLuminance: relative luminance, 0 for black to 1 for white. */
    public static double a(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    /** compositeComponent: one colour channel of fg (alpha fgA) over bg (alpha bgA), for result alpha a. */
    public static int b(int fgC, int fgA, int bgC, int bgA, int a) {
        if (a == 0) {
            return 0;
        }
        return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
    }

    /** setAlphaComponent. */
    public static int c(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
