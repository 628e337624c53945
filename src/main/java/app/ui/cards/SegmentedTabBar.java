/*
 * A horizontal bar of equally weighted, centred text segments, clipped to a rounded rectangle and
 * always Dimens.segmentHeight tall. addSegment appends a Segment and a matching child view, so the
 * segment list and the children stay index-aligned. refreshColors relies on this when it pairs
 * each child with its segment. setSelectedIndex stores the choice, notifies the listener and
 * repaints every background. The selected segment gets its full colour and the others 0.4 alpha,
 * each with a ripple in a readable text colour.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.tellaria.Application;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentedTabBar extends FormLayout {

    public interface SegmentSelectedListener {
        void onSegmentSelected(int index);
    }

    public static class Segment {

        public final int titleRes;
        public final int colorValue;

        /**
         * A segment without an explicit colour uses the theme's colour for mode 0.
         */
        public Segment(int titleRes) {
            this(titleRes, ThemeManager.colorForMode(0));
        }

        public Segment(int titleRes, int colorValue) {
            this.titleRes = titleRes;
            this.colorValue = colorValue;
        }
    }

    private List<Segment> segments = new ArrayList<>();
    /**
     * -1 means no segment is highlighted, so every segment shows the faded background.
     */
    private int selectedIndex = -1;
    private SegmentSelectedListener listener = null;

    public SegmentedTabBar(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Dimens.cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void addSegmentRes(int title) {
        addSegment(new Segment(title));
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
        // Read before addView, so the index equals the new child's position and matches the
        // segment just appended. Children added any other way would break this pairing.
        int segmentIndex = getChildCount();
        ChildView childView = new ChildView(getContext());
        childView.setGravity(Gravity.CENTER);
        childView.setText(AppUtils.capitalize(Application.context.getString(segment.titleRes)));
        childView.applyStyle();
        childView.setOnClickListener(new IndexClickListener(this, segmentIndex));
        childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        childView.setTextColor(ThemeManager.getReadableTextColor(segment.colorValue));
        addView(childView, new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // Rebuilds every segment's background, not only the new one.
        refreshColors();
    }

    private void refreshColors() {
        for (int i = 0; i < getChildCount(); i++) {
            Segment segment = segments.get(i);
            View segmentView = getChildAt(i);
            ColorDrawable colorBackground = i == selectedIndex ? new ColorDrawable(segment.colorValue) : new ColorDrawable(ThemeManager.withAlpha(segment.colorValue, 0.4f));
            segmentView.setBackground(ThemeManager.getInstance().applyRipple(colorBackground, ThemeManager.getReadableTextColor(segment.colorValue)));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // On Android Q and later, the whole bar is excluded from system edge gestures, so touches
        // near the edge reach the segments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Rect r2 = new Rect();
            r2.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            setSystemGestureExclusionRects(Collections.singletonList(r2));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Dimens.segmentHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(SegmentSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The index is not range-checked, so a value outside the segments highlights none. The
     * listener is called on every call, even for the current index, before the repaint.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;

        if (listener != null)
            listener.onSegmentSelected(index);

        refreshColors();
    }
}
