/*
 * Applies a new connection type picked in a segmented tab bar. Picking the current type does
 * nothing. Any other index is stored in memory and in preferences, the NetworkTask singleton is
 * reset, and it is run again 600 ms later on the application's delayed handler.
 */
package app.screens;

import com.tellaria.Application;

import app.controller.AppSettings;
import app.core.PrefsStore;
import app.core.services.network.NetworkTask;
import app.ui.cards.SegmentedTabBar;

// Stores the chosen connection type and restarts networking after a short delay.
public class ConnectionTypeListener implements SegmentedTabBar.SegmentSelectedListener {
    /**
     * The screen argument is taken but not kept.
     */
    public ConnectionTypeListener(SettingsScreen screen) {
    }

    @Override
    public void onSegmentSelected(int selectedIndex) {
        // Returning early here keeps the network from restarting when the same segment is picked
        // again.
        if (selectedIndex == AppSettings.getInstance().getConnectionType()) {
            return;
        }
        AppSettings settings = AppSettings.getInstance();
        PrefsStore prefs = settings.prefs;
        settings.connectionType = selectedIndex;
        // apply() writes the preference in the background, while the in-memory field above is
        // already updated for later reads.
        prefs.prefs.edit().putInt("connection_type", selectedIndex).apply();
        final NetworkTask networkTask = NetworkTask.getInstance();
        networkTask.reset();
        // The delay of 600 ms separates reset() from execute(); execute runs on the posted
        // Runnable, not inside this call.
        Application.postDelayed(new Runnable() {
            @Override
            public void run() {
                networkTask.execute();
            }
        }, 600L);
    }
}
