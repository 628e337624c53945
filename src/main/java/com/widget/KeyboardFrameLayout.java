package com.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;

import app.controller.AppSettings;
import app.core.KeyboardListener;

/**
 * Frame layout that watches the on-screen keyboard. From the window insets (or, where those give
 * nothing, the visible display frame) it learns the keyboard's height and tells its listener when
 * the keyboard starts to move, how far it has moved, and when it has settled. With the
 * "smooth keyboard" setting on, the move is animated; otherwise it is one step.
 */
public class KeyboardFrameLayout extends FrameLayout {

    public static final boolean smoothKeyboardDefault = Build.VERSION.SDK_INT >= 30;
    public static final long MOVE_DURATION = 250;

    public KeyboardListener listener;
    public boolean keyboardVisible;
    /** Height of the keyboard when last open, in pixels; kept while it closes. */
    public int keyboardHeight;
    /** Part of the keyboard on screen now, in pixels. */
    public float currentOffset;
    public float scale = 1f;
    public ValueAnimator moveAnimator;
    public final Rect visibleFrame = new Rect();

    public KeyboardFrameLayout(Context context) {
        super(context);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /** Scales the whole layout about its pivot. */
    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            int ime = insets.getInsets(WindowInsets.Type.ime()).bottom;
            int nav = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            onKeyboardHeight(Math.max(0, ime - nav));
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (Build.VERSION.SDK_INT < 30 && getRootView() != null) {
            getWindowVisibleDisplayFrame(visibleFrame);
            int rootHeight = getRootView().getHeight();
            if (rootHeight > 0 && !visibleFrame.isEmpty()) {
                int hidden = rootHeight - visibleFrame.bottom;
                // Less than a fifth of the screen is a navigation bar, not a keyboard.
                onKeyboardHeight(hidden > rootHeight / 5 ? hidden : 0);
            }
        }
    }

    /** Takes a newly seen keyboard height (0 when closed) and moves the listener to it. */
    public void onKeyboardHeight(int height) {
        boolean visible = height > 0;
        if (visible == keyboardVisible && (!visible || height == keyboardHeight)) {
            return;
        }
        if (visible) {
            keyboardHeight = height;
        }
        boolean stateChanged = visible != keyboardVisible;
        keyboardVisible = visible;
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        final KeyboardListener l = listener;
        if (l != null && stateChanged) {
            l.onKeyboardStateChanged(visible);
        }
        final float from = currentOffset;
        final float to = visible ? height : 0;
        if (!AppSettings.getInstance().isSmoothKeyboard() || !isAttachedToWindow()) {
            applyOffset(to);
            if (l != null) l.onKeyboardShown(visible);
            return;
        }
        moveAnimator = ValueAnimator.ofFloat(from, to);
        moveAnimator.setDuration(MOVE_DURATION);
        moveAnimator.setInterpolator(new DecelerateInterpolator());
        moveAnimator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) listener.onKeyboardShown(keyboardVisible);
            }
        });
        moveAnimator.start();
    }

    public void applyOffset(float offset) {
        currentOffset = offset;
        if (listener != null) {
            float progress = keyboardHeight > 0 ? Math.min(1f, offset / keyboardHeight) : 0f;
            listener.onKeyboardShift(progress, offset);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
    }
}
