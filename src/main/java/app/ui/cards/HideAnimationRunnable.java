package app.ui.cards;

// Runnable to hide player view
public final class HideAnimationRunnable implements Runnable {
    public final VideoPlayerView owner;

    public HideAnimationRunnable(VideoPlayerView videoView) {
        this.owner = videoView;
    }

    @Override
    public final void run() {
        // The view is skipped when it is detached or hidden from the user, so the container keeps
        // its current scale.
        VideoPlayerView vidView = this.owner;
        // Ensure player is visible
        if (vidView.isAttachedToWindow() && vidView.windowVisible) {
            // Animate the spinner into state 2
            SpinnerView spinner = vidView.progressView;
            // The container shrinks to zero over 240 ms, and VideoEndListener runs when that ends.
            spinner.animateSizes(2, true, spinner.linesLengthSmall, spinner.linesWidthSmall, 5000.0f, spinner.circleRadius);

            // Hide video view
            vidView.videoContainer.animate().scaleX(0.0f).scaleY(0.0f).setDuration(240L).setListener(new VideoEndListener(vidView)).start();
        }
    }
}
