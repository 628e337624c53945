/*
 * A two-thumb horizontal slider that selects an integer range from lowValue to highValue inside
 * minValue to maxValue. Setters go through updateThumbs, which clamps the values, spreads them
 * apart when they are closer than minDiff, turns them into thumb fractions and notifies the
 * listener. A touch drag moves the thumb picked on ACTION_DOWN, converts its x position back into
 * a value and notifies the listener directly. Each Thumb keeps a fraction and a RectF computed
 * from the measured size, so the rects are refreshed in onMeasure and whenever a fraction or
 * pressed state changes. An optional magnifier shows a separate target view while dragging.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.ui.cards.magnifier.Magnifier;
import app.ui.cards.magnifier.MagnifierApi29;
import app.ui.cards.magnifier.MagnifierLegacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RangeSliderView extends BaseView {

    public interface RangeListener {
        void onRangeChanged(int lowValue, int highValue);
    }

    /**
     * thumbRadius also sets the track thickness in onDraw. thumbPressedWidth is the width of a
     * held thumb and the gap that stops the two thumbs from crossing.
     */
    private static final float thumbRadius = Dimens.trackHeight;
    private static final float thumbWidth = Dimens.iconSize;
    private static final float thumbPressedWidth = Dimens.pressedThumbSize;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Magnifier magnifier = null;
    private View magnifierTarget = null;
    private int heightSize = Dimens.sliderHeight;

    /**
     * Index 0 is the low thumb and index 1 the high thumb. The constructor adds exactly these two,
     * and the rest of the class indexes them directly.
     */
    private final List<Thumb> thumbs = new ArrayList<>();
    /**
     * Index of the thumb being dragged, or -1 when none is. It is set on a hit in ACTION_DOWN and
     * reset on ACTION_UP or ACTION_CANCEL.
     */
    private int activeThumb = -1;
    private int minValue = 0;
    private int maxValue = 100;
    private int minDiff = 1;
    private int lowValue = 0;
    private int highValue = 100;
    private RangeListener rangeListener;

    public RangeSliderView(Context context) {
        super(context);

        trackPaint.setColor(ThemeManager.getInstance().grey);
        rangePaint.setColor(ThemeManager.getInstance().surface);

        thumbs.add(new Thumb(this));
        thumbs.add(new Thumb(this));
    }

    /**
     * Span of the value range. Thumb fractions are value offsets from minValue divided by this
     * span.
     */
    private int getMax() {
        return maxValue - minValue;
    }

    private int getMin() {
        return 0;
    }

    /**
     * On Android Q and later, the whole view is excluded from system edge gestures, so drags near
     * the screen edge reach the slider.
     */
    private void updateExclusionRect() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return;

        Rect r = new Rect();
        r.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setSystemGestureExclusionRects(Collections.singletonList(r));
    }

    /**
     * Both values are first clamped into the range. If their gap is at most minDiff (a gap of zero
     * or less counts as minDiff), the range is widened by that gap: first by lowering lowValue,
     * otherwise by raising highValue, otherwise by taking the whole range. Example with range
     * 0..100 and minDiff 5: low 50 and high 50 give a diff of 5, so lowValue becomes 45 and the
     * thumbs get fractions 0.45 and 0.5. The listener is called every time, even when nothing
     * changed.
     */
    private void updateThumbs() {
        lowValue = Math.max(minValue, Math.min(maxValue, lowValue));
        highValue = Math.max(minValue, Math.min(maxValue, highValue));

        int diff = highValue - lowValue;
        if (diff <= 0)
            diff = minDiff;

        if (minDiff >= diff) {
            int newLowValue = lowValue - diff;
            int newHighValue = highValue + diff;

            if (newLowValue >= minValue) lowValue = newLowValue;
            else if (maxValue >= newHighValue) highValue += diff;
            else {
                lowValue = minValue;
                highValue = maxValue;
            }

            lowValue = Math.max(minValue, lowValue);
            highValue = Math.min(maxValue, highValue);
        }

        thumbs.get(0).setFraction((lowValue - minValue) / (float) getMax());
        thumbs.get(1).setFraction((highValue - minValue) / (float) getMax());
        if (rangeListener != null)
            rangeListener.onRangeChanged(lowValue, highValue);
        invalidate();
    }

    /**
     * Takes effect at the next measure, because onMeasure forces exactly this height.
     */
    public void setHeightSize(int heightSize) {
        this.heightSize = heightSize;

        requestLayout();
    }

    public void setMinDiff(int minDiff) {
        this.minDiff = minDiff;
        updateThumbs();
    }

    /**
     * Does nothing if this target is already in use. If the target has no width yet, the call
     * waits until it is measured, because the magnifier size comes from the target's size. The
     * magnifier is created once, with zoom 1.8 and placed one slider height above. Later targets
     * change only its size: a 100 by 40 target gives 180 by 72.
     */
    public void setOutMagnifier(View target) {
        if (magnifierTarget != null && magnifierTarget.equals(target))
            return;

        if (target.getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(target, () -> setOutMagnifier(target));
            return;
        }

        magnifierTarget = target;
        if (magnifier == null) {
            magnifier = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new MagnifierApi29() : new MagnifierLegacy();
            magnifier.zoom = 1.8f;
            magnifier.update();
            magnifier.offsetX = 0;
            magnifier.offsetY = -Dimens.sliderHeight;
            magnifier.update();
        }

        magnifier.setSize((int) Math.ceil(target.getMeasuredWidth() *  1.8f), (int) Math.ceil(target.getMeasuredHeight() *  1.8f));
    }

    public void setRange(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
        updateThumbs();
    }

    /**
     * Width between the paddings. Drawing and touch handling both work in coordinates shifted by
     * the left padding.
     */
    private int getTrackWidth() {
        return getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
    }

    public void setSelection(int low, int high) {
        this.lowValue = low;
        this.highValue = high;
        updateThumbs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateExclusionRect();
        // Moves the origin to the track start to match the thumb rects, which are computed
        // relative to it.
        canvas.translate(getPaddingLeft(), 0);
        float trackHalfHeight = thumbRadius / 2;
        float trackTop = getMeasuredHeight() / 2f - trackHalfHeight;
        float trackBottom = getMeasuredHeight() / 2f + trackHalfHeight;
        canvas.drawRoundRect(0, trackTop, getTrackWidth(), trackBottom, thumbRadius * 2, thumbRadius * 2, trackPaint);

        float lowPosition = thumbs.get(0).thumbRect.left;
        float highPosition = thumbs.get(1).thumbRect.right;
        // The highlight runs from the low thumb's centre to the high thumb's centre, using the
        // unpressed width even while a thumb is held.
        canvas.drawRect(lowPosition + thumbWidth / 2f, trackTop, highPosition - thumbWidth / 2f, trackBottom, rangePaint);

        for (int i = 0; i < thumbs.size(); i++) {
            Thumb thumb = thumbs.get(i);
            canvas.drawOval(thumb.thumbRect, thumb.owner.rangePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateExclusionRect();
    }

    /**
     * Width is used as given and height is always heightSize. Thumb rects are rebuilt afterwards
     * because they depend on the measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < thumbs.size(); i++) {
            Thumb thumb = thumbs.get(i);
            thumb.updateBounds();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is told not to intercept for the whole gesture. The static swipeLocked flag
        // stays set during a press or drag and is cleared on release or on a miss.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        x -= getPaddingLeft();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                LockableRecyclerView.swipeLocked = true;

                // Thumbs are hit-tested in order, so where they overlap the low thumb wins. The
                // left < right check skips rects that are still empty.
                for (int i = 0; i < thumbs.size(); i++) {
                    RectF thumbRect = thumbs.get(i).thumbRect;
                    if (thumbRect.left < thumbRect.right &&
                        x >= thumbRect.left && x < thumbRect.right) {
                        Thumb thumb = thumbs.get(i);
                        thumb.pressed = true;
                        thumb.updateBounds();
                        activeThumb = i;
                        invalidate();
                        return true;
                    }
                }

                LockableRecyclerView.swipeLocked = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                LockableRecyclerView.swipeLocked = true;

                if (activeThumb != -1) {
                    // The magnifier shows its target at x 0 and the target's vertical centre, and
                    // only while a thumb is being dragged.
                    if (magnifier != null && magnifierTarget != null) {
                        float y = magnifierTarget.getMeasuredHeight() / 2f;
                        int[] screenLocation = new int[2];
                        getLocationOnScreen(screenLocation);
                        magnifier.show(0, y, magnifierTarget);
                    }

                    // For example, x 150 on a 300 wide track gives 0.5. A move that would bring
                    // the low thumb within half a pressed width of the high thumb, or the reverse,
                    // returns false with nothing updated.
                    float fraction = x / (float) getTrackWidth();
                    boolean lowActiveThumb = this.activeThumb == 0;
                    Thumb lowThumb = thumbs.get(0);
                    Thumb highThumb = thumbs.get(1);

                    if (lowActiveThumb && x > highThumb.thumbRect.left - thumbPressedWidth / 2)
                        return false;
                    if (!lowActiveThumb && lowThumb.thumbRect.right + thumbPressedWidth / 2 > x)
                        return false;

                    if (lowActiveThumb) {
                        lowThumb.setFraction(fraction);
                        // With minValue 10 and maxValue 110, fraction 0.423 gives ceil(42.3) = 43,
                        // so lowValue is 53. The max with 0 stops a drag left of the track from
                        // going below minValue, and the min with getMax caps highValue at
                        // maxValue.
                        lowValue = Math.max(0, (int) Math.ceil(getMax() * fraction)) + minValue;
                    } else {
                        highThumb.setFraction(fraction);
                        highValue = Math.min(getMax(), (int) Math.ceil(getMax() * fraction)) + minValue;
                    }

                    if (rangeListener != null)
                        rangeListener.onRangeChanged(lowValue, highValue);
                    invalidate();
                    return true;
                }

                return false;
            // ACTION_CANCEL falls through to ACTION_UP, so an interrupted drag releases its thumb
            // the same way as lifting the finger.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                LockableRecyclerView.swipeLocked = false;

                if (activeThumb != -1) {
                    Thumb thumb = thumbs.get(activeThumb);
                    thumb.pressed = false;
                    thumb.updateBounds();
                    invalidate();
                    activeThumb = -1;
                    if (magnifier != null)
                        magnifier.dismiss();
                    return true;
                }

                if (magnifier != null)
                    magnifier.dismiss();
                return false;
        }

        return false;
    }

    public void setRangeListener(RangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    /**
     * Position is a fraction from 0 to 1 of the free track length, so the rect always stays inside
     * the track. A pressed thumb uses the larger width, which is why updateBounds must run after
     * pressed changes.
     */
    private class Thumb {
        private final RangeSliderView owner;
        private float fraction = 0;
        private boolean pressed = false;
        private final RectF thumbRect = new RectF();

        Thumb(RangeSliderView owner) {
            this.owner = owner;
        }

        private float getThumbWidth() {
            return pressed ? thumbPressedWidth : thumbWidth;
        }

        /**
         * Clamping pins a thumb at an end when a drag goes past the track.
         */
        void setFraction(float fraction) {
            this.fraction = Math.max(0, Math.min(1, fraction));
            updateBounds();
        }

        void updateBounds() {
            float centerY = owner.getMeasuredHeight() / 2f;
            // With a 300 wide track, width 20 and fraction 0.5, left is 140 and the rect spans 140
            // to 160.
            float left = fraction * (owner.getTrackWidth() - getThumbWidth());
            thumbRect.set(left, centerY - getThumbWidth() / 2, left + getThumbWidth(), centerY + getThumbWidth() / 2);
        }
    }
}
