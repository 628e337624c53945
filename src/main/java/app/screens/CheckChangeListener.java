/*
 * Any change to the bound button's checked state makes the post screen recompute its action text;
 * the new state itself is ignored.
 */
package app.screens;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedPostScreen postScreen;

    public CheckChangeListener(FeedPostScreen postScreen) {
        this.postScreen = postScreen;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.postScreen.updateActionText();
    }

}
