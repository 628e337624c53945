/*
 * Switch listener that sets or clears bit 16 of its ChatSettingsScreen's privacy mask through
 * updateFlag as the switch is toggled.
 */
package app.screens;

import android.widget.CompoundButton;

public final class TypingNotificationListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatSettingsScreen screen;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        screen.updateFlag(isChecked, 16);
    }

    public TypingNotificationListener(ChatSettingsScreen screen) {
        this.screen = screen;
    }
}
