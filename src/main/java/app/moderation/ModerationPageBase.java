package app.moderation;

import app.ui.base.BaseFragment;

/**
 * Base of the context and moderation screens; getWindow runs before each superclass call.
 */
public abstract class ModerationPageBase extends BaseFragment {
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
