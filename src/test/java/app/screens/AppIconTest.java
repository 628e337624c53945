/*
 * Checks that picking an entry on the app icon screen enables only the matching launcher alias,
 * disables every other alias, and retitles the screen with the chosen app name.
 */
package app.screens;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.ui.cards.TappableRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AppIconTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void choosingAnIconSwitchesTheLauncherAlias() throws Exception {
        StartActivity activity = Own.start(app);
        ChangeAppLabelScreen screen = (ChangeAppLabelScreen) Own.open(app, "App icon");
        // The first visible TappableRecyclerView whose adapter is the screen's options adapter;
        // matching on the adapter rather than the type alone selects the options list.
        TappableRecyclerView list = Own.view(screen.contentView, TappableRecyclerView.class, v -> v.getAdapter() == screen.optionsAdapter);
        // Row 3 is tapped through the list's own click listener. The assertions below expect it to
        // be the "flower" entry, which is also index 3 in aliases.
        list.onItemClickListener.onItemClick(list.getLayoutManager().findViewByPosition(3), 3);
        app.idle();
        PackageManager pm = activity.getPackageManager();
        String[] aliases = {"default", "black", "dark", "flower", "doc"};
        for (String alias : aliases) {
            // Exactly one alias, "flower", must be enabled; each of the other four must be
            // disabled.
            int expected = alias.equals("flower") ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // Alias components are named "com.tellaria." plus the alias. The alias is passed as
            // the message, so a failure names it.
            assertEquals(alias, expected, pm.getComponentEnabledSetting(new ComponentName(activity, "com.tellaria." + alias)));
        }
        assertEquals(activity.getString(R.string.app_name_flower), screen.titleView.getText().toString());
    }
}
