package app.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tellaria.Application;

import app.core.AppUtils;
import app.core.Dimens;
import app.sticker.StickerRenderer;

/**
 * A cell of the avatar editor: the preview of one sticker part (a layer path such as "12,5,2"),
 * rendered off the UI thread, on a background whose colour the adapter sets.
 */
public class TrackPlayer extends View {
    public final GradientDrawable backgroundDrawable = new GradientDrawable();
    public final Rect dest = new Rect();
    public String sticker;
    public Bitmap bitmap;

    public TrackPlayer(Context context) {
        super(context);
        backgroundDrawable.setCornerRadius(Dimens.dp(12));
        int pad = Dimens.dp(8);
        setPadding(pad, pad, pad, pad);
    }

    public void setSticker(final String path) {
        if (path.equals(sticker)) return;
        sticker = path;
        bitmap = null;
        invalidate();
        final int size = Dimens.dp(64);
        AppUtils.logger.post(() -> {
            final Bitmap rendered = StickerRenderer.getInstance().renderSticker(path, size);
            Application.postDelayed(() -> {
                // A recycled cell may have been given another part meanwhile.
                if (path.equals(sticker)) {
                    bitmap = rendered;
                    invalidate();
                }
            }, 0L);
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        dest.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(bitmap, null, dest, null);
    }
}
