/*
 * Keeps the tab strip of AdminLaunchScreen in step with its pager and remembers the selected page.
 * Scroll position and offset are forwarded to the tabs while the pager moves. The selected
 * position is stored under the key AdminLaunchScreen reads when it builds its view, and a settled
 * state snaps the tabs to the pager's current item.
 */
package admin.screens;

import androidx.viewpager.widget.ViewPager;

import app.core.ObjectStore;
import app.ui.cards.PagerView;

public class TabPagerListener implements b.q.a.b_2.h {
    public final AdminLaunchScreen owner;

    public TabPagerListener(AdminLaunchScreen owner) {
        this.owner = owner;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        PagerView tabs = owner.tabs;
        if (tabs != null)
            tabs.updateScroll(position, positionOffset);
    }

    @Override
    public void c(int position) {
        ObjectStore.getInstance().putInt("admin.tab.selected", position);
    }

    @Override
    public void b(int state) {
        // Sync the tab strip once the pager has settled
        if (state == 0) {
            PagerView tabs = owner.tabs;
            if (tabs != null)
                tabs.setCurrentTab(owner.pager.getCurrentItem());
        }
    }
}
