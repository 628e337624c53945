/*
 * Keeps one text tab per adapter page in a horizontal strip inside the scroll view, and draws the
 * accent bar itself in onDraw. setAdapter rebuilds the tabs and reselects an index that is in
 * range. setCurrentTab dims the other tabs, centres the chosen one and moves the bar to it.
 * updateScroll only moves the bar, so it can follow a swipe.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.controller.ThemeManager;

/**
 * Scrollable strip of tab titles for a pager. A bar under the tabs follows the pager while it
 * scrolls (updateScroll); tapping a tab tells the listener its index.
 */
public class PagerView extends HorizontalScrollView {

    /** Told which tab was tapped. */
    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    public final LinearLayout strip;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int indicatorHeight;
    public final int tabPadding;
    public PageChangeListener callback;
    public b.q.a.a_2 adapter;
    /**
     * currentTab is the selected tab; scrollPosition and scrollOffset are where the bar is drawn,
     * and they move away from currentTab during a swipe.
     */
    public int currentTab;
    public int scrollPosition;
    public float scrollOffset;

    public PagerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // At least one pixel, so the bar stays visible where 3 dp would round to zero.
        indicatorHeight = Math.max(1, Math.round(3 * density));
        tabPadding = Math.round(16 * density);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ThemeManager.getInstance().accent);
    }

    public void setOnTabClickListener(PageChangeListener listener) {
        this.callback = listener;
    }

    /** Builds one tab per adapter page, titled with the adapter's page titles. */
    public void setAdapter(b.q.a.a_2 adapter) {
        this.adapter = adapter;
        strip.removeAllViews();
        int count = adapter == null ? 0 : adapter.c();
        for (int i = 0; i < count; i++) {
            ChildView tab = new ChildView(getContext());
            tab.setText(adapter.d(i));
            tab.applyBoldFont();
            tab.setSingleLine();
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OptionClickListener(this, i));
            // A weight of 1 lets the tabs share any leftover width when together they are narrower
            // than the view, because fillViewport stretches the strip.
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the old selection if it is still a valid index, otherwise uses the last tab. With
        // no pages the index becomes 0 and nothing is scrolled, because getChildAt returns null.
        setCurrentTab(Math.min(currentTab, Math.max(0, count - 1)));
    }

    /** Marks tab index as selected and scrolls it into view. */
    public void setCurrentTab(int index) {
        currentTab = index;
        scrollPosition = index;
        scrollOffset = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setAlpha(i == index ? 1f : 0.6f);
        }
        View tab = strip.getChildAt(index);
        if (tab != null) {
            // Centres the tab in the view, but never scrolls below 0. Example: a 120 px tab at
            // left 600 in a 360 px view gives 600 − 120 = 480. The scroll is posted, so the
            // positions are read later rather than straight after new tabs were added.
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
        invalidate();
    }

    /** Moves the bar to follow the pager: page position, offset 0..1 towards the next page. */
    public void updateScroll(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = strip.getChildAt(scrollPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            // Both edges move linearly towards the next tab. Example: tab 0 at 0–100 and tab 1 at
            // 100–260 with offset 0.5 give 50–180.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The bar is inset by half the tab padding on each side and fills the bottom
        // indicatorHeight pixels.
        canvas.drawRect(left + tabPadding / 2f, getHeight() - indicatorHeight, right - tabPadding / 2f, getHeight(), indicatorPaint);
    }
}
