package app.screens;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The post editor's flirting toggle: the editor shows the post as flirting, the warning under the
 * toggle appears while it is on, and the submit state follows.
 */
public final class PinVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedPostScreen screen;

    public PinVisibilityListener(FeedPostScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (screen.pinWarning != null)
            screen.pinWarning.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        screen.updateSubmitState();
    }
}
