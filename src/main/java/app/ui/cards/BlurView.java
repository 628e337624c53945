/*
 * Gives a view a frosted background. captureBackground renders the target view into a bitmap one
 * tenth its size, or on API 26 and later copies the window region with PixelCopy and shrinks that
 * tenfold. It then blurs the bitmap in place with blurBitmap and installs it on paint as a shader
 * scaled back up ten times. draw only fills the view's rectangle with paint, so it shows the blur
 * after a successful capture and a 70% black fill otherwise. release drops the shader and recycles
 * the bitmap, and detaching from the window calls it.
 */
package app.ui.cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import com.tellaria.Application;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.LooperThread;
import app.core.PixelCopyListener;
import app.core.ResultFuture;

public class BlurView extends OutlineView {
    /**
     * Fills with black at 70% alpha until a capture succeeds and the shader is attached.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * Zero means not yet read; draw latches the first measured height here and keeps it through
     * later layouts.
     */
    public int cachedHeight = 0;
    public Bitmap blurredBitmap = null;
    /**
     * Quit with quit2 and cleared when the view detaches from the window.
     */
    public LooperThread task;
    public BlurView(Context context) {
        super(context);
        // Clears the skip-draw flag so the framework calls draw, where all painting for this view
        // happens.
        setWillNotDraw(false);
        paint.setColor(ThemeManager.withAlpha(Color.BLACK, 0.7f));
    }
    /**
     * Stack blur done in place: each row is blurred into separate r, g and b arrays, then each
     * column of those is blurred back into the pixel array, keeping every pixel's original alpha.
     * setPixels needs a mutable bitmap, and the same instance is returned; a radius below 1
     * returns it untouched.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int blurR) {
        if (blurR < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // wh2 is the window width: with blurR 4 it is 9 pixels, four on each side of the center.
        int wh = w * h, wm = w - 1, hm = h - 1, wh2 = blurR + blurR + 1, y = -1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int i, p, x, yi = 0, stackstart, stackpointer;
        int[] vmin = new int[Math.max(w,h)];
        // Weights run from 1 at the window edges to blurR+1 at the center, so they sum to
        // (blurR+1) squared; with blurR 4 that is 25, and divsum4 is 6400.
        final int divsum = (wh2 + 1) >> 1, divsum2 = divsum * divsum, divsum4 = 256 * divsum2;
        final int[] dv = new int[divsum4];
        // Lookup table that divides a weighted sum by the weight total; the largest possible sum,
        // 255 × 25 = 6375 for blurR 4, stays below divsum4.
        for (i = 0; i < divsum4; i++)
            dv[i] = i / divsum2;
        final int[][] stack = new int[wh2][3];
        int r1 = blurR + 1;
        int routsum, goutsum, boutsum, rinsum, ginsum, binsum, rsum, gsum, bsum;
        // horizontal pass: blur each row into the r, g and b channels
        while (++y < h) {
            // rsum is the weighted window total, outsum the plain total of the center and left
            // half, insum that of the right half.
            rsum = gsum = bsum = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            for (i = -blurR; i <= blurR; i++) {
                // Indexes past either end of the row are clamped, so edge pixels repeat to fill
                // the window.
                p = pix[Math.min(wm, Math.max(i, 0)) + (y * w)];
                int[] sir = stack[i + blurR];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                int rbs = r1 - Math.abs(i);
                rsum += (sir[0]) * rbs;
                gsum += (sir[1]) * rbs;
                bsum += (sir[2]) * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = blurR;
            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Moving one pixel right lowers the weight of every pixel at or left of the center
                // by one, which subtracting outsum does at once; the oldest pixel is then dropped
                // from outsum.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] si;
                stackstart = stackpointer - blurR + wh2;
                si = stack[stackstart % wh2];
                routsum -= si[0];
                goutsum -= si[1];
                boutsum -= si[2];
                // The index of the entering pixel is the same for every row, so it is computed on
                // the first row and reused.
                if (y == 0)
                    vmin[x] = Math.min(x + blurR + 1, wm);
                p = pix[(y * w) + vmin[x]];
                si[0] = (p & 0xff0000) >> 16;
                si[1] = (p & 0x00ff00) >> 8;
                si[2] = (p & 0x0000ff);
                rinsum += si[0];
                ginsum += si[1];
                binsum += si[2];
                // The entering pixel joins insum, and adding insum raises every right-half weight
                // by one.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % wh2;
                si = stack[stackpointer % wh2];
                // The new center pixel moves from the right-half total to the left one.
                routsum += si[0];
                goutsum += si[1];
                boutsum += si[2];
                rinsum -= si[0];
                ginsum -= si[1];
                binsum -= si[2];
                yi++;
            }
        }
        // vertical pass: blur each column back into pix, keeping the alpha
        for (x = 0; x < w; ++x) {
            rsum = gsum = bsum = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            y = -blurR;
            i = y * w;
            for (; y <= blurR; ++y) {
                // Rows above the top clamp to row 0, and the check below stops i at the last row.
                int p2 = Math.max(0, i) + x;
                int[] sir = stack[y + blurR];
                sir[0] = r[p2];
                sir[1] = g[p2];
                sir[2] = b[p2];
                int rbs = r1 - Math.abs(y);
                rsum += r[p2] * rbs;
                gsum += g[p2] * rbs;
                bsum += b[p2] * rbs;
                if (y > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (y < hm)
                    i += w;
            }
            y = x;
            stackpointer = blurR;
            for (i = 0; i < h; ++i) {
                // Alpha is taken from the unblurred pixel; the blurred channels come back through
                // the dv table.
                pix[y] = (0xff000000 & pix[y]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] si;
                int stackstart2 = stackpointer - blurR + wh2;
                si = stack[stackstart2 % wh2];
                routsum -= si[0];
                goutsum -= si[1];
                boutsum -= si[2];
                // vmin now holds row offsets instead of column indexes, filled on the first column
                // and reused for the rest.
                if (x == 0)
                    vmin[i] = Math.min(i + r1, hm) * w;
                p = x + vmin[i];
                si[0] = r[p];
                si[1] = g[p];
                si[2] = b[p];
                rinsum += si[0];
                ginsum += si[1];
                binsum += si[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % wh2;
                si = stack[stackpointer];
                routsum += si[0];
                goutsum += si[1];
                boutsum += si[2];
                rinsum -= si[0];
                ginsum -= si[1];
                binsum -= si[2];
                y += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return (bitmap);
    }
    /**
     * Clears the view's tag under that key and schedules a redraw; postInvalidate also works off
     * the UI thread.
     */
    private void setBlur(View fitsView) {
        fitsView.setTag(67108867, null);
        postInvalidate();
    }
    public void captureBackground(View v, Activity context) {
        Bitmap bitmap = null;
        try {
            // A view under 10 pixels on either side gives a zero size here, which throws and sends
            // control to the window copy below.
            bitmap = Bitmap.createBitmap((int) (v.getWidth() / 10f), (int) (v.getHeight() / 10f), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            canvas.scale(1 / 10f, 1 / 10f, 0, 0);
            canvas.save();
            v.draw(canvas);
            canvas.restore();
        } catch(Throwable error) {
            Application.logError(error);
            bitmap = null;
        }
        blurredBitmap = bitmap;
        if (bitmap == null) {
            final Window window = context.getWindow();
            if (window != null && Build.VERSION.SDK_INT >= 26) {
                final Rect screenRect = AppUtils.getScreenRect(v);
                Bitmap screenshot = Bitmap.createBitmap(screenRect.width(), screenRect.height(), Bitmap.Config.ARGB_8888);
                try {
                    ResultFuture<Bitmap> ft = new ResultFuture<>();
                    PixelCopy.request(window,
                            screenRect, screenshot, new PixelCopyListener(ft, screenshot), new Handler(Looper.getMainLooper()));
                    // Blocks until the future completes; the listener is given both the future and
                    // the screenshot.
                    bitmap = ft.get();
                } catch (Throwable error) {
                    Application.logError(error);
                    if (!screenshot.isRecycled()) screenshot.recycle();
                    bitmap = null;
                }
            }
            blurredBitmap = bitmap;
            if (bitmap != null) {
                // Shrinks the full-size copy tenfold to match the direct capture, then recycles
                // it.
                Bitmap result = Bitmap.createBitmap((int) (bitmap.getWidth() / 10f), (int) (bitmap.getHeight() / 10f), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(result);
                canvas.scale(1 / 10f, 1 / 10f, 0, 0);
                canvas.drawBitmap(bitmap, 0, 0, null);
                if (!bitmap.isRecycled()) bitmap.recycle();
                blurredBitmap = result;
            }
        }
        final Bitmap b = blurredBitmap;
        if (b == null) setBlur(v);
        else {
            blurBitmap(b, 4);
            BitmapShader shader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Maps each bitmap pixel to a 10 by 10 block so the small image covers the whole view;
            // CLAMP repeats edge pixels past its border.
            matrix.postScale(10f,10f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // Opaque, so the paint's alpha no longer fades the shader.
            paint.setColor(Color.BLACK);
            setBlur(v);
        }
    }
    /**
     * Afterwards draw fills with the paint's plain color; a second call does nothing more since
     * the bitmap is nulled.
     */
    public final void release() {
        paint.setShader(null);
        invalidate();
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }
    @SuppressLint("MissingSuperCall")
    @Override public void draw(Canvas canvas) {
        if (cachedHeight == 0) cachedHeight = getMeasuredHeight();
        int y = 0;
        int right = getMeasuredWidth(), bottom = cachedHeight;
        canvas.drawRect(0, y, right, bottom, paint);
    }
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        setLayerType(View.LAYER_TYPE_NONE, null);
        if (task != null) {
            task.quit2();
            task = null;
        }
    }
}
