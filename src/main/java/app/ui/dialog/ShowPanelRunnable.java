package app.ui.dialog;

import android.view.animation.DecelerateInterpolator;

/**
 * Runs once the quiz's result panel has been measured: the panel slides up from its own height
 * and fades in.
 */
public final class ShowPanelRunnable implements Runnable {
    public final VulgarQuizDialog dialog;

    public ShowPanelRunnable(VulgarQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.resultPanel.setAlpha(0.0f);
        dialog.resultPanel.setTranslationY(dialog.resultPanel.getMeasuredHeight());
        dialog.resultPanel.animate().alpha(1.0f).translationY(0.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(ActionDialog.slideDuration).start();
    }
}
