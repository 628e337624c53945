/*
 * Draws a bar along the bottom of its bounds, optionally over a track color that covers the full
 * bounds. The bar is cornerRadius tall, sits offset pixels above the bottom edge and leaves inset
 * pixels on each side; rounded chooses rounded ends. The fill uses the theme surface color and the
 * track starts transparent, so by default only the bar shows.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;
import app.core.Dimens;

public class ProgressBarDrawable extends Drawable {
	public static final int DEFAULT_RADIUS = Dimens.SMALL;
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float cornerRadius = (float) DEFAULT_RADIUS;
	public int inset = 0,
			offset = 0;
	public boolean rounded = false;

	public ProgressBarDrawable() {
		this.trackPaint.setColor(Color.TRANSPARENT);
		this.fillPaint.setColor(ThemeManager.getInstance().surface);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// A transparent track would paint nothing, so the rectangle is skipped.
		if (this.trackPaint.getColor() != Color.TRANSPARENT) {
			canvas.drawRect(getBounds(), this.trackPaint);
		}
		if (this.rounded) {
			int inset = this.inset;
			int bottom = bounds.bottom;
			float radius = this.cornerRadius;
			int offset = this.offset;
			// The left edge is inset alone, measured from x=0 rather than from bounds.left. For
			// example, bounds (0,0)-(300,100) with inset 10, offset 4 and radius 6 give the bar
			// (10,90)-(290,96).
			canvas.drawRoundRect((float) inset, bottom - (offset + radius), (float) (bounds.right - inset), (float) (bottom - offset), radius, radius, this.fillPaint);

		} else {
			int inset = this.inset;
			int bottom = bounds.bottom;
			float radius = this.cornerRadius;
			int offset = this.offset;
			canvas.drawRect((float) inset, bottom - (radius + offset), (float) (bounds.right - inset), (float) (bottom - offset), this.fillPaint);
		}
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
