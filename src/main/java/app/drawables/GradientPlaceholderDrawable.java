/*
 * Paints a vertical gradient from startColor to endColor, either as an oval inside the bounds or
 * across the whole canvas clip. setBounds rebuilds the shader on every bounds change, so bounds
 * must be set before drawing or the paint has no gradient. createDefault supplies a pair of grays.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.core.AppUtils;

public class GradientPlaceholderDrawable extends Drawable {
	public final Paint paint = new Paint(1);
	/**
	 * Chooses between the oval and the full fill; it is false until a caller sets it.
	 */
	public boolean circular;
	public int startColor, endColor;

	public GradientPlaceholderDrawable(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public static GradientPlaceholderDrawable createDefault() {
		return new GradientPlaceholderDrawable(AppUtils.parseColor("#e0e0e0"), AppUtils.parseColor("#bcbcbc"));
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.circular) {
			canvas.drawOval((float) getBounds().left, (float) getBounds().top, (float) getBounds().right, (float) getBounds().bottom, this.paint);
		} else {
			// drawPaint ignores the bounds and covers the entire current clip.
			canvas.drawPaint(this.paint);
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

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// The gradient runs from y=0 to the bottom edge, not from the top edge. With top 50 and
		// bottom 150 the colors span 0..150, so the bounds see only the lower two thirds of the
		// blend. CLAMP repeats endColor below 150.
		Shader shader = new LinearGradient(0.0F, 0.0F, 0.0F, (float) bottom, this.startColor, this.endColor, Shader.TileMode.CLAMP);
		this.paint.setShader(shader);
	}
}
