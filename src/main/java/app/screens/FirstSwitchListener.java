/*
 * Forwards the first switch's checked state to ChatSettingsScreen.updateFlag with 1 as the second
 * argument; SecondSwitchListener passes 4.
 */
package app.screens;

import android.widget.CompoundButton;

public final class FirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatSettingsScreen screen;

    public FirstSwitchListener(ChatSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.screen.updateFlag(checked, 1);
    }
}
