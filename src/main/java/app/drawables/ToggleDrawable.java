/*
 * Draws a round button in the bottom-right corner of its bounds: a filled oval with an up arrow
 * and one swappable voice or story icon on top. updateState maps the checked and active flags to
 * the oval color and the icon scales. setChecked, activate and selectIcon all go through
 * startAnimation, which applies the state directly before layout and otherwise runs the animator
 * forward when checked and in reverse when not. setBounds lays out the oval and all three icons
 * and then reapplies the state.
 */
package app.drawables;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tellaria.R;

import app.core.Dimens;
import app.controller.AppSettings;
import app.controller.ThemeManager;

/**
 * Round button drawing an up-arrow icon and a voice or story icon over a
 * filled oval. Icons are shown, hidden or scaled depending on the checked and
 * active state.
 */
public class ToggleDrawable extends Drawable {
    /**
     * Side length of the square the button occupies, measured from the bottom-right corner of the
     * bounds.
     */
    public final static int thumbPadding = Dimens.buttonSize;
    public final static int thumbInset = Dimens.buttonInset;
    public final static int iconInset = Dimens.iconInset;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    public final RectF ovalRect = new RectF();
    public boolean checked = false;
    public boolean active = false;
    public int colorOff = ThemeManager.getInstance().surface;
    public int colorOn = ThemeManager.getInstance().rippleColor;
    public Drawable upIcon = ThemeManager.getInstance().tintedIcon(R.drawable.ic_up);
    public Drawable voiceIcon = ThemeManager.getInstance().tintedIcon(R.drawable.ic_voice);
    public Drawable storyIcon = ThemeManager.getInstance().tintedIcon(R.drawable.ic_story);
    public final ScaledIcon upThumb = new ScaledIcon(upIcon, null);
    /**
     * Replaced by selectIcon; the up arrow stays fixed in upThumb.
     */
    public ScaledIcon thumb = new ScaledIcon(voiceIcon, null);

    public static class ScaledIcon {
        public final Drawable icon;
        public float scale = 1;

        public ScaledIcon(Drawable icon, OnAnimationEndListener onEnd) {
            this.icon = icon;
        }

        /**
         * A scale of 1 draws without touching the canvas and 0 skips drawing. Any other value
         * scales around the icon's center inside a save/restoreToCount pair, so the canvas matrix
         * is left as it was found.
         */
        public static void drawScaled(ScaledIcon sd, Canvas canvas) {
            if (sd.scale == 1)
                sd.icon.draw(canvas); // full
            else if (sd.scale != 0) { // partial
                int s = canvas.save();
                canvas.scale(sd.scale, sd.scale, sd.icon.getBounds().centerX(), sd.icon.getBounds().centerY());
                sd.icon.draw(canvas);
                canvas.restoreToCount(s);
            }
        }
    }

    public ToggleDrawable() {
        if (AppSettings.getInstance().isAnimationEnabled())
            animator.setDuration(220);
        else
            animator.setDuration(0);
        updateState();
    }

    public final void updateState() {
        // State table: when active, the up arrow shows, with colorOff if checked and colorOn if
        // not. When inactive, colorOff is used, and the up arrow shows if checked, otherwise the
        // voice or story icon.
        if (active) { // show up-arrow only, background color follows checked state
            upThumb.scale = 1; // full
            thumb.scale = 0; // hidden
            if (checked)
                paint.setColor(colorOff);
            else
                paint.setColor(colorOn);
        } else { // show background and show one thumb
            paint.setColor(colorOff);
            if (checked) { // show up-arrow
                upThumb.scale = 1; // full
                thumb.scale = 0; // hidden
            } else { // show voice/story icon
                upThumb.scale = 0; // hidden
                thumb.scale = 1; // full
            }
        }
        invalidateSelf();
    }

    public void activate() {
        if (!active) {
            active = true;
            startAnimation();
        }
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked)
            return; // no change
        this.checked = checked;
        startAnimation();
    }

    public void selectIcon(boolean voice) { // change single-thumb icon
        if (voice) // true = voice icon
            thumb = new ScaledIcon(voiceIcon, null);
        else // false = story icon
            thumb = new ScaledIcon(storyIcon, null);
        startAnimation();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) { // nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { // nothing
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(ovalRect, paint);
        ScaledIcon.drawScaled(upThumb, canvas);
        ScaledIcon.drawScaled(thumb, canvas);
    }

    public final void startAnimation() {
        // An empty bounds rect means setBounds has not run and the icons have no size, so the
        // state is applied at once; setBounds applies it again later.
        if (getBounds().isEmpty()) // not prepared yet, just update state and quit
            updateState();
        else {
            animator.cancel();
            animator.addUpdateListener(new ToggleUpdateListener(this));
            animator.addListener(new OnAnimationEndListener(this));
            if (checked)
                animator.start();
            else
                animator.reverse();
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // oval-rect
        Rect r = new Rect(right - thumbPadding + thumbInset, bottom - thumbPadding + thumbInset, right - thumbInset, bottom - thumbInset);
        ovalRect.set(r);
        // icons
        Rect ir = new Rect(r.left + iconInset, r.top + iconInset, r.right - iconInset, r.bottom - iconInset);
        // All three icons share one rect, so swapping thumb in selectIcon needs no new layout.
        upIcon.setBounds(ir);
        voiceIcon.setBounds(ir);
        storyIcon.setBounds(ir);
        updateState();
    }
}
