/*
 * Shows an audio message as one bubble row: a spinner or play button, a seek slider and a time
 * label on a BubbleDrawable. bind sizes and aligns the row, picks one colour for the icon, slider
 * and text, shows the total duration, and calls updateControls. updateControls uses the shared
 * SoundPlayer's state for this message to choose between the spinner, a play icon and a pause
 * icon. While attached, PROGRESS events move the slider and rewrite the label, and STATE events
 * refresh the controls. PlaybackSeekListener reaches the private label update through
 * applyProgressDuration while the user drags.
 */
package app.chat.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.bubble.BubbleDrawable;
import app.chat.message.ChatMessage;
import app.chat.message.VideoMessage;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.core.SoundPlayer;
import app.ui.cards.ChildView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;
import app.ui.cards.ProgressSlider;

import java.util.Locale;

public class AudioPlayerView extends BaseMessageView implements EventBus.EventObserver {
    /**
     * Equal to the card height, so the play button and spinner squares fill the row's full height.
     */
    public static final int ICON_SIZE = Dimens.CARD_HEIGHT;

    public final IconBadgeView playButton;
    public final ProgressSlider seekBar;
    public final ChildView timeText;
    public final CircularProgressView spinner;
    public final FormLayout container;

    public final BubbleDrawable gradientDrawable;

    public AudioPlayerView(Context context) {
        super(context);

        gradientDrawable = new BubbleDrawable();

        playButton = new IconBadgeView(context);

        seekBar = new ProgressSlider(context);
        timeText = new ChildView(context);
        spinner = new CircularProgressView(context);

        container = new FormLayout(context) {
            @Override
            public void onSizeChanged(int w, int h, int oldW, int oldH) {
                super.onSizeChanged(w, h, oldW, oldH);

                if (isOutgoing()) {
                    gradientDrawable.bounds = new RectF(BubbleDrawable.inset, 0, w, h);
                    gradientDrawable.dirty = true;
                } else {
                    gradientDrawable.bounds = new RectF(0, 0, w - BubbleDrawable.inset, h);
                    gradientDrawable.dirty = true;
                }
            }
        };
        container.setBackground(gradientDrawable);
        container.setOrientation(LinearLayout.HORIZONTAL);

        addView(container);

        playButton.setOnClickListener(new PlayButtonClickListener(this));
        playButton.setSize(Dimens.PLAY_BUTTON_SIZE);
        // Both the play button and, later, the spinner are inserted at index 0. The final order is
        // spinner, play button, slider, time label, and updateControls keeps only one of the first
        // two visible.
        container.addView(playButton, 0, new FormLayout.LayoutParams(
                ICON_SIZE,
                ICON_SIZE));

        seekBar.setCallback(new PlaybackSeekListener(this));
        // Weight 1 gives the slider all the width the other children leave.
        container.addView(seekBar, new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.MATCH_PARENT, 1f));

        timeText.applyDefaultStyle();
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        timeText.applyBoldFont();
        timeText.setGravity(Gravity.CENTER);

        container.addView(timeText, new FormLayout.LayoutParams(
                FormLayout.LayoutParams.WRAP_CONTENT,
                FormLayout.LayoutParams.MATCH_PARENT,
                Dimens.CONTROL_GAP, 0, Dimens.CONTROL_GAP, 0));

        spinner.setPadding(
                Dimens.CONTROL_GAP, Dimens.CONTROL_GAP,
                Dimens.CONTROL_GAP, Dimens.CONTROL_GAP);

        container.addView(spinner, 0, new FormLayout.LayoutParams(
                ICON_SIZE,
                ICON_SIZE));
    }

    /**
     * Static bridge that lets PlaybackSeekListener reach the private setProgressDuration.
     */
    public static void applyProgressDuration(AudioPlayerView view, float progress) {
        view.setProgressDuration(progress);
    }

    @Override
    public void bind(ChatMessage message,
              boolean bottomGap,
              boolean previousSameUser,
              boolean forceLayout) {
        // Outgoing rows put LEADING_INSET on the left and SIDE_SPACING on the right, and incoming
        // rows mirror this. Width is always VideoMessage.MAX_SIZE and height is ICON_SIZE.
        if (isOutgoing()) {
            container.setPadding(Dimens.LEADING_INSET, 0, Dimens.SIDE_SPACING, 0);
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    VideoMessage.MAX_SIZE,
                    ICON_SIZE,
                    Gravity.END));
        } else {
            container.setPadding(Dimens.SIDE_SPACING, 0, Dimens.LEADING_INSET, 0);
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    VideoMessage.MAX_SIZE,
                    ICON_SIZE,
                    Gravity.START));
        }

        // The bubble tail is drawn only when bottomGap is true.
        gradientDrawable.tail = bottomGap;
        gradientDrawable.dirty = true;
        gradientDrawable.setOutgoing(isOutgoing());

        int iconColor;

        // Own messages use onSecondary and others use onAccent; updateControls repeats the same
        // choice for the icon.
        if (message.isOwnMessage()) {
            iconColor = ThemeManager.getInstance().onSecondary;
        } else {
            iconColor = ThemeManager.getInstance().onAccent;
        }

        spinner.setColor(iconColor);
        seekBar.setTheme(iconColor);
        timeText.setTextColor(iconColor);

        // Formats as m:ss, so 125 seconds becomes 2:05.
        String durationText = String.format(Locale.getDefault(), "%d:%02d",
                (message.getDurationSeconds() / 60),
                (message.getDurationSeconds() % 60));

        // A message that rounds to zero seconds is shown as 0:01 rather than 0:00.
        if (durationText.equals("0:00")) {
            durationText = "0:01";
        }

        timeText.setText(durationText);

        updateControls();
    }

    private void setProgressDuration(float progress) {
        long duration;

        if (message == null && SoundPlayer.getInstance()
                .getPlaybackState(message) != 2) {
            return;
        }

        // Zero progress shows the full duration. Otherwise the label shows the elapsed part,
        // rounded up: 90 s at 0.5 gives 45 s, shown as "0:45".
        if (progress == 0f) {
            duration = (long) Math.ceil(message.getDurationSeconds());
        } else {
            duration = Math.max(0L, (long) Math.ceil(message.getDurationSeconds() * progress));
        }

        timeText.setText(String.format(Locale.getDefault(), "%d:%02d",
                (duration / 60), (duration % 60)));
    }

    @Override
    public void onEvent(int eventType, Object... args) {
        if (message == null) {
            return;
        }

        // PROGRESS is applied only while SoundPlayer reports state 2 for this message. The Float
        // in args[0] drives both the slider and the time label.
        if (eventType == EventBus.PROGRESS) {
            if (SoundPlayer.getInstance()
                    .getPlaybackState(message) != 2) {
                return;
            }

            float readSize = (Float) args[0];
            seekBar.setProgress(readSize);

            setProgressDuration(readSize);
        } else if (eventType == EventBus.STATE) {
            updateControls();
        }
    }

    public final void updateControls() {
        if (message == null) {
            return;
        }

        int iconColor;

        if (message.isOwnMessage()) {
            iconColor = ThemeManager.getInstance().onSecondary;
        } else {
            iconColor = ThemeManager.getInstance().onAccent;
        }

        int state = SoundPlayer.getInstance()
                .getPlaybackState(message);

        // 0: idle, 1: loading, 2: playing
        switch (state) {
            // Idle: the spinner is stopped and hidden, and the play icon is shown. Any state other
            // than 0, 1 and 2 leaves the views unchanged.
            case 0: {
                spinner.setVisibility(View.GONE);
                spinner.cancelAnimation();

                playButton.setVisibility(View.VISIBLE);
                playButton.setIcon(R.drawable.ic_play, iconColor);
                break;
            }
            // Loading: the spinner restarts and replaces the button.
            case 1: {
                spinner.setVisibility(View.VISIBLE);
                spinner.restartAnimation();

                playButton.setVisibility(View.GONE);
                break;
            }
            // Playing: same as idle, but with the pause icon.
            case 2: {
                spinner.setVisibility(View.GONE);
                spinner.cancelAnimation();

                playButton.setVisibility(View.VISIBLE);
                playButton.setIcon(R.drawable.ic_pause, iconColor);
                break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached row receives no playback events.
        EventBus.getInstance()
                .register(this, EventBus.PROGRESS);
        EventBus.getInstance()
                .register(this, EventBus.STATE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance()
                .unregister(this, EventBus.PROGRESS);
        EventBus.getInstance()
                .unregister(this, EventBus.STATE);
    }

    @Override
    public void setAnimationProgress(float progress) {
        setScale(progress);
    }

    @Override
    public void setGradient(LinearGradient gradient) {
        // The gradient colours only the bubble's stroke, and invalidateSelf redraws it.
        gradientDrawable.strokePaint.setShader(gradient);
        gradientDrawable.invalidateSelf();
    }
}
