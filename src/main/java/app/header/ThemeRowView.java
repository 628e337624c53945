package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;

import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * A preview of one theme in the theme list: a rounded swatch in the theme's background color with
 * two chat bubbles on it, an outgoing one in the accent color at the end (nameView) and an
 * incoming one in the surface color at the start (valueView). ThemeListAdapter sets the three
 * colors and clears the bubbles' shaders on every bind.
 */
public class ThemeRowView extends FrameLayout {
    public final Swatch swatch;
    public final BubblePreview nameView;
    public final BubblePreview valueView;

    public ThemeRowView(Context context) {
        super(context);
        int pad = Dimens.padding;
        setPadding(pad, Dimens.smallPadding, pad, Dimens.smallPadding);
        setLayoutParams(new b.l.b.y.n(LayoutParams.MATCH_PARENT, Dimens.dp(88)));
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));

        swatch = new Swatch(context);
        addView(swatch, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        valueView = new BubblePreview(context);
        addView(valueView, new LayoutParams(Dimens.dp(140), Dimens.dp(26), Gravity.START | Gravity.TOP, pad, pad, pad, 0));

        nameView = new BubblePreview(context);
        addView(nameView, new LayoutParams(Dimens.dp(110), Dimens.dp(26), Gravity.END | Gravity.BOTTOM, pad, 0, pad, pad));
    }

    /** A rounded rectangle in one color. */
    public static class Swatch extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF bounds = new RectF();

        public Swatch(Context context) {
            super(context);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(Dimens.dp(1));
            borderPaint.setColor(ThemeManager.getInstance().borderColor);
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            float r = Dimens.cornerRadius;
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(bounds, r, r, paint);
            bounds.inset(0.5f, 0.5f);
            canvas.drawRoundRect(bounds, r, r, borderPaint);
        }
    }

    /** A chat bubble in a theme color; setText takes the bubble's color. */
    public static class BubblePreview extends FrameLayout {
        public final BubbleShape labelView;

        public BubblePreview(Context context) {
            super(context);
            labelView = new BubbleShape(context);
            addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public void setText(int color) {
            labelView.setColor(color);
        }
    }

    /** A pill filled with a color, or with a shader when one is set. */
    public static class BubbleShape extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF bounds = new RectF();

        public BubbleShape(Context context) {
            super(context);
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        public void setShader(Shader shader) {
            paint.setShader(shader);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            float r = getHeight() / 2f;
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(bounds, r, r, paint);
        }
    }
}
