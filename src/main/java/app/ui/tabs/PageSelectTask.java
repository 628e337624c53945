/*
 * Keeps the pager in step with the tab bar. Choosing a different tab moves the pager to it.
 * Tapping the tab already shown calls onReselected on that page instead.
 */
package app.ui.tabs;

import app.ui.cards.TabBar;
import app.ui.base.OverlayFragment;

public final class PageSelectTask implements Runnable {
    public final MainFragment owner;
    public final TabBar pager;

    public PageSelectTask(MainFragment owner, TabBar pager) {
        this.owner = owner;
        this.pager = pager;
    }

    @Override
    public final void run() {
        MainFragment owner = this.owner;
        int activeIndex = pager.getActiveIndex();
        // When the pager already shows the active index, the tap counts as a reselect, and the
        // page is not changed.
        if (owner.viewPager.getCurrentItem() == activeIndex) {
            OverlayFragment page = owner.tabAdapter.getPage(owner.viewPager, owner.viewPager.getCurrentItem());
            // If the adapter returns no page for the current item, the reselect is dropped.
            if (page != null) {
                page.onReselected();
            }
        } else {
            owner.viewPager.setCurrentItem(activeIndex);
        }
    }
}
