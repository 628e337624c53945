/*
 * Holds a base colour and a copy with 0.65 alpha from ThemeManager.withAlpha, and blends channel
 * by channel from the copy (ratio 0) to the base (ratio 1).
 */
package app.chat.bubble;

import android.graphics.Color;

import app.controller.AppSettings;
import app.controller.ThemeManager;

public class MessageColors {
    public final int color;
    public final int darkColor;

    public MessageColors(int baseColor) {
        darkColor = ThemeManager.withAlpha(baseColor, 0.65f);
        color = baseColor;
    }

    public int blend(float ratio) {
        if (AppSettings.getInstance().isAlphaMessage()) {
            // With the alpha-message setting on, the ratio is ignored and the base colour is
            // returned.
            return color;
        }

        return Color.argb(
                lerp(Color.alpha(darkColor), Color.alpha(color), ratio),
                lerp(Color.red(darkColor), Color.red(color), ratio),
                lerp(Color.green(darkColor), Color.green(color), ratio),
                lerp(Color.blue(darkColor), Color.blue(color), ratio)
        );
    }

    public final int lerp(int start, int end, float ratio) {
        float inverseRatio = 1.0f - ratio;
        // Linear mix, truncated toward zero: start 100, end 200, ratio 0.25 gives 75 + 50 = 125.
        return (int) ((start * inverseRatio) + (end * ratio));
    }
}
