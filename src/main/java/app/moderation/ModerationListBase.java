/*
 * Calls getWindow(), discarding its result, before each M and O of OverlayFragment; the feed,
 * reports and search tabs extend it.
 */
package app.moderation;

import app.ui.base.OverlayFragment;

public abstract class ModerationListBase extends OverlayFragment {
    @Override
    public void M() {
        this.getWindow();
        super.M();
    }

    @Override
    public void O() {
        this.getWindow();
        super.O();
    }
}
