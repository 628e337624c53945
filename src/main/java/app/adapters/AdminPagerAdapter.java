/*
 * Supplies four admin screens to the pager in fixed order: feed, profiles, logs and rules. They
 * sit in a static array filled once when the class loads, so every instance returns the same
 * fragment objects.
 */
package app.adapters;

import admin.screens.AdminBaseScreen;
import admin.screens.AdminFeedScreen;
import admin.screens.AdminLogsScreen;
import admin.screens.AdminProfilesScreen;
import admin.screens.AdminRulesScreen;
import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;

public class AdminPagerAdapter extends ScreenPagerAdapter {
    public static AdminBaseScreen[] screens = new AdminBaseScreen[4];
    static {
        screens[0] = new AdminFeedScreen();
        screens[1] = new AdminProfilesScreen();
        screens[2] = new AdminLogsScreen();
        screens[3] = new AdminRulesScreen();
    }

    public AdminPagerAdapter(BaseFragment parent) {
        super(parent);
    }

    @Override
    public OverlayFragment getItem(int position) {
        // There is no bounds check: a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return screens[position];
    }

    @Override
    public int getCount() {
        return screens.length;
    }
}
