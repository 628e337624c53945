/*
 * Shows a recording bar, hidden at first, with a ring-drawn background, elapsed-time text and a
 * round icon badge at the end. fadeAnimator drives one 0-to-1 progress value that fills the ring,
 * fades in the text and grows and scales the badge. pulseAnimator repeatedly scales the badge
 * between 2 and 1.8. Elapsed time arrives through EventBus AUDIO_PROGRESS events while the view is
 * attached, and AUDIO_START produces a haptic tap.
 */
package app.ui.cards;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.core.AnimationUtils;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.drawables.SelectionRingDrawable;
import app.drawables.ShadowCircleDrawable;
import app.drawables.ToggleDrawable;

import java.util.Locale;

public class VoiceRecordView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, EventBus.EventObserver {

  public static final int BUTTON_SIZE = Dimens.BUTTON_SIZE;

  /**
   * Runs for 240 ms, or 0 ms when animations are disabled in AppSettings, so the update listener
   * jumps straight to the end value.
   */
  public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
  public final IconBadgeView iconView;
  public final ChildView durationText;
  public final OutlineView container;
  public final SelectionRingDrawable backgroundRing;
  public final ObjectAnimator pulseAnimator;

  public VoiceRecordView(Context context) {
    super(context);
    if (AppSettings.getInstance().isAnimationEnabled()) {
      fadeAnimator.setDuration(240);
    }
    else {
      fadeAnimator.setDuration(0);
    }
    fadeAnimator.addUpdateListener(this);
    setVisibility(View.GONE);
    this.container = new OutlineView(context);
    backgroundRing = new SelectionRingDrawable();
    container.setBackground(backgroundRing);
    this.addView(container, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, Dimens.CONTAINER_HEIGHT, Gravity.CENTER,
            Dimens.CONTAINER_MARGIN_START, 0, Dimens.CONTAINER_MARGIN_END, 0));
    durationText = new ChildView(context);
    durationText.setTextColor(ThemeManager.getInstance().primaryColor);
    durationText.applyStyle();
    durationText.setGravity(Gravity.CENTER_VERTICAL);
    this.addView(durationText, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Dimens.DURATION_GRAVITY,
            0, 0, 0));
    iconView = new IconBadgeView(context);
    iconView.setSize(Dimens.BADGE_SIZE);
    iconView.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().surface, Dimens.SHADOW_RADIUS));
    iconView.setIcon(R.drawable.ic_voice, ThemeManager.getInstance().onSurface);
    this.addView(iconView, new FrameLayout.LayoutParams(
            BUTTON_SIZE, BUTTON_SIZE, Gravity.END,
            0, Dimens.BADGE_MARGIN_TOP, Dimens.BADGE_MARGIN_END, 0));
    // The pulse begins at scale 2, the same scale that fadeAnimator leaves the badge at, and
    // reverses forever with 380 ms legs, or 0 ms when animations are disabled.
    pulseAnimator = ObjectAnimator.ofFloat(iconView, AnimationUtils.scaleProperty, 2f, 1.8f);
    pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
    pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
    if (AppSettings.getInstance().isAnimationEnabled()) {
      pulseAnimator.setDuration(380);
    }
    else {
      pulseAnimator.setDuration(0);
    }
  }

  private void setVoiceDurationView(long milliseconds) {
    // Formats minutes, seconds and hundredths, e.g. 125340 ms gives 125 s and (340)/10 = 34, shown
    // as 02:05.34.
    final long seconds = milliseconds / 1000;
    final int centiSeconds = (int) (milliseconds % 1000) / 10;
    durationText.setText(String.format(Locale.getDefault(), "%02d:%02d.%02d", seconds / 60, seconds % 60, centiSeconds));
  }

  @Override
  public void onEvent(int eventType, Object... args) {
    if (eventType == EventBus.AUDIO_PROGRESS) {
      // The second event argument must be a boxed Long holding milliseconds, or the cast fails.
      setVoiceDurationView((long) args[1]);
    }
    else if (eventType == EventBus.AUDIO_START) {
      performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    final float animationProgress = (float) animation.getAnimatedValue();
    backgroundRing.fillPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().iconTint, animationProgress));
    backgroundRing.invalidateSelf();
    // The ring offset, the badge size and the badge scale (1 to 2) all follow the same progress as
    // the fill alpha and the text alpha.
    backgroundRing.setOffset(AppUtils.lerpInt(SelectionRingDrawable.initialOffset, Dimens.RING_OFFSET, animationProgress));
    iconView.setSize(AppUtils.lerpInt(Dimens.BADGE_SIZE, Dimens.BADGE_SIZE_PRESSED, animationProgress));
    iconView.setScale(AppUtils.lerpFloat(1, 2, animationProgress));
    durationText.setAlpha(animationProgress);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration is tied to attachment and is undone in onDetachedFromWindow, which also cancels
    // both animators.
    EventBus.getInstance().register(this, EventBus.AUDIO_PROGRESS);
    EventBus.getInstance().register(this, EventBus.AUDIO_START);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    fadeAnimator.cancel();
    pulseAnimator.cancel();
    EventBus.getInstance().unregister(this, EventBus.AUDIO_PROGRESS);
    EventBus.getInstance().unregister(this, EventBus.AUDIO_START);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width is forced to the size offered by the parent, and height is forced to thumbPadding plus
    // ICON_SIZE, whatever the children ask for.
    super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ToggleDrawable.thumbPadding + Dimens.ICON_SIZE, MeasureSpec.EXACTLY));
  }
}
