/*
 * Ends a show or hide animation of the chats screen's selection bar. When the animation finishes,
 * the bar is hidden if this was a hide, and the animator's listeners are then removed.
 */
package app.ui.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationEndAdapter extends AnimatorListenerAdapter {
    public final ChatsScreen owner;
    public final boolean visible;
    public final ValueAnimator animator;

    public AnimationEndAdapter(ChatsScreen owner, boolean visible, ValueAnimator animator) {
        this.owner = owner;
        this.visible = visible;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The bar is set GONE only after the run ends, so a fade-out can play in full before the
        // bar leaves the layout.
        if (!visible)
            owner.selectionBar.setVisibility(View.GONE);

        // Both the update listeners and this end listener are removed, so the animator keeps no
        // references to the screen after the run.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
    }
}
