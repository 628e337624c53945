/*
 * Draws a five-tab bar itself: each tab's icon plus a rounded triangle indicator under the active
 * tab. onMeasure lays the icons out in equal columns and places the indicator. updateSelection
 * snaps icons and indicator to one tab, while onPageScrolled slides the indicator and blends icon
 * alpha, tint and indicator color between two neighbors as a page scrolls. items and
 * indicatorPaint are static, so every TabBar instance shares their bounds, tints and colors.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;

public class TabBar extends OutlineView {
    public static final int barHeight = Dimens.tabBarHeight, itemSize = Dimens.tabIconSize;
    public static final TabItem[] items = new TabItem[] {
            new TabItem(R.drawable.ic_home, ThemeManager.palette[0]),
            new TabItem(R.drawable.ic_cards, ThemeManager.palette[1]),
            new TabItem(R.drawable.ic_random, ThemeManager.palette[2]),
            new TabItem(R.drawable.ic_messages, ThemeManager.palette[3]),
            new TabItem(R.drawable.ic_list, ThemeManager.palette[4]),
    };
    public static final Size indicatorSize = new Size(Dimens.tabIndicatorWidth, Dimens.tabIndicatorHeight);
    public static final Path indicatorPath = new Path();
    public static final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GestureDetector gestureDetector;
    public int activeIndex = 0, barTop = 0, tabWidth = 0;
    public float indicatorX = 0;
    public Runnable callback = null;

    static {
        indicatorPaint.setPathEffect(new CornerPathEffect(Dimens.tabIndicatorRadius));
        // A triangle with its apex at the top center and its base along the bottom, its corners
        // rounded by the paint's path effect.
        indicatorPath.moveTo(indicatorSize.getWidth() / 2f, 0);
        indicatorPath.lineTo(indicatorSize.getWidth(), indicatorSize.getHeight());
        indicatorPath.lineTo(0, indicatorSize.getHeight());
        indicatorPath.close();
    }
    public TabBar(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (int i = 0; i < items.length; ++i) {
                    float left = items[i].icon.getBounds().left, right = items[i].icon.getBounds().right;
                    final int mi = i;
                    float offset = itemSize / 2f;
                    // The hit zone reaches half an icon past each side: icon bounds 84 to 132 with
                    // itemSize 48 give 60 to 156. Only activeIndex and the callback change here;
                    // icons and indicator do not move.
                    if (e.getX() >= left - offset && e.getX() <= right + offset) {
                        setActiveIndex(mi);
                        break;
                    }
                }
                // Returning true claims the gesture so the detector keeps receiving its events.
                return true;
            }
        });
    }
    /**
     * position must be below the last tab index, since items[position + 1] is read. With tabWidth
     * 216, an indicator 24 wide, position 1 and offset 0.5, the indicator runs from 312 toward 528
     * and lands at 420.
     */
    public void onPageScrolled(int position, float positionOffset) {
        // Before the first measure tabWidth is 0, so nothing is moved.
        if (getMeasuredWidth() == 0) return;
        int nextPosition = position + 1;
        float endValue = tabWidth / 2f - indicatorSize.getWidth() / 2f + tabWidth * nextPosition;
        float mindicatorX = tabWidth / 2f - indicatorSize.getWidth() / 2f + tabWidth * position;
        final int nextColor = items[nextPosition].color;
        final int value = items[position].color;
        indicatorX = AppUtils.lerpFloat(mindicatorX, endValue, positionOffset);
        indicatorPaint.setColor(ThemeManager.blendColors(positionOffset, value, nextColor));
        TabItem.setIconAlpha(items[nextPosition], AppUtils.lerpFloat(.3f, 1, positionOffset));
        TabItem.setIconAlpha(items[position], AppUtils.lerpFloat(1, .3f, positionOffset));
        items[nextPosition].setIconTint(ThemeManager.blendColors(positionOffset, Color.WHITE, items[nextPosition].color));
        items[position].setIconTint(ThemeManager.blendColors(positionOffset, items[position].color, Color.WHITE));
        invalidate();
    }
    /**
     * The active icon gets full alpha and its accent color, the others white at 30% alpha.
     */
    public void updateSelection(int index) {
        activeIndex = index;
        for (int i = 0; i < items.length; ++i) {
            if (i == index) {
                TabItem.setIconAlpha(items[activeIndex], 1);
                items[activeIndex].setIconTint(items[activeIndex].color);
            } else {
                items[i].setIconTint(Color.WHITE);
                TabItem.setIconAlpha(items[i], .3f);
            }
        }
        updateIndicator();
        invalidate();
    }
    public final void updateIndicator() {
        indicatorPaint.setColor(items[activeIndex].color);
        // Centers the indicator under its tab: tabWidth 216 and width 24 put tab 2 at 432 + 108 -
        // 12 = 528.
        indicatorX = (tabWidth * activeIndex) + tabWidth / 2f - indicatorSize.getWidth() / 2f;
    }
    /**
     * super.draw is not called, so only the icons and the indicator appear, the path shifted to
     * indicatorX and barTop.
     */
    @Override public void draw(Canvas canvas) {
        for (int i = 0; i < items.length; ++i)
            items[i].icon.draw(canvas);
        int mSaveCount = canvas.save();
        canvas.translate(indicatorX, barTop);
        canvas.drawPath(indicatorPath, indicatorPaint);
        canvas.restoreToCount(mSaveCount);
    }
    public int getActiveIndex() {
        return activeIndex;
    }
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(barHeight, View.MeasureSpec.EXACTLY));
        // Integer division: a 1080 width gives 216 per tab, and any remainder stays unused at the
        // right.
        tabWidth = getMeasuredWidth() / items.length;
        for (int i = 0; i < items.length; ++i) {
            int mleft = tabWidth / 2 - itemSize / 2 + i * tabWidth,
                    top = getMeasuredHeight() / 2 - itemSize / 2 - indicatorSize.getHeight();
            items[i].icon.setBounds(mleft, top, mleft + itemSize, top + itemSize);
        }
        barTop = getMeasuredHeight() - (itemSize - Dimens.tabIndicatorInset);
        updateIndicator();
    }
    @Override public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    public void setActiveIndex(int index) {
        // The callback runs whether or not the index changed, so tapping the active tab also
        // triggers it.
        if (activeIndex != index) {
            activeIndex = index;
            if (callback != null) callback.run();
        } else if (callback != null) callback.run();
    }
    public void setRunnable(Runnable runnable) {
        callback = runnable;
    }
    public static class TabItem {
        public final Drawable icon;
        public final int color;
        public TabItem(int drawableId, int color) {
            this.color = color;
            this.icon = ThemeManager.getTintedDrawable(drawableId, Color.WHITE);
            // New icons start white at 30% alpha, the look of an inactive tab.
            this.icon.setAlpha(ThemeManager.floatToAlpha(.3f));
        }
        public static void setIconAlpha(TabItem view, float alpha) {
            view.icon.setAlpha(ThemeManager.floatToAlpha(alpha));
        }
        public void setIconTint(int value) {
            icon.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
