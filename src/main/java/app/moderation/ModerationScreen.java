/*
 * Hosts the moderation tabs: a top bar, a scrollable strip of tab labels and a pager below them,
 * all built from TitledPagerAdapter's fragments. Tapping a label moves the pager. Each page change
 * re-highlights the labels and stores the position under "moderation.active.tab", which
 * createContent reads back the next time it runs. Strip children and adapter fragments share
 * indexes, and highlightActiveTab relies on that.
 */
package app.moderation;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.core.Dimens;
import app.core.ObjectStore;
import app.adapters.TitledPagerAdapter;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.LockableRecyclerView;
import app.cards.ScrollContainer;
import app.ui.cards.TopBar;
import app.controller.ThemeManager;
import app.drawables.ProgressBarDrawable;

// Экран модерации
public class ModerationScreen extends ModerationPageBase {
    /**
     * Holds one label per pager fragment, in fragment order.
     */
    public FormLayout tabStrip;
    public LockableRecyclerView tabPager;

    @Override
    public String getScreenName() {
        return "ModerationScreen";
    }

    /**
     * Walks every label: the current page's label gets a rounded ProgressBarDrawable inset by
     * Dimens.gap under the surfaceTint ripple, and the rest a plain ripple. Both fields must
     * already be set by createContent.
     */
    public final void highlightActiveTab() {
        for (int i = 0; i < this.tabStrip.getChildCount(); i++) {
            if (i == this.tabPager.getCurrentItem()) {
                final View tab = this.tabStrip.getChildAt(i);
                final ThemeManager theme = ThemeManager.getInstance();
                final ProgressBarDrawable drawable = new ProgressBarDrawable();
                final int gap = Dimens.gap;
                drawable.inset = gap;
                drawable.offset = gap;
                drawable.inset = gap;
                drawable.rounded = true;
                tab.setBackground(theme.applyRipple(drawable, ThemeManager.getInstance().surfaceTint));
            } else {
                this.tabStrip.getChildAt(i).setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
            }
        }
    }

    @Override
    public View createContent() {
        this.tabPager = new LockableRecyclerView(this.context);

        final TitledPagerAdapter pagerAdapter = new TitledPagerAdapter(this);
        final FrameLayout layout = new com.widget.FrameLayout(this.context);

        final TopBar toolbar = new TopBar(this.context);
        toolbar.setTitle(R.string.moderation);
        toolbar.listener = new ScreenRefreshListener(this);
        toolbar.hideActions();
        layout.addView(toolbar, new com.widget.FrameLayout.LayoutParams(-1, -2));

        final HorizontalScrollView scrollContainer = new ScrollContainer(this.context);
        this.tabStrip = new FormLayout(this.context) {
            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                canvas.drawRect(0.0f, (float)(this.getMeasuredHeight() - Dimens.shadowHeight), (float)this.getMeasuredWidth(), (float)this.getMeasuredHeight(), TopBar.dividerPaint);
            }
        };

        this.tabStrip.setBackgroundColor(ThemeManager.getInstance().iconTint);
        // Without this the layout skips onDraw, and the bottom divider drawn there would not
        // appear.
        this.tabStrip.setWillNotDraw(false);
        this.tabStrip.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < pagerAdapter.fragments.length; i++) {
            // Each label's text is its fragment's getTitle(), upper-cased.
            final String text = pagerAdapter.fragments[i].getTitle().toString();
            final ChildView view = new ChildView(this.context);
            view.setGravity(Gravity.CENTER);
            view.setText(text.toUpperCase());
            view.applyStyle();
            view.setPadding(Dimens.sidePadding, 0, Dimens.sidePadding, 0);
            view.setTextColor(ThemeManager.getInstance().primaryColor);
            // Each label carries its own index, so a tap selects the matching page.
            view.setOnClickListener(new TabClickListener(this, i));
            this.tabStrip.addView(view, new FormLayout.LayoutParams(-2, -1, 0, 0, 0, Dimens.tabBottom));
        }

        scrollContainer.addView(this.tabStrip, new ViewGroup.LayoutParams(-1, -1));
        // The strip starts tabBottom above the top bar's lower edge, overlapping it; e.g. a bar of
        // 56, a status bar of 24 and tabBottom 4 place it at 76.
        layout.addView(scrollContainer, new com.widget.FrameLayout.LayoutParams(-1, Dimens.tabHeight, 0, TopBar.BAR_HEIGHT + Dimens.statusBarHeight() - Dimens.tabBottom, 0, 0));

        // Of the three callbacks only c does anything: it re-highlights the labels and stores the
        // position.
        this.tabPager.b(new b.q.a.b_2.h() {
            @Override
            public void a(int position, float offset, int offsetPixels) {

            }

            @Override
            public void b(int position) {

            }

            @Override
            public void c(int position) {
                ModerationScreen.this.highlightActiveTab();
                ObjectStore.getInstance().putInt("moderation.active.tab", position);
            }
        });

        this.tabPager.setAdapter(pagerAdapter);
        // Restores the stored tab, falling back to ModerationContextScreen.defaultTab, which is 0,
        // when nothing was saved.
        this.tabPager.setCurrentItem(ObjectStore.getInstance().prefs.prefs.getInt("moderation.active.tab", ModerationContextScreen.defaultTab));

        // The pager starts below the status bar, the top bar and the full tab height.
        layout.addView(this.tabPager, new com.widget.FrameLayout.LayoutParams(-1, -1, 0,
            TopBar.BAR_HEIGHT + Dimens.statusBarHeight() + Dimens.tabHeight, 0, 0));

        // Sets the label backgrounds once for the restored position, before any page change
        // reaches c.
        this.highlightActiveTab();
        return layout;
    }
}
