/*
 * Ticks the pin toggle on FeedPostScreen and shakes it by Dimens.MARGIN; FeedPostScreen.O posts it
 * when the screen was opened pinned but the toggle is still unchecked.
 */
package app.screens;

import app.core.AnimationUtils;
import app.core.Dimens;

public final class PinCheckRunnable implements Runnable {
    public final FeedPostScreen screen;

    public PinCheckRunnable(FeedPostScreen feedPostScreen) {
        this.screen = feedPostScreen;
    }

    @Override
    public final void run() {
        FeedPostScreen postScreen = this.screen;
        postScreen.pinOption.setChecked(true);
        AnimationUtils.shake(postScreen.pinOption, Dimens.MARGIN, 0);
    }
}
