/*
 * A horizontal color picker: the track is a gradient of colors, the thumb takes the blended color
 * under the finger, and a magnifier follows the touch. colorAt maps an x position to a color over
 * the padded color list, and both dragging and setColor move the thumb and push the color through
 * the listener to a FaceColorScreen and its StickerView. setColors swaps the list and rebuilds the
 * track shader.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import app.core.AppUtils;
import app.core.Dimens;
import app.controller.ThemeManager;
import app.screens.FaceColorScreen;
import app.screens.ScreenCallback;
import app.ui.cards.magnifier.MagnifierLegacy;
import app.ui.cards.magnifier.MagnifierApi29;
import app.ui.cards.magnifier.Magnifier;

import java.lang.ref.WeakReference;

public class ColorSlider extends OutlineView {
	/**
	 * It has no methods: the slider casts a registered listener to ScreenCallback to reach its
	 * screen.
	 */
	public interface OnColorChangeListener {
	}

	public static int[] COLORS = new int[]{
		Color.parseColor("#424242"),
		Color.parseColor("#e53935"),
	    Color.parseColor("#ff5722"),
        Color.parseColor("#ffb74d"),
		Color.parseColor("#ffd54f"),
		Color.parseColor("#ffee58"),
		Color.parseColor("#dce775"),
		Color.parseColor("#aed581"),
		Color.parseColor("#81c784"),
		Color.parseColor("#4db6ac"),
		Color.parseColor("#4dd0e1"),
		Color.parseColor("#4fc3f7"),
		Color.parseColor("#7986cb"),
		Color.parseColor("#9575cd"),
		Color.parseColor("#ba68c8"),
		Color.parseColor("#f06292"),
		Color.parseColor("#e57373")
    };

	public static float STROKE_WIDTH = Dimens.trackHeight;

	public static float THUMB_RADIUS = Dimens.mediumRadius;

	public final Magnifier ripple;
	public Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public int[] colors = COLORS;

	public float thumbX = 0f;
	public OnColorChangeListener colorChangeListener;

	public ColorSlider(Context context) {
		super(context);

		thumbStrokePaint.setStyle(Paint.Style.STROKE);
		thumbStrokePaint.setStrokeWidth(Dimens.strokeWidth);
		thumbStrokePaint.setColor(0xFFFFFFFF);
		thumbStrokePaint.setShadowLayer(Dimens.shadowRadius, 0, Dimens.smallOffset, ThemeManager.withAlpha(0xFF000000, 0.3f));

		setLayerType(LAYER_TYPE_HARDWARE, null);

		// THUMB_RADIUS is static, so each new slider sets the thumb radius of every slider to the
		// track height.
		THUMB_RADIUS = STROKE_WIDTH;

		// API 29 and above get MagnifierApi29, older versions MagnifierLegacy.
		ripple = Build.VERSION.SDK_INT >= 29 ? new MagnifierApi29() : new MagnifierLegacy();
		ripple.zoom = 1.8f;
		ripple.update();
		ripple.setSize(Dimens.dp(90), Dimens.dp(50));
		int target = -Dimens.dp(90);
		ripple.offsetX = 0;
		ripple.offsetY = target;

		ripple.update();
	}

	private int[] getGradientColors() {
		// The first and last colors are repeated at both ends of the track
		int[] gradientColors = new int[colors.length + 2];
		gradientColors[0] = colors[0];
		for (int i = 0; i < colors.length; i++) {
			gradientColors[i + 1] = colors[i];
		}
		gradientColors[colors.length + 1] = colors[colors.length - 1];
		return gradientColors;
	}

	public final int lerpColorChannel(int from, int to, float factor) {
		// Rounded linear blend of one channel; from 100 to 200 at 0.25 it gives 125.
		return Math.round(factor * (to - from)) + from;
	}

	/**
	 * Takes x as a fraction of the full measured width, side padding included: at or before 0 it
	 * returns the first stop, at or past the width the last, and between them it blends each
	 * channel of the two neighbouring stops.
	 */
	public final int colorAt(float x) {
		int[] colors = getGradientColors();
		float p = x / getMeasuredWidth();
		
		if(p <= 0.0) return colors[0];
		if(p >= 1f) return colors[colors.length - 1];

		float f = p * (colors.length - 1);

		// With 19 stops and p = 0.25, f is 4.5, so i is 4 and the color lies halfway between stops
		// 4 and 5.
		int i = (int) f;

		f = f - i;

		int c0 = colors[i];
		int c1 = colors[i + 1];

		return Color.rgb(lerpColorChannel(Color.red(c0), Color.red(c1), f), lerpColorChannel(Color.green(c0), Color.green(c1), f), lerpColorChannel(Color.blue(c0), Color.blue(c1), f));


	}

	private void setThumbColor(final int color) {
		thumbPaint.setColor(color);
	}

	public int getColor() {
		return thumbPaint.getColor();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Magnifier ripple = this.ripple;
		ripple.dismiss();
		WeakReference<View> viewRef = ripple.viewRef;
		if (viewRef != null) {
			viewRef.clear();
			ripple.viewRef = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float y = getMeasuredHeight() / 2.0f;

		float offset = STROKE_WIDTH / 2.0f;

		// The origin moves STROKE_WIDTH above the center, so the track spans half a stroke on
		// either side of the center and the thumb, centered at THUMB_RADIUS (equal to
		// STROKE_WIDTH), sits on the center line.
		canvas.translate(0, y - STROKE_WIDTH);

		int pad = Dimens.sidePadding;

		canvas.drawRoundRect(pad, offset, getMeasuredWidth() - pad, offset + STROKE_WIDTH, STROKE_WIDTH, STROKE_WIDTH, trackPaint);


		canvas.drawCircle(thumbX, THUMB_RADIUS, THUMB_RADIUS, thumbStrokePaint);
		canvas.drawCircle(thumbX, THUMB_RADIUS, THUMB_RADIUS, thumbPaint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The gradient spans the full width while the track is inset by sidePadding, so the track
		// shows the same colors that colorAt returns.
		trackPaint.setShader(new LinearGradient(0.0f, 0.0f, w, 0.0f, getGradientColors(), null, Shader.TileMode.CLAMP));
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				thumbX = event.getX();
				float start = Dimens.sidePadding;

				// Keeps the thumb between sidePadding and width minus sidePadding.
				if (start >= thumbX) {
					thumbX = start;
				} else if (thumbX >= getMeasuredWidth() - start) {
					thumbX = getMeasuredWidth() - start;
				}
				
				int color = colorAt(thumbX);

				setThumbColor(color);
			
				OnColorChangeListener l  = colorChangeListener;
				
				if(l != null) {
					FaceColorScreen screen = ((ScreenCallback)l).screen;
					
					screen.color = color;
					
					StickerView faceView = screen.faceView;
					
					faceView.setColor(color);
				}
				invalidate();

				int[] pos = new int[2];
				getLocationOnScreen(pos);
				// Raw screen x minus the view's screen position gives the x inside the view for
				// the magnifier.
				float fx = (event.getRawX() - pos[0]);
				ripple.show(fx, getMeasuredHeight() / 2.0f, this);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ripple.dismiss();
				break;
		}
		// Every event is consumed, so the slider receives the whole gesture.
		return true;
	}

	public void setOnColorChangeListener(OnColorChangeListener l) {
		this.colorChangeListener = l;
	}

	public void setColor(String colorHex) {
		setColor(AppUtils.parseColor(colorHex));
	}

	/**
	 * Waits for the first measure, then scans every padded track x for the smallest summed RGB
	 * difference, where the first minimum wins; a track color of (200,100,50) against (190,110,50)
	 * scores 20. The thumb shows the track color found, but the listener gets the requested color
	 * unchanged.
	 */
	public void setColor(final int color) {
        if (getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> setColor(color));
            return;
        }

		int offset = Dimens.sidePadding;
		int end = getMeasuredWidth() - offset;
		
		int lastX = 0;
		int leastChange = Integer.MAX_VALUE;
		
		// Find the track position whose color is closest to the requested one
		for (int x = offset; x < end; x++) {
			int colorAt = colorAt(x); 
						
			int diff = Math.abs(Color.red(colorAt) - Color.red(color));
			diff += Math.abs(Color.green(colorAt) - Color.green(color));
			diff += Math.abs(Color.blue(colorAt) - Color.blue(color));

			if (leastChange > diff) {
				leastChange = diff;
				lastX = x;
			}
		}
	
		thumbX = lastX;

		final int colorAt = colorAt(thumbX); 

		setThumbColor(colorAt);
		invalidate();
	
		OnColorChangeListener l  = colorChangeListener;
		if(l != null) {
			FaceColorScreen screen = ((ScreenCallback)l).screen;

			screen.color = color;
			
			StickerView faceView = screen.faceView;

			faceView.setColor(color);
		}
	}

	public void setColors(String... colors) {
		// The track shader is rebuilt here once the view has a size, so the track and colorAt
		// use the new colors at once.
		this.colors = new int[colors.length]; 
			
		for(int i = 0; i < colors.length; i++) {
			this.colors[i] = AppUtils.parseColor(colors[i]);
		}
		if (getWidth() > 0) {
			trackPaint.setShader(new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f, getGradientColors(), null, Shader.TileMode.CLAMP));
		}
		invalidate();
	}

	public void setColors(int ...colors) {
		this.colors = colors;
		if (getWidth() > 0) {
			trackPaint.setShader(new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f, getGradientColors(), null, Shader.TileMode.CLAMP));
		}
        invalidate();
	}
}
