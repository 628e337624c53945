package app.ui.cards;

import android.animation.ValueAnimator;
import android.view.View;

// Animator listener that scales the sticker view and hides the progress view
public final class StickerScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoPlayerView owner;

    public StickerScaleUpdateListener(VideoPlayerView videoView) {
        this.owner = videoView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce floats, because the value is unboxed as Float. One value
        // drives both axes, so the scaling stays uniform.
        float animationValue = (Float) valueAnimator.getAnimatedValue();

        // Apply scaling animation value
        owner.stickerView.setScaleX(animationValue);
        // The progress view is set to GONE on every frame, not once at the end.
        owner.stickerView.setScaleY(animationValue);

        // Hide progress view
        owner.progressView.setVisibility(View.GONE);
    }
}
