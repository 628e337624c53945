/*
 * Draws an icon centered on a filled circle with a drop shadow. onMeasure fixes the circle's
 * diameter once, as the smaller measured side unless size was set, and places the icon's bounds,
 * so icon, iconSize and marginTop changes take effect at the next measure. onDraw centers the
 * circle, then paints the shadow, the theme overlay and the icon.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;

public class CircleIconView extends OutlineView {

	public Drawable icon;
	public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Shared by every instance; the static block sets its color once, so updateOverlayColor must
	 * be called to follow a theme change.
	 */
	public static final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public int size = -1;
	public int iconSize = -1;
	public int marginTop = 0;

	static {
		overlayPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, getAlphaColor()));
	}

	public static void updateOverlayColor() {
		overlayPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, getAlphaColor()));
	}

	private static float getAlphaColor() {
		// The overlay alpha: 0.07 when the current theme's flag is set, 0.01 otherwise.
		return ThemeManager.getCurrentTheme().flag ? 0.07f : 0.01f;
	}

	public CircleIconView(Context context) {
		super(context);
		shadowPaint.setColor(ThemeManager.getInstance().iconTint);
	}

	public void setIcon(int iconRes, int color) {
		icon = ThemeManager.getTintedDrawable(iconRes, color);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// An 80 px wide view with a size of 60 is shifted by 10, so the circle sits in the middle.
		float translateX = getMeasuredWidth() / 2.0f - size / 2.0f;
		float translateY = getMeasuredHeight() / 2.0f - size / 2.0f;
		canvas.translate(translateX, translateY);

		canvas.drawOval(getPaddingLeft(), getPaddingTop(), size - getPaddingRight(), size - getPaddingBottom(), shadowPaint);
		canvas.drawOval(getPaddingLeft(), getPaddingTop(), size - getPaddingRight(), size - getPaddingBottom(), overlayPaint);
		icon.draw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (size == -1) {
			size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		}

		if (icon != null) {
			// A size of 60 and an iconSize of 24 put the icon's left and top at 18, with marginTop
			// added to the top.
			int iconHalf = iconSize / 2;
			int center = size / 2 - iconHalf;
			icon.setBounds(center, center + marginTop, center + iconSize, center + marginTop + iconSize);
		}
	}

	public void setIconSize(final int iconSize) {
		this.iconSize = iconSize;
	}

	public void setMarginTop(int y) {
		marginTop = y;
	}

	public void setPadding(final int padding) {
		setPadding(padding, padding, padding, padding);
		// The shadow blurs by the padding and drops by a third of it, in 30% black; the oval is
		// drawn inside the padding.
		shadowPaint.setShadowLayer(padding, 0, padding / 3f, ThemeManager.withAlpha(0xFF000000, 0.3f));
	}
}
