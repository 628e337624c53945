/*
 * Draws a circle in the theme's surface color over its bounds, with a shared tinted icon on top.
 * The icon and the circle paint are static and are set by loadIcon when the class loads. Calling
 * loadIcon again re-reads the theme colors for every instance.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;

public class IconCircleDrawable extends Drawable {
	public static final Paint circlePaint = new Paint(1);
	public static Drawable icon = null;

	static {
		new IconCircleDrawable();
		loadIcon();
	}

	public static void loadIcon() {
		icon = ThemeManager.getTintedDrawable(R.drawable.ic_alien, ThemeManager.getInstance().onSurface);
		int inset = Dimens.MEDIUM;
		int size = Dimens.ICON_SIZE;
		// The icon bounds are fixed from (0,0), not from this drawable's bounds. For example,
		// ICON_SIZE 48 and MEDIUM 8 give (8,8)-(40,40).
		icon.setBounds(inset, inset, size - inset, size - inset);
		circlePaint.setColor(ThemeManager.getInstance().surface);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, circlePaint);
		if (icon != null)
			icon.draw(canvas);

	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
