/*
 * Makes the same getWindow() call before M and O, here over BaseFragment; the moderation and
 * context screens extend it.
 */
package app.moderation;

import app.ui.base.BaseFragment;

public abstract class ModerationPageBase extends BaseFragment {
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
