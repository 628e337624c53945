/*
 * Builds the admin home screen: a top bar, a tab strip and a pager that share one ToolAdapter,
 * with the last selected tab restored from preferences. TabPagerListener writes the tab index back
 * under the same key when the page changes.
 */
package admin.screens;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tellaria.R;

import app.core.Dimens;
import app.core.ObjectStore;
import app.adapters.ToolAdapter;
import app.ui.cards.LockableRecyclerView;
import app.ui.cards.PagerView;
import app.ui.cards.TopBar;

public class AdminLaunchScreen extends AdminModerBaseScreen {
    public LockableRecyclerView pager;
    public PagerView tabs;
    public ToolAdapter tabAdapter;

    public static final int tabHeight = Dimens.TAB_HEIGHT;

    @Override
    public View createContent() {
        Context context = this.context;

        FrameLayout layout = new com.widget.FrameLayout(context);

        TopBar toolbar = new TopBar(this.context);
        toolbar.listener = new SwitchToggleListener(this);
        toolbar.setTitle(R.string.admin);
        toolbar.setActionIcon(R.drawable.ic_list);
        layout.addView(toolbar, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        tabs = new PagerView(this.context);
        // The adapter is kept across rebuilds of the view, so the tabs and the pager reuse one
        // instance.
        if (tabAdapter == null)
            tabAdapter = new ToolAdapter(this);
        tabs.setAdapter(tabAdapter);
        tabs.setOnTabClickListener(new TabSelectListener(this));

        int barHeight = TopBar.BAR_HEIGHT;
        // The tabs start TOP_OVERLAP above the bottom edge of the bar; the pager starts below the
        // full tab height.
        layout.addView(tabs, new com.widget.FrameLayout.LayoutParams(-1, tabHeight, 0, Dimens.statusBarHeight() + barHeight - Dimens.TOP_OVERLAP, 0, 0));

        pager = new LockableRecyclerView(this.context);
        if (tabAdapter == null)
            tabAdapter = new ToolAdapter(this);
        pager.setAdapter(tabAdapter);
        pager.b(new TabPagerListener(this));

        layout.addView(pager, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, Dimens.statusBarHeight() + barHeight + tabHeight, 0, 0));

        // Reads the key that TabPagerListener stores and falls back to the first tab.
        int selected = ObjectStore.getInstance().prefs.prefs.getInt("admin.tab.selected", 0);

        if (tabs != null) tabs.setCurrentTab(selected);
        if (pager != null) pager.setCurrentItem(selected);
        return layout;
    }
    @Override
    public String getScreenName() {
        return "AdminLaunchScreen";
    }
}
