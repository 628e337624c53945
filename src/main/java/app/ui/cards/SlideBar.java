package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.controller.ThemeManager;
import app.core.Dimens;

/**
 * The in-app new-message bar: slides in from above the top edge (StartActivity fills in the
 * chat, avatar, title and text layouts and starts the animator), shows the sender's avatar with
 * the name and the message below it, opens the chat when tapped and slides out again on dismiss.
 * The paints are shared, so refresh() recolors every bar after a theme change.
 */
public class SlideBar extends View {

    public static final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Interpolator interpolator = new DecelerateInterpolator();

    public static int avatarSize = Dimens.dp(40);
    public static int padding = Dimens.dp(12);
    /** Full height of the bar, status bar included: how far it is slid up when hidden. */
    public static int SLIDE_HEIGHT;

    static {
        titlePaint.setTextSize(Dimens.dp(15));
        textPaint.setTextSize(Dimens.dp(14));
        refresh();
    }

    public final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final d.d1.d_2 avatarHolder;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    public long chatId;
    public StaticLayout titleLayout;
    public StaticLayout textLayout;
    public Runnable hideRunnable;

    public SlideBar(Context context) {
        super(context);
        avatarSize = Dimens.dp(40);
        padding = Dimens.dp(12);
        SLIDE_HEIGHT = Dimens.statusBarHeight() + padding * 2 + avatarSize;
        avatarHolder = new d.d1.d_2(this);
        setVisibility(GONE);
        setTranslationY(-SLIDE_HEIGHT);
        setOnClickListener(new OpenChatClickListener(this));
    }

    /** Takes the shared paint colors from the current theme. */
    public static void refresh() {
        ThemeManager theme = ThemeManager.getInstance();
        titlePaint.setColor(theme.primaryColor);
        titlePaint.setTypeface(theme.boldFont);
        textPaint.setColor(ThemeManager.withAlpha(theme.primaryColor, 0.7f));
        textPaint.setTypeface(theme.regularFont);
        backgroundPaint.setColor(theme.iconTint);
        dividerPaint.setColor(theme.rippleColor);
    }

    /**
     * Slides the bar back up from where it is now; the end listener StartActivity added hides it
     * once it is fully out of view. A pending hide task is dropped.
     */
    public void dismiss() {
        if (hideRunnable != null) {
            com.tellaria.Application.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        float shown = 1f - (-getTranslationY() / (float) Math.max(1, SLIDE_HEIGHT));
        animator.cancel();
        animator.setFloatValues(Math.max(0f, Math.min(1f, shown)), 0f);
        animator.setDuration(220L);
        // The next message sets its listeners up afresh, so none pile up on the animator.
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    animation.removeListener(this);
                    return;
                }
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
            }
        });
        animator.start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), SLIDE_HEIGHT);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int avatarTop = Dimens.statusBarHeight() + padding;
        avatarHolder.c(padding, avatarTop, padding + avatarSize, avatarTop + avatarSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        canvas.drawRect(0, h - Math.max(1, Dimens.dp(0.5f)), w, h, dividerPaint);
        int avatarTop = Dimens.statusBarHeight() + padding;
        float r = avatarSize / 2f;
        canvas.drawCircle(padding + r, avatarTop + r, r, avatarPaint);
        avatarHolder.a(canvas);

        int textLeft = padding * 2 + avatarSize;
        int textHeight = 0;
        if (titleLayout != null) textHeight += titleLayout.getLineBottom(0);
        if (textLayout != null) textHeight += textLayout.getLineBottom(0);
        float y = avatarTop + (avatarSize - textHeight) / 2f;
        canvas.save();
        canvas.clipRect(textLeft, 0, w - padding, h);
        if (titleLayout != null) {
            canvas.save();
            canvas.translate(textLeft, y);
            // Only the first line of each layout is shown.
            canvas.clipRect(0, 0, w, titleLayout.getLineBottom(0));
            titleLayout.draw(canvas);
            canvas.restore();
            y += titleLayout.getLineBottom(0);
        }
        if (textLayout != null) {
            canvas.save();
            canvas.translate(textLeft, y);
            canvas.clipRect(0, 0, w, textLayout.getLineBottom(0));
            textLayout.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
