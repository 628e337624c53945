package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.widget.FrameLayout;

import app.controller.ThemeManager;

/**
 * Bottom sheet dialog. The content set with setContentView sits in a sheet at the bottom of a
 * dimmed full-window container; the sheet slides up on show and down before the dialog goes away.
 * A tap on the dim area cancels (when allowed); touches on the sheet stay in the sheet. The
 * callback hears, once the sheet is gone, whether the dialog was cancelled.
 */
public class SlidingDialog extends ActionDialog {

    /** Told when the sheet has closed; cancelled is true when it was cancelled, not dismissed. */
    public interface Callback {
        void onLoaded(boolean cancelled);
    }

    public final FrameLayout container;
    public final FrameLayout sheetView;
    public final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0, 1);
    public Callback callback;
    public boolean cancelled;
    public boolean dismissing;

    public SlidingDialog(Context context) {
        super(context);
        container = new FrameLayout(context);
        container.setBackgroundColor(ThemeManager.scrimColor);
        container.setOnClickListener(new DialogTouchCloseListener(this));

        sheetView = new FrameLayout(context);
        float radius = 16 * context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeManager.getInstance().iconTint);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        sheetView.setBackground(background);
        // Touches on the sheet are consumed there and never reach the dim area.
        sheetView.setOnTouchListener(TouchBlocker.instance);
        container.addView(sheetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        super.setContentView(container);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(flags);
        }
    }

    @Override
    public void setContentView(View view) {
        sheetView.removeAllViews();
        sheetView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        sheetView.removeAllViews();
        sheetView.addView(view, params);
    }

    @Override
    public void show() {
        cancelled = false;
        dismissing = false;
        super.show();
        container.setAlpha(0);
        // Starts fully below the screen and slides up once the sheet has its height.
        sheetView.setTranslationY(container.getResources().getDisplayMetrics().heightPixels);
        sheetView.post(() -> animateTo(1, sheetView.getTop()));
    }

    /**
     * Slides the sheet open (state 1) or closed (state 0) from where it is now; top is the sheet's
     * top in the container. Closing ends by really dismissing the dialog.
     */
    public void animateTo(final int state, int top) {
        slideAnimator.cancel();
        slideAnimator.removeAllUpdateListeners();
        slideAnimator.removeAllListeners();
        final float from = sheetView.getTranslationY();
        final float to = state == 1 ? 0 : Math.max(sheetView.getHeight(), container.getHeight() - top);
        final float alphaFrom = container.getAlpha();
        final float alphaTo = state == 1 ? 1 : 0;
        slideAnimator.setDuration(slideDuration);
        slideAnimator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            sheetView.setTranslationY(from + (to - from) * f);
            container.setAlpha(alphaFrom + (alphaTo - alphaFrom) * f);
            // The part of the sheet still below the window's bottom edge, for subclasses that
            // keep views at the sheet's visible bottom.
            int hidden = (int) (sheetView.getTop() + sheetView.getTranslationY() + sheetView.getHeight()) - container.getHeight();
            onSlide(f, Math.max(0, hidden));
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == 0) {
                    finishDismiss();
                }
            }
        });
        slideAnimator.start();
    }

    /**
     * Each frame of the sheet's slide: offset is the run's fraction, hiddenHeight how many pixels
     * of the sheet are still below the window. Does nothing here.
     */
    public void onSlide(float offset, int hiddenHeight) {
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (dismissing || !isShowing()) {
            if (!isShowing()) super.dismiss();
            return;
        }
        dismissing = true;
        animateTo(0, sheetView.getTop());
    }

    public void finishDismiss() {
        dismissing = false;
        super.dismiss();
        Callback c = callback;
        if (c != null) {
            c.onLoaded(cancelled);
        }
    }
}
