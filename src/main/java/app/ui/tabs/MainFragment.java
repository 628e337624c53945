/*
 * Hosts the five tabs: a pager above a bottom TabBar, with pages built by TabPagerAdapter. The
 * pager's page callbacks keep the bar's indicator and selection in step, and store the argument of
 * callback c under "main.active.tab" in ObjectStore. createContent reads that key back to choose
 * the starting page, using 4 when it is absent. Taps on the bar are handled by a PageSelectTask.
 */
package app.ui.tabs;

import android.graphics.Color;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.widget.FrameLayout;

import app.adapters.FragmentPagerAdapter;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.ObjectStore;
import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;
import app.ui.cards.LockableRecyclerView;
import app.ui.cards.TabBar;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main fragment.
 */
public class MainFragment extends BaseFragment {

    /**
     * Tab padding.
     */
    public static final int TAB_PADDING = Dimens.TAB_PADDING;

    /**
     * View pager.
     */
    public LockableRecyclerView viewPager;

    /**
     * Tab adapter.
     */
    public TabPagerAdapter tabAdapter;

    /**
     * Generated id of the view pager.
     */
    public final int viewPagerId;

    /**
     * Construct main fragment instance.
     */
    public MainFragment() {
        AtomicInteger idCounter = b.e.i.j.a;
        // Generated once per fragment and applied in createContent, so every rebuilt pager gets
        // the same id.
        viewPagerId = View.generateViewId();
    }

    @Override
    public String getScreenName() {

        return "MainFragment";
    }

    @Override
    public View createContent() {

        // Allocate tab bar.
        TabBar tabBar = new TabBar(context);
        // Create main container.
        FrameLayout container = new FrameLayout(context);
        // Create view pager.
        viewPager = new LockableRecyclerView(context);
        // Setup main container.
        container.setBackgroundColor(Color.BLACK);
        // Setup tab adapter.
        viewPager.setAdapter(tabAdapter = new TabPagerAdapter(this));
        // Setup view pager.
        viewPager.setId(viewPagerId);
        viewPager.setOffscreenPageLimit(1);
        // Set rounded outline.
        viewPager.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle starts TAB_PADDING above the view's top, so with clipping on only
                // the bottom corners show the TAB_PADDING radius.
                int offset = TAB_PADDING;
                outline.setRoundRect(0, -offset, view.getWidth(), view.getHeight(), offset);
            }
        });
        // Add page change listener.
        viewPager.b(new b.q.a.b_2.h() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
                // Same as 0 <= position < 4. Scrolling that starts on page 4 is not forwarded,
                // since 4 + 1 < 5 is false.
                if (position >= 0 && position < 5 && position + 1 < 5) {
                    viewPager.getCurrentItem();
                    tabBar.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public void b(int index) {
                // The selection is refreshed only when the argument is 0.
                if (index == 0) {
                    tabBar.updateSelection(viewPager.getCurrentItem());
                }
            }

            @Override
            public void c(int state) {
                // Whatever c receives is what createContent later passes to setCurrentItem.
                ObjectStore.getInstance().putInt("main.active.tab", state);
            }
        });
        // Set outline properties.
        viewPager.setClipToOutline(true);
        viewPager.setBackgroundColor(ThemeManager.getInstance().iconTint);
        // Add view pager in container.
        container.addView(viewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                0, 0, 0, TabBar.barHeight));
        // Add callback.
        tabBar.setRunnable(new PageSelectTask(this, tabBar));
        // Add tab bar into container.
        container.addView(tabBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM));

        // Set current position.
        viewPager.setCurrentItem(ObjectStore.getInstance().prefs.prefs.getInt(
                "main.active.tab",
                4));

        // Notify selection.
        tabBar.setActiveIndex(viewPager.getCurrentItem());
        // The pager is now on the stored page, or on page 4 (NotificationsScreen) when nothing is
        // stored, and the bar is told of it both as its active index and as its selection.
        tabBar.updateSelection(viewPager.getCurrentItem());
        // Return container.
        return container;
    }

    /**
     * Tab pager adapter.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Construct tab pager adapter instance.
         *
         * @param main The main fragment {@link BaseFragment}.
         */
        public TabPagerAdapter(BaseFragment main) {

            super(main);
        }

        @Override
        public OverlayFragment createFragment(int position) {

            // Positions 0 to 4 each get a new screen; any other position falls back to HomeScreen.
            switch (position) {
                case 0:
                    return new HomeScreen();
                case 1:
                    return new ExploreScreen();
                case 2:
                    return new ProfileScreen();
                case 3:
                    return new ChatsScreen();
                case 4:
                    return new NotificationsScreen();
                default:
                    return new HomeScreen();
            }
        }

        @Override
        public int getCount() {

            // Must match the cases in createFragment and the bound of 5 in the page-scroll
            // callback.
            return 5;
        }
    }
}
