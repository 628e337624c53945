/*
 * Lays out ProfileScreen's header from the height that computeBannerHeight returns for the
 * container. It resets the translations, pads the content down by that height, sizes the photo
 * pager to it and hides the back button.
 */
package app.screens;

import android.view.View;

import com.widget.FrameLayout;

public final class InsetsApplyTask implements Runnable {
    public final ProfileScreen screen;
    public final FrameLayout container;

    public InsetsApplyTask(ProfileScreen screen, FrameLayout container) {
        this.screen = screen;
        this.container = container;
    }

    @Override
    public final void run() {
        ProfileScreen screen = this.screen;
        FrameLayout container = this.container;
        int backHeight = screen.computeBannerHeight(container);
        screen.photoPager.setTranslationY(0);
        screen.content.setTranslationY(0);
        screen.content.setPadding(0, backHeight, 0, 0);
        screen.backButton.setVisibility(View.GONE);
        screen.photoPager.getLayoutParams().height = backHeight;
        // Changing the layout params height has no effect until a new layout pass is requested.
        screen.photoPager.requestLayout();
    }
}
