package app.adapters;

import admin.screens.AdminLaunchScreen;

/**
 * Feeds both the tab strip and the pager of AdminLaunchScreen with the admin tabs (feed,
 * profiles, logs, rules); each tab is titled with its screen's title.
 */
public class ToolAdapter extends AdminPagerAdapter {
    public ToolAdapter(AdminLaunchScreen owner) {
        super(owner);
    }

    @Override
    public CharSequence d(int position) {
        return screens[position].getTitle();
    }
}
