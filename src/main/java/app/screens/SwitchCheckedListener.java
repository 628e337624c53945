package app.screens;

import android.widget.CompoundButton;

// Passes the toggle state to the settings screen as flag 2.
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatSettingsScreen chat;

    public SwitchCheckedListener(ChatSettingsScreen chat) {
        this.chat = chat;
    }

    /**
     * Fires on every change, including programmatic setChecked calls, and always passes flag 2.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.chat.updateFlag(isChecked, 2);
    }
}
