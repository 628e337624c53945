package app.moderation;

import app.ui.base.OverlayFragment;

/**
 * Base of the feed, reports and search screens; getWindow runs before each superclass call.
 */
public abstract class ModerationListBase extends OverlayFragment {
    @Override
    public void onPause() {
        this.getWindow();
        super.onPause();
    }

    @Override
    public void onResume() {
        this.getWindow();
        super.onResume();
    }
}
