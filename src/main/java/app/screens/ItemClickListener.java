/*
 * Tap handler for the style list. A position that animateToScheme accepts may trigger an app
 * review request and plays a short press pulse on the tapped view. A rejected tap shows an error
 * on that view instead.
 */
package app.screens;

import android.animation.ObjectAnimator;
import android.view.View;

import app.core.AnimationUtils;
import app.ui.cards.TappableRecyclerView;
import app.util.AngleUtils;

public final class ItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final StyleScreen screen;

    public ItemClickListener(StyleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(View view, int position) {
        StyleScreen styleScreen = this.screen;
        if (styleScreen.animateToScheme(position, true)) {
            if (styleScreen.canShowRating()) {
                styleScreen.requestAppReview();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(view, AnimationUtils.scaleProperty, 1.0F, 0.9F);
            animator.setDuration(60L);
            // Repeat mode 2 is ValueAnimator.REVERSE, and one repeat plays 1.0 to 0.9 and back at
            // 60 ms each way, 120 ms in all.
            animator.setRepeatMode(2);
            animator.setRepeatCount(1);
            animator.start();
        } else {
            AngleUtils.showError(view);
        }
    }
}
