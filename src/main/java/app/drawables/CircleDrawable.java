/*
 * Fills an anti-aliased circle in the given color, always in the square (0,0)-(size,size) whatever
 * bounds are set. The minimum width and height report that size. The intrinsic width is
 * intrinsicSize, which starts at 0.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.core.Dimens;

public class CircleDrawable extends Drawable {
	public static final int size = Dimens.MEDIUM;
	public final RectF bounds;
	public final Paint paint;
	public int intrinsicSize;

	public CircleDrawable(int color) {
		this.bounds = new RectF(0.0F, 0.0F, (float) size, (float) size);
		this.intrinsicSize = 0;
		this.paint = new Paint(1);
		this.paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(this.bounds, this.paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return this.intrinsicSize;
	}

	@Override
	public int getMinimumHeight() {
		return size;
	}

	@Override
	public int getMinimumWidth() {
		return size;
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
