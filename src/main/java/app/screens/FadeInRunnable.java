/*
 * Starts the crash screen's fade-in unless the fade animator is already running. It puts the root
 * layout on a hardware layer, attaches an AlphaScaleAnimatorListener, and starts after a 120 ms
 * delay. The duration is 420 ms, or 0 when animations are disabled.
 */
package app.screens;

import app.controller.AppSettings;

public final class FadeInRunnable implements Runnable {
    public final CrashScreen screen;

    public FadeInRunnable(CrashScreen crashScreen) {
        this.screen = crashScreen;
    }

    @Override
    public final void run() {
        CrashScreen screen = this.screen;
        // Leaving a running animator alone means a repeated run does not add a second update
        // listener or restart the fade.
        if (!screen.fadeAnimator.isRunning()) {
            d.e1.b.b.g.j.u.j(screen.rootLayout);
            screen.rootLayout.setLayerType(2, null);
            screen.fadeAnimator.addUpdateListener(new AlphaScaleAnimatorListener(screen));
            if (AppSettings.getInstance().isAnimationEnabled()) {
                screen.fadeAnimator.setDuration(420L);
            } else {
                screen.fadeAnimator.setDuration(0L);
            }
            screen.fadeAnimator.setStartDelay(120L);
            screen.fadeAnimator.start();
        }
    }
}
