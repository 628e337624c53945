/*
 * Draws a profile card for a report row: the avatar fills the card, a dark gradient rises from the
 * bottom, the user's sticker sits on a circle in the user's color above the centered name, and a
 * rotated badge marks new reports. bind picks the badge flag and circle color, then renderSticker,
 * once the view has a size, lays out the text and starts the sticker and avatar loads. onDraw
 * paints the drawables those loads produce. stickerSize and imageSize are worked out from the
 * first measured size and kept.
 */
package app.dating.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;

import app.chat.items.MessageHolder;
import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.Dimens;
import app.crash.CrashAdapter;
import app.crash.CrashController;
import app.drawables.GradientPlaceholderDrawable;
import app.media.Uris;
import app.sticker.StickerRenderer;

import com.tellaria.Application;
import com.tellaria.R;

import d.b1.g.e.q;
import d.b1.g.e.r;
import d.b1.g.f.a_2;

public class StickerCardView extends AspectFrameLayout {

    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint newTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final float sidePadding = Dimens.padding;
    public static final int bottomPadding = Dimens.padding;

    static {
        textPaint.setTextSize(Dimens.titleSize);
        textPaint.setTypeface(ThemeManager.getInstance().boldFont);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(Dimens.shadowRadius, 0, Dimens.shadowRadius, Color.BLACK);
        newTextPaint.setTextSize(Dimens.subtitleSize);
        newTextPaint.setColor(Color.WHITE);
        newTextPaint.setTypeface(ThemeManager.getInstance().boldFont);
        overlayPaint.setColor(ThemeManager.getInstance().accent);
    }

    public final d.b1.g.i.b_2<a_2> imageLoader;
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final d.b1.g.i.b_2<a_2> stickerLoader;
    public Drawable stickerDrawable = null;
    public Drawable imageDrawable = null;
    public int stickerSize = 0;
    public float stickerRadius = 0;
    public StaticLayout textLayout;
    public int badgeWidth = 0;
    public boolean showBadge = false;
    public StaticLayout badgeLayout = null;
    public int textY = 0;
    public Size imageSize = null;

    public StickerCardView(Context context) {
        super(context);
        d.b1.g.f.b_2 imageBuilder = new d.b1.g.f.b_2(context.getResources());
        // The value stored in imageBuilder.l is reused for stickerBuilder.l; only the image side
        // gets the gradient placeholder, and only the sticker side gets the d_2 object with h set.
        q scaleType = imageBuilder.l = r.b;
        imageBuilder.b = 0;
        imageBuilder.d_5 = GradientPlaceholderDrawable.createDefault();
        imageLoader = new d.b1.g.i.b_2<>(imageBuilder.a());
        d.b1.g.f.b_2 stickerBuilder = new d.b1.g.f.b_2(context.getResources());
        stickerBuilder.l = scaleType;
        stickerBuilder.b = 0;
        d.b1.g.f.d_2 rounding = d.b1.g.f.d_2.a();
        rounding.h = true;
        stickerBuilder.p = rounding;
        stickerLoader = new d.b1.g.i.b_2<>(stickerBuilder.a());
    }

    /**
     * Waits until the view has a width; the old drawable loses its callback and is unscheduled so
     * it no longer invalidates this view, and the new one covers the whole card.
     */
    private void setImageDrawable(Drawable drawable) {
        if (getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> setImageDrawable(drawable));
            return;
        }
        if (imageDrawable != null) {
            imageDrawable.setCallback(null);
            unscheduleDrawable(imageDrawable);
            imageDrawable = null;
        }
        imageDrawable = drawable;
        if (imageDrawable != null) {
            imageDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            imageDrawable.setCallback(this);
        }
        invalidate();
    }

    private void setStickerDrawable(Drawable drawable) {
        if (stickerDrawable != null) {
            stickerDrawable.setCallback(null);
            unscheduleDrawable(stickerDrawable);
            stickerDrawable = null;
        }
        stickerDrawable = drawable;
        if (stickerDrawable != null) {
            // Bounds are a stickerSize square at the origin; onDraw translates the canvas to place
            // it.
            stickerDrawable.setBounds(0, 0, stickerSize, stickerSize);
            stickerDrawable.setCallback(this);
        }
        invalidate();
    }

    @Override
    public void bind(CrashAdapter.Row item) {
        CrashAdapter.ReportRow row = (CrashAdapter.ReportRow) item;
        MessageHolder report = row.report;
        boolean isNew = false;
        if (report.item != null) {
            // Cached per report: new until the profile has been viewed
            if (report.cachedValid == null) {
                CrashController controller = CrashController.getInstance();
                long sourceId = report.source.id();
                // True until crash.view.<source id> is set in the controller's prefs; read once
                // and kept on the report, so later prefs changes are not seen for it.
                report.cachedValid = !controller.prefs.getBoolean("crash.view." + sourceId, false);
            }
            isNew = report.cachedValid;
        }
        showBadge = isNew;
        // Cleared so a reused card does not show the previous row's images before renderSticker
        // sets new ones.
        imageDrawable = null;
        stickerDrawable = null;

        UserDatabase db = UserDatabase.getInstance();
        Profile user = db.getUserOrPlaceholder(report.getId());

        colorPaint.setColor(user.getColor());

        // Without a width nothing can be sized, so rendering waits until the view is measured.
        if (getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> renderSticker(report, user));
        } else {
            renderSticker(report, user);
        }
    }

    public final void renderSticker(MessageHolder report, Profile user) {
        if (getMeasuredWidth() == 0) {
            return;
        }
        // Worked out once per view: a width of 100 gives ceil(43.48) = 44 and a radius of 22.
        if (stickerSize == 0) {
            stickerSize = (int) Math.ceil((getMeasuredWidth()) / 2.3f);
            stickerRadius = stickerSize / 2f;
            gradientPaint.setShader(new LinearGradient(0, getMeasuredHeight() - (stickerSize + Dimens.gradientOffset), 0, getMeasuredHeight(), Color.TRANSPARENT
                    , ThemeManager.withAlpha(Color.BLACK, 0.6f), Shader.TileMode.CLAMP));
        }
        // The name is centered within the width less bottomPadding on each side; textY puts its
        // bottom bottomPadding above the card's edge.
        textLayout = b.e.b.b_2.E0(user.getName(), getMeasuredWidth() - 2 * bottomPadding, textPaint, Layout.Alignment.ALIGN_CENTER);
        textY = getMeasuredHeight() - (textLayout.getHeight() + bottomPadding);

        // Two thirds of the width, 67 for a width of 100; the label layout is built only once.
        badgeWidth = (int) Math.ceil(getMeasuredWidth() / 1.5f);
        if (badgeLayout == null) {
            String title = Application.context.getString(R.string.new_text);
            badgeLayout = b.e.b.b_2.E0(title, badgeWidth, newTextPaint, Layout.Alignment.ALIGN_CENTER);
        }

        String stickerPack = user.getCode();
        Uri stickerUri = StickerRenderer.getInstance().buildHttpUri(stickerPack, stickerSize);

        d.b1.g.c.c_2 builder = d.b1.g.a.a.b_2.a();
        builder.e = Uris.fromUri(stickerUri);
        builder.j = stickerLoader.e;
        stickerLoader.i(builder.a());
        setStickerDrawable(stickerLoader.d());

        String accountId = report.source.key();
        String title = report.getTitle();
        // With no source key no avatar is requested, and imageDrawable stays null from bind.
        if (!TextUtils.isEmpty(accountId)) {
            if (imageSize == null) {
                imageSize = new Size(Dimens.scaled(getMeasuredWidth()), Dimens.scaled(getMeasuredHeight()));
            }
            Uris.loadAvatar(accountId, title, imageLoader, imageSize);
            setImageDrawable(imageLoader.d());
        }
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each loader gets f() on attach and after a temporary detach, and g() on detach and at
        // its start, keeping the calls paired.
        imageLoader.f();
        stickerLoader.f();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageLoader.g();
        stickerLoader.g();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers go back to front: avatar, gradient, sticker on its circle, name, then badge.
        if (imageDrawable != null) {
            imageDrawable.draw(canvas);
        }
        // drawPaint covers the canvas, but the shader keeps everything above the gradient's start
        // transparent.
        canvas.drawPaint(gradientPaint);
        if (stickerDrawable != null) {
            int rc = canvas.save();
            // Centered horizontally and ending bottomPadding above the name: width 100 with radius
            // 22 starts at x 28.
            canvas.translate(getMeasuredWidth() / 2f - stickerRadius, (textY - (stickerSize + bottomPadding)));
            canvas.drawCircle(stickerRadius, stickerRadius, stickerRadius, colorPaint);
            stickerDrawable.draw(canvas);
            canvas.restoreToCount(rc);
        }
        if (textLayout != null) {
            int rc = canvas.save();
            canvas.translate(bottomPadding, textY);
            textLayout.draw(canvas);
            canvas.restoreToCount(rc);
        }

        if (showBadge) {
            int rc = canvas.save();
            // The band shifts left by about 0.217 of its width and down by half, then turns -45
            // degrees across the top-left corner; badgeWidth 67 gives about -14.5 and 33.5.
            float tx = -(badgeWidth * 0.21666666666666667f);
            float ty = badgeWidth / 2F;
            canvas.translate(tx, ty);
            canvas.rotate(-45, 0, 0);
            canvas.drawRect(0, -Dimens.spacing, badgeWidth, badgeLayout.getHeight() + Dimens.spacing, overlayPaint);
            badgeLayout.draw(canvas);
            canvas.restoreToCount(rc);
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        imageLoader.f();
        stickerLoader.f();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt for the new height; before the first render stickerSize is 0, so it starts
        // gradientOffset above the bottom.
        gradientPaint.setShader(new LinearGradient(0, getMeasuredHeight() - (stickerSize + Dimens.gradientOffset), 0, getMeasuredHeight(), Color.TRANSPARENT
                , ThemeManager.withAlpha(Color.BLACK, 0.6f), Shader.TileMode.CLAMP));
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        imageLoader.g();
        stickerLoader.g();
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Claiming both drawables lets their invalidation and scheduling callbacks reach this
        // view.
        return (drawable == imageDrawable) || (drawable == stickerDrawable) || super.verifyDrawable(drawable);
    }

}
