// Stand-in for the drawee GenericDraweeHierarchy: one top-level drawable with layers (0 background,
// 1 placeholder, 2 the actual image, 3 and up overlays). The placeholder shows until an image is
// set; the image fades in over the fade duration, scaled by the scale type and clipped by the
// rounding. p = setActualImageScaleType, q = set a layer, r = setFadeDuration, t = setRoundingParams.
package d.b1.g.f;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import d.b1.g.e.q;
import d.b1.g.e.r;

public class a_2 implements d.b1.g.h.b_2 {
    private static final int IMAGE = 2;

    private final Drawable[] layers = new Drawable[7];
    private q scaleType;
    private d_2 rounding;
    private int fadeDuration;
    private long imageSetAt;
    private final Top top = new Top();

    a_2(b_2 builder) {
        this.scaleType = builder.l != null ? builder.l : r.b;
        this.rounding = builder.p;
        this.fadeDuration = Math.max(0, builder.b);
        putLayer(1, builder.d_5);
    }

    public void p(q type) {
        this.scaleType = type != null ? type : r.b;
        top.invalidateSelf();
    }

    public void q(int index, Drawable drawable) {
        if (index < 0 || index >= layers.length || index == IMAGE) {
            throw new IllegalArgumentException("layer index " + index);
        }
        putLayer(index, drawable);
    }

    public void r(int durationMs) {
        this.fadeDuration = Math.max(0, durationMs);
    }

    public void t(d_2 params) {
        this.rounding = params;
        top.invalidateSelf();
    }

    @Override
    public Drawable a() {
        return top;
    }

    @Override
    public void b(Drawable image) {
        imageSetAt = SystemClock.uptimeMillis();
        putLayer(IMAGE, image);
    }

    @Override
    public void c() {
        putLayer(IMAGE, null);
    }

    private void putLayer(int index, Drawable drawable) {
        Drawable old = layers[index];
        if (old == drawable) return;
        if (old != null) old.setCallback(null);
        layers[index] = drawable;
        if (drawable != null) drawable.setCallback(top);
        top.invalidateSelf();
    }

    /** The top-level drawable the views draw. */
    final class Top extends Drawable implements Drawable.Callback {
        private final Matrix matrix = new Matrix();
        private final Path clip = new Path();
        private final RectF rect = new RectF();
        private int alpha = 255;
        private ColorFilter colorFilter;

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.isEmpty()) return;
            int save = canvas.save();
            // The canvas is clipped, so the background and overlays are rounded too. The library's
            // default rounding instead rounds the image drawables themselves.
            if (rounding != null) {
                clip.reset();
                if (rounding.b) {
                    float size = Math.min(bounds.width(), bounds.height());
                    rect.set(bounds.exactCenterX() - size / 2f, bounds.exactCenterY() - size / 2f,
                            bounds.exactCenterX() + size / 2f, bounds.exactCenterY() + size / 2f);
                    clip.addOval(rect, Path.Direction.CW);
                    canvas.clipPath(clip);
                } else if (rounding.c > 0f) {
                    rect.set(bounds);
                    clip.addRoundRect(rect, rounding.c, rounding.c, Path.Direction.CW);
                    canvas.clipPath(clip);
                }
            }
            Drawable image = layers[IMAGE];
            int imageAlpha = 255;
            if (image != null && fadeDuration > 0) {
                long elapsed = SystemClock.uptimeMillis() - imageSetAt;
                if (elapsed < fadeDuration) {
                    imageAlpha = (int) (255 * elapsed / fadeDuration);
                    invalidateSelf();
                }
            }
            for (int i = 0; i < layers.length; i++) {
                Drawable layer = layers[i];
                if (layer == null) continue;
                // While the image fades in, the placeholder stays at full opacity under it and
                // disappears only when the fade ends. The library fades the placeholder out as the
                // image fades in.
                if (i == 1 && image != null && imageAlpha == 255) continue;
                if (i == IMAGE) {
                    drawImage(canvas, layer, bounds, imageAlpha * alpha / 255);
                } else {
                    layer.setBounds(bounds);
                    layer.setColorFilter(colorFilter);
                    layer.setAlpha(alpha);
                    layer.draw(canvas);
                }
            }
            canvas.restoreToCount(save);
        }

        private void drawImage(Canvas canvas, Drawable image, Rect bounds, int imageAlpha) {
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();
            image.setAlpha(imageAlpha);
            image.setColorFilter(colorFilter);
            if (w <= 0 || h <= 0) {
                image.setBounds(bounds);
                image.draw(canvas);
                return;
            }
            int save = canvas.save();
            canvas.clipRect(bounds);
            scaleType.b(matrix, bounds, w, h);
            canvas.concat(matrix);
            image.setBounds(0, 0, w, h);
            image.draw(canvas);
            canvas.restoreToCount(save);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    }
}
