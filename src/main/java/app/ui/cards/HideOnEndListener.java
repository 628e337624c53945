/*
 * Hides a SlideBar with GONE when its animation ends, but only if the bar has reached its fully
 * slid-out position.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final SlideBar view;

    public HideOnEndListener(SlideBar view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The exact comparison means a run that ends at any other position, such as a slide-in,
        // leaves the bar visible.
        if (view.getTranslationY() == -SlideBar.SLIDE_HEIGHT) {
            view.setVisibility(View.GONE);
        }
    }
}
