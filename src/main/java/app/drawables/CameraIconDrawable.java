/*
 * Draws a camera icon, tinted with the theme's surface color, in the bottom-right corner of
 * whatever bounds it is given. setBounds places the icon there and draw only paints the icon, so
 * bounds must be set before the first draw.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;

public class CameraIconDrawable extends Drawable {
	public static final int iconInset = Dimens.ICON_INSET;
	public static final int padding = Dimens.MEDIUM;
	public final Drawable icon;

	public CameraIconDrawable() {
		// The tint color is read from the theme once, at construction.
		this.icon = ThemeManager.getTintedDrawable(R.drawable.ic_camera, ThemeManager.getInstance().surface);
	}

	@Override
	public void draw(Canvas canvas) {
		this.icon.draw(canvas);

	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// The icon square is iconInset on each side and sits flush with the right and bottom
		// edges. The icon is then shrunk by padding on every side. For example, right 200, bottom
		// 100, iconInset 40 and padding 8 give the square (160,60)-(200,100) and icon bounds
		// (168,68)-(192,92).
		Rect fitCameraRect = new Rect(right - iconInset, bottom - iconInset, right, bottom);
		this.icon.setBounds(fitCameraRect.left + padding, fitCameraRect.top + padding, fitCameraRect.right - padding, fitCameraRect.bottom - padding);
	}


	@Override
	public void setAlpha(int integer) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
