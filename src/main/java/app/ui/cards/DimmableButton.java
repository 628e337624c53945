/*
 * Text button on a rounded RoundRectDrawable background with a ripple. It can be dimmed, which
 * fades the colour layer and swallows touches, and its colour can change either at once or through
 * the drawable's shared colour animator.
 */
package app.ui.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import app.controller.ThemeManager;

public class DimmableButton extends ChildView {
    public final RoundRectDrawable backgroundDrawable;
    public boolean dimmed = false;

    public DimmableButton(Context context) {
        super(context);

        ThemeManager theme = ThemeManager.getInstance();

        backgroundDrawable = new RoundRectDrawable(
                ThemeManager.getInstance().surface,
                0
        );
        setBackground(theme.applyRipple(backgroundDrawable, ThemeManager.getInstance().onSurface));
        setGravity(Gravity.CENTER);
        setTextColor(ThemeManager.getInstance().onSurface);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        applyButtonStyle();
    }

    public void dim() {
        // dim and undim return early when already in the requested state; dimming fades the colour
        // layer to 20 percent.
        if (dimmed) return;
        dimmed = true;
        backgroundDrawable.animateTo(0.2f);
    }

    public void undim() {
        if (!dimmed) return;
        dimmed = false;
        backgroundDrawable.animateTo(1.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dimmed) {
            // While dimmed, every touch is consumed here, so no press, ripple or click reaches the
            // superclass.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Every listener set through this method is wrapped in a GuardedClickListener first.
        super.setOnClickListener(new GuardedClickListener(this, l));
    }

    public void setColor(final int color) {
        backgroundDrawable.setColor(color);
        // The text colour is picked for readability against the new background.
        setTextColor(ThemeManager.getReadableTextColor(color));
    }

    public void setColorAnimation(final int color) {
        RoundRectDrawable drawable = backgroundDrawable;
        // Cancelling before removing listeners lets the cancelled run's end listener still apply
        // its final value. The dim fade and this colour change share one animator, so starting
        // either stops the other.
        drawable.colorAnimator.cancel();
        drawable.colorAnimator.removeAllUpdateListeners();
        drawable.colorAnimator.removeAllListeners();
        // The start colour is read from colorPaint, so it already includes the alpha applied by
        // progress.
        int fromColor = drawable.colorPaint.getColor();
        drawable.colorAnimator.addUpdateListener(new ColorAnimationUpdateListener(drawable, fromColor, color));
        drawable.colorAnimator.addListener(new ColorFadeEndListener(drawable, color));
        drawable.colorAnimator.start();
    }
}
