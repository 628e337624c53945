/*
 * Sets a fixed final colour on a RoundRectDrawable when an animation ends, so the drawable settles
 * on the target whatever the last animated frame was.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ColorFadeEndListener extends AnimatorListenerAdapter {
    public final RoundRectDrawable drawable;
    public final int color;

    public ColorFadeEndListener(RoundRectDrawable drawable, final int color) {
        this.drawable = drawable;
        this.color = color;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // setColor reapplies the drawable's current progress as alpha, so the final colour keeps
        // any dimmed state.
        drawable.setColor(color);
    }
}
