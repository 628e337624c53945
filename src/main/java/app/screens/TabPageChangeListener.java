/*
 * Pager listener for the face editor that keeps the screen's tabs in step with the pager. While
 * the pager scrolls, the index and offset go to updateScroll, and once scrolling stops the current
 * tab is set.
 */
package app.screens;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener that keeps the tabs in sync with the pager
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final FaceEditorScreen screen;

    public TabPageChangeListener(FaceEditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrolled(int index, float offset, int offsetWidth) {
        // When tabs is null, scroll callbacks are ignored.
        if(screen.tabs!=null)
            screen.tabs.updateScroll(index,offset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE. Only then is the tab set to the pager's current
        // item.
        if(state==0 && screen.tabs!=null)
            screen.tabs.setCurrentTab(screen.pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int selectedPage) {

    }
}
