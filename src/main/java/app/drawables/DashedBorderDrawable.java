/*
 * Draws a dashed rounded outline over a faint fill in the primary color. setBounds rebuilds the
 * outline path whenever the bounds change, using AttachmentView.MARGIN as the corner radius. draw
 * strokes that path and then fills the bounds rectangle. Both paints are static, so every instance
 * shares them, and they are set from the theme once, when the class loads.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.header.AttachmentView;

public class DashedBorderDrawable extends Drawable {
	public static final Paint fillPaint = new Paint();
	public static final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Path path = new Path();

	static {
		fillPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, 0.08f));
		dashPaint.setStyle(Paint.Style.STROKE);
		int dashWidth = Dimens.DASH_WIDTH;
		dashPaint.setStrokeWidth((float) dashWidth);
		dashPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, 0.1f));
		// Each dash is DASH_LENGTH long and each gap is as wide as the stroke, so the gaps equal
		// the line thickness.
		dashPaint.setPathEffect(new DashPathEffect(new float[]{(float) Dimens.DASH_LENGTH, (float) dashWidth}, 0.0f));
	}

	public DashedBorderDrawable() {

	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(this.path, dashPaint);
		// The fill is a plain rectangle over the whole bounds and is drawn on top of the dashed
		// stroke.
		canvas.drawRect(getBounds(), fillPaint);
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
		// reset clears the previous outline so the old and new rectangles do not both stay in the
		// path.
		this.path.reset();
		this.path.addRoundRect((float) left, (float) top, (float) right, (float) bottom, (float) AttachmentView.MARGIN, (float) AttachmentView.MARGIN, Path.Direction.CW);
	}
}
