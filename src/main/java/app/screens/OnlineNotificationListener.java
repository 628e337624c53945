/*
 * Switch listener that sets or clears bit 32 of its ChatSettingsScreen's privacy mask through
 * updateFlag as the switch is toggled.
 */
package app.screens;

import android.widget.CompoundButton;

public final class OnlineNotificationListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatSettingsScreen screen;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean booleanValue) {
        screen.updateFlag(booleanValue, 32);
    }

    public OnlineNotificationListener(ChatSettingsScreen screen) {
        this.screen = screen;
    }
}
