package app.screens;

import android.content.pm.PackageManager;
import android.view.View;

import com.tellaria.Application;

import app.chat.items.LauncherIconVariant;
import app.ui.cards.TappableRecyclerView;

/**
 * A tap on a launcher icon choice: that variant's launcher alias is enabled and every other one
 * disabled, then the screen shows the new choice.
 */
public final class AppIconSwitchListener implements TappableRecyclerView.OnItemClickListener {
    public final ChangeAppLabelScreen screen;

    public AppIconSwitchListener(ChangeAppLabelScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= LauncherIconVariant.VARIANTS.length)
            return;
        LauncherIconVariant chosen = LauncherIconVariant.VARIANTS[position];
        if (chosen.name.equals(screen.optionsAdapter.selectedKey))
            return;
        try {
            PackageManager pm = view.getContext().getPackageManager();
            // The new alias is enabled first, so the app never has no launcher entry at all.
            pm.setComponentEnabledSetting(chosen.getComponentName(),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            for (LauncherIconVariant variant : LauncherIconVariant.VARIANTS) {
                if (variant != chosen) {
                    pm.setComponentEnabledSetting(variant.getComponentName(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        } catch (Throwable t) {
            Application.logError(t);
        }
        screen.refreshAlias();
    }
}
