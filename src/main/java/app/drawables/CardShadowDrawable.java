/*
 * Paints a rounded card with a soft glow around it, sized from the measurements and padding of its
 * FormLayout rather than from its own bounds. The paint fills with iconTint and carries a
 * centered, blurred shadow layer in the primary color at 40% alpha. draw recomputes the rectangle
 * on every call, so the view must be measured before it is drawn.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.FormLayout;

public class CardShadowDrawable extends Drawable{
	public static final int cornerRadius = Dimens.MEDIUM;
	public final FormLayout view;
	public final Paint shadowPaint = new Paint(1);
	public final RectF bounds = new RectF();

	public CardShadowDrawable(FormLayout view) {
		this.view = view;
		this.shadowPaint.setColor(ThemeManager.getInstance().iconTint);
		this.shadowPaint.setShadowLayer((float) Dimens.PADDING, 0.0F, 0.0F, ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, 0.4F));
	}

	@Override
	public void draw(Canvas canvas) {
		float left = (float) this.view.getPaddingLeft();
		float top = (float) this.view.getPaddingTop();
		float right = (float) (this.view.getMeasuredWidth() - this.view.getPaddingRight());
		int radius = cornerRadius;
		// The bottom edge is pushed half a corner radius below the padded bottom. For example,
		// measured height 300, bottom padding 20 and radius 16 give a bottom of 8 + 300 - 20 =
		// 288.
		canvas.drawRoundRect(left, top, right, (float) radius / 2.0F + (float) this.view.getMeasuredHeight() - (float) this.view.getPaddingBottom(), (float) radius, (float) radius, this.shadowPaint);

	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		this.bounds.set(left, top, right, bottom);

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
