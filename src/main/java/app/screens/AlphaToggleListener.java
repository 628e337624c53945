/*
 * Writes the see-through setting only when it differs from the stored value, then refreshes the
 * preview's message rows so they redraw with the new state.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

/**
 * The style screen's see-through messages toggle: stores "alpha_message" (AppSettings.isAlphaMessage)
 * and redraws the preview chat with it.
 */
public final class AlphaToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final StyleScreen screen;

    public AlphaToggleListener(StyleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSettings settings = AppSettings.getInstance();
        if (settings.isAlphaMessage() != isChecked) {
            Helpers.storeBoolPref(settings.prefs.prefs, "alpha_message", isChecked);
        }
        // With no preview list the preference is still stored; only the redraw is skipped.
        if (screen.previewList != null)
            screen.previewList.messageAdapter.notifyDataSetChanged();
    }
}
