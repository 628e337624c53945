/*
 * Draws an empty-state card with a centered message on top, then a sticker image for the current
 * user, then a gradient bar under it. loadSticker builds a sticker request for the signed-in user
 * and hands the result to setStickerDrawable. setStickerDrawable waits until the view has been
 * measured so it can center the image. The imageLoader is started and stopped in step with window
 * attach, detach and temporary detach, and the size comes from static constants based on the
 * display width.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tellaria.R;

import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.Dimens;
import app.sticker.StickerRenderer;
import app.worker.SessionManager;

public class EmptyStickerView extends BaseView {

    /**
     * Example: a 1080-pixel-wide display gives ceil(1080 / 1.1) = ceil(981.8) = 982, and
     * STICKER_SIZE is then ceil(982 / 2.2) = 447.
     */
    public final static int EMPTY_WIDTH = (int) Math.ceil(Dimens.displaySize.x / 1.1F);
    public final static int STICKER_SIZE = (int) Math.ceil((float) EMPTY_WIDTH / 2.2F);
    public final static float CORNER_RADIUS = Dimens.baseSize * 0.6F;
    public final static int PADDING = Dimens.spacing;

    public final Paint bgPaint = new Paint();
    public final StaticLayout emptyLayout;
    public final d.b1.g.i.b_2<d.b1.g.f.a_2> imageLoader;

    public Drawable stickerDrawable = null;

    public EmptyStickerView(final Context context) {
        super(context);

        final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(ThemeManager.getInstance().boldFont);
        textPaint.setTextSize(Dimens.mediumSize);
        textPaint.setColor(ThemeManager.getInstance().primaryColor);

        d.b1.g.f.b_2 builder = new d.b1.g.f.b_2(context.getResources());
        builder.l = d.b1.g.e.r.b;
        builder.b = 0;

        imageLoader = new d.b1.g.i.b_2<>(builder.a());

        emptyLayout = b.e.b.b_2.E0(getContext().getString(R.string.dating_empty), EMPTY_WIDTH, textPaint, Layout.Alignment.ALIGN_CENTER);
        // The shader runs from fully transparent (color 0) at x = 0 to primaryColor at half the
        // width, and MIRROR repeats it backwards, so the bar fades in toward the middle and out
        // toward the right edge.
        bgPaint.setShader(new LinearGradient(0.0f, 0.0f, (float) EMPTY_WIDTH / 2.0F, CORNER_RADIUS, 0, ThemeManager.getInstance().primaryColor, Shader.TileMode.MIRROR));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with g() in onDetachedFromWindow; the temporary-detach overrides repeat the same
        // pairing.
        imageLoader.f();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        imageLoader.g();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        emptyLayout.draw(canvas);

        int size;
        int save = canvas.save();

        // The sticker and the bar are shifted down by the message height, while the message drawn
        // above stays at the top.
        canvas.translate(0.0F, emptyLayout.getHeight());

        if (stickerDrawable != null) {
            stickerDrawable.draw(canvas);
        }

        size = STICKER_SIZE;
        // The bar spans the full width just below the sticker, from y = STICKER_SIZE to
        // STICKER_SIZE + CORNER_RADIUS in the shifted coordinates.
        canvas.drawRoundRect(0.0F, size, EMPTY_WIDTH, size + CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, bgPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        imageLoader.f();
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Ignores both measure specs: width is always EMPTY_WIDTH and height is PADDING plus the
        // sticker plus the message height.
        setMeasuredDimension(
                EMPTY_WIDTH,
                PADDING + STICKER_SIZE + emptyLayout.getHeight()
        );
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        imageLoader.g();
    }

    @Override
    public boolean verifyDrawable(final Drawable drawable) {
        // Claiming stickerDrawable here lets its invalidate and schedule calls reach this view
        // once the view is set as its callback.
        return (drawable == stickerDrawable) || super.verifyDrawable(drawable);
    }

    public void loadSticker() {
        final Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
        final String str = profile.getPrefixedCode(21);
        final Uri httpUri = StickerRenderer.getInstance().buildHttpUri(str, STICKER_SIZE);
        final d.b1.g.c.c_2 request = d.b1.g.a.a.b_2.a();
        request.e = d.d1.g.b(httpUri);
        request.j = imageLoader.e;
        imageLoader.i(request.a());
        setStickerDrawable(imageLoader.d());
    }

    private void setStickerDrawable(final Drawable drawable) {
        // Bounds depend on the measured width, so a call made before the first measure is retried
        // once measuring has happened.
        if (getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> setStickerDrawable(drawable));
        } else {
            if (stickerDrawable != null) {
                // Detaching the old drawable stops it from invalidating or scheduling frames on
                // this view after it is replaced.
                stickerDrawable.setCallback(null);
                unscheduleDrawable(stickerDrawable);
                stickerDrawable = null;
            }

            stickerDrawable = drawable;

            if (stickerDrawable != null) {
                // Centers horizontally: with a width of 982 and a STICKER_SIZE of 447, left = 491
                // - 223 = 268, so the bounds run from 268 to 715.
                int left = getMeasuredWidth() / 2 - STICKER_SIZE / 2;
                stickerDrawable.setBounds(left, 0, left + STICKER_SIZE, STICKER_SIZE);
                stickerDrawable.setCallback(this);
            }

            invalidate();
        }
    }
}
