/*
 * Forwards the second switch's checked state to ChatSettingsScreen.updateFlag with 4 as the second
 * argument.
 */
package app.screens;

import android.widget.CompoundButton;

public final class SecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatSettingsScreen screen;

    public SecondSwitchListener(ChatSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.screen.updateFlag(checked, 4);
    }
}
