/*
 * Frame that sizes itself to a width-to-height ratio, 0.62 by default, with rounded corners and a
 * white ripple foreground; subclasses fill it through bind.
 */
package app.dating.view;

import android.content.Context;
import android.graphics.Color;

import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.crash.CrashAdapter;

public abstract class AspectFrameLayout extends FrameLayout {
	public float aspectRatio = 1;
	public boolean matchHeight = false;
	public AspectFrameLayout(Context context) {
		super(context);
		setAspectRatio(0.62f);
		setRadius(StickerCardView.sidePadding);
		setForeground(ThemeManager.getInstance().applyRipple(null, Color.WHITE));
	}
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		int width  = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		// Spec sizes are used whatever their mode: width 100 gives height ceil(161.3) = 162, and
		// with matchHeight a height of 162 gives width ceil(100.44) = 101.
		if (matchHeight) {
			width = (int)Math.ceil(height * aspectRatio);
		} else {
			height = (int)Math.ceil(width / aspectRatio);
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
	public abstract void bind(CrashAdapter.Row message);
}
