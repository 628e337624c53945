/*
 * Draws a filled circle with an optional soft black shadow falling downward. A nonzero
 * shadowRadius both enables the shadow and becomes shadowOffset. The circle is shifted right and
 * down by that offset and shrunk so the blur fits inside the bounds. Only the width of the bounds
 * sets the size.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;

public class ShadowCircleDrawable extends Drawable {
	public final Paint paint = new Paint(1);
	public final int shadowOffset;

	public ShadowCircleDrawable(int color, int shadowRadius) {
		this.paint.setColor(color);
		if (shadowRadius != 0) {
			this.shadowOffset = shadowRadius;
			float shRadius = (float) shadowRadius;
			this.paint.setShadowLayer(shRadius, 0.0F, shRadius / 2.0F, ThemeManager.withAlpha(Color.BLACK, 0.25F));
		} else {
			this.shadowOffset = 0;
		}

	}

	@Override
	public void draw(Canvas canvas) {
		int state = canvas.save();
		int offset = this.shadowOffset;
		canvas.translate((float) offset, (float) offset);
		// The center and the radius are the same number, measured from the translated origin and
		// ignoring bounds.left and bounds.top. For example, width 60 and offset 6 give 24, so the
		// circle spans 6..54.
		float bounds = getBounds().width() / 2.0F - (float) this.shadowOffset;
		canvas.drawCircle(bounds, bounds, bounds, this.paint);
		// Restoring to the saved count undoes the translate, so later drawing on this canvas is
		// not shifted.
		canvas.restoreToCount(state);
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
