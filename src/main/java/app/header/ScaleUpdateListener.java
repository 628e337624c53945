package app.header;

import android.animation.ValueAnimator;

import app.chat.view.PhotoItemView;

/**
 * Each frame of a picker cell's selection run: the check badge takes the animated scale (0 to 1
 * when selecting, 1 to 0 when clearing).
 */
public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoItemView itemView;

    public ScaleUpdateListener(PhotoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        itemView.selectionIcon.setScale((Float) animation.getAnimatedValue());
    }
}
