// Stand-in for the image pipeline's native blur filter, in plain Java: iterativeBoxBlur runs a
// horizontal and a vertical box blur of the given radius over the bitmap, iterations times, in
// place (the bitmap must be mutable).
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

public final class NativeBlurFilter {
    private NativeBlurFilter() {
    }

    public static void iterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        if (iterations <= 0) throw new IllegalArgumentException("iterations must be > 0");
        if (blurRadius <= 0) throw new IllegalArgumentException("blurRadius must be > 0");
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) return;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int i = 0; i < iterations; i++) {
            // Rows into temp, then columns back into pixels.
            for (int y = 0; y < h; y++) {
                blurLine(pixels, temp, y * w, 1, w, blurRadius);
            }
            for (int x = 0; x < w; x++) {
                blurLine(temp, pixels, x, w, h, blurRadius);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Box-blurs one line of n pixels starting at offset, step apart; edges repeat the end pixel. */
    private static void blurLine(int[] in, int[] out, int offset, int step, int n, int radius) {
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int k = -radius; k <= radius; k++) {
            int c = in[offset + clamp(k, n) * step];
            a += c >>> 24;
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        for (int i = 0; i < n; i++) {
            out[offset + i * step] = (int) ((a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window));
            int cOut = in[offset + clamp(i - radius, n) * step];
            int cIn = in[offset + clamp(i + radius + 1, n) * step];
            a += (cIn >>> 24) - (cOut >>> 24);
            r += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
            g += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
            b += (cIn & 0xFF) - (cOut & 0xFF);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
