/*
 * Renders a square media card (thumbnail, a centre send spinner, a centre badge spinner, a
 * progress ring and a status view) and keeps it in step with video playback and the transfer
 * queue. bind aligns the card, loads the thumbnails, then calls updateProgress and updateState,
 * which both read the view's message field. updateState either enqueues the message, hides the
 * badge for a cached file, or spins the badge while the message sits in TransferQueue. While
 * attached, the card listens for five event types, and onEvent sends each one to the ring, the
 * badge or one of the two update methods. On detach, release runs before the listeners are
 * removed.
 */
package app.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.widget.FrameLayout;

import app.chat.MessageStatusView;
import app.chat.transfer.QueueEntry;
import app.chat.transfer.TransferQueue;
import app.chat.message.ChatMessage;
import app.core.Dimens;
import app.core.EventBus;
import app.core.VideoPlayer;
import app.drawables.SpinnerDrawable;
import app.ui.cards.AvatarView;
import app.ui.cards.ProgressRingView;

import java.util.ArrayList;

public class ActionCardView extends BaseMessageView implements EventBus.EventObserver {
    /**
     * Half of the shorter display side, read once when the class is initialised; a 1080 x 2340
     * display gives 540 px.
     */
    public static final int ICON_SIZE = (int) (Math.min(Dimens.displaySize.x, Dimens.displaySize.y) * 0.5f);

    public final FrameLayout container;

    public final AvatarView image;
    public final MessageStatusView playButton;

    public final ProgressRingView progressBar;

    public final SpinnerDrawable badgeBackground;
    public final SpinnerDrawable overlayBackground;

    public final View badgeView;
    public final View overlayView;

    public ActionCardView(Context context) {
        super(context);

        setBackground(null);

        // Children stack in the order they are added: image, overlay spinner, badge spinner,
        // progress ring, then the status view, which draws on top.
        container = new FrameLayout(context);

        image = new AvatarView(context);
        image.setOnClickListener(new ActionClickListener(this));
        container.addView(image, new FrameLayout.LayoutParams(
                ICON_SIZE,
                ICON_SIZE));

        // The overlay and the badge have the same size and are both centred, so they overlap and
        // the badge, added later, draws above the overlay.
        overlayView = new View(context);
        overlayView.setBackground((overlayBackground = new SpinnerDrawable()));

        container.addView(overlayView, new FrameLayout.LayoutParams(
                Dimens.OVERLAY_ICON_SIZE,
                Dimens.OVERLAY_ICON_SIZE,
                Gravity.CENTER));

        badgeView = new View(context);
        badgeView.setBackground((badgeBackground = new SpinnerDrawable()));

        container.addView(badgeView, new FrameLayout.LayoutParams(
                Dimens.OVERLAY_ICON_SIZE,
                Dimens.OVERLAY_ICON_SIZE,
                Gravity.CENTER));

        progressBar = new ProgressRingView(context);
        container.addView(progressBar, new FrameLayout.LayoutParams(
                ICON_SIZE,
                ICON_SIZE));

        playButton = new MessageStatusView(context);
        // The status view sits in the bottom-end corner, inset by SPACING from the end and bottom
        // edges.
        container.addView(playButton, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM,
                0, 0, Dimens.SPACING, Dimens.SPACING));

        addView(container);
    }

    @Override
    public void bind(ChatMessage message,
              boolean sameUser,
              boolean bottomGap,
              boolean forceUpdate) {

        playButton.statusBinder.bindMessage(message, forceUpdate);
        playButton.invalidate();

        // Own messages push the card to the end side and others to the start side; both wrap the
        // content.
        if (message.isOwnMessage()) {
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.END));
        } else {
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.START));
        }

        // The URIs come from the message field, not the bind argument, so that field must already
        // hold the message being bound.
        image.setImageUris(this.message.getThumbUri(), this.message.getInlinePreviewUri());

        // Progress runs first; updateState may enqueue the message, so it runs last.
        updateProgress();
        updateState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance()
                .register(this, EventBus.DOWNLOAD_PROGRESS);
        EventBus.getInstance()
                .register(this, EventBus.videoStateChanged);
        EventBus.getInstance()
                .register(this, EventBus.TRACK_PROGRESS);
        EventBus.getInstance()
                .register(this, EventBus.FILE_PROGRESS);
        EventBus.getInstance()
                .register(this, EventBus.FILE_STATE_CHANGED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release runs while the card is still registered, so playback that uses this card's
        // surface is handled before events stop arriving.
        release();
        EventBus.getInstance()
                .unregister(this, EventBus.DOWNLOAD_PROGRESS);
        EventBus.getInstance()
                .unregister(this, EventBus.videoStateChanged);
        EventBus.getInstance()
                .unregister(this, EventBus.TRACK_PROGRESS);
        EventBus.getInstance()
                .unregister(this, EventBus.FILE_PROGRESS);
        EventBus.getInstance()
                .unregister(this, EventBus.FILE_STATE_CHANGED);
    }

    @Override
    public void release() {
        VideoPlayer player = VideoPlayer.getInstance();
        ChatMessage message = this.message;

        // The player's texture view is cleared only when it is this card's, so a surface owned by
        // another card is left alone.
        if (image.textureView == player.textureView) {
            player.textureView = null;
        }

        int state = player.getPlaybackState(message);

        // Only playback state 2 releases the player; any other state leaves it untouched.
        if (state == 2) {
            player.release(true);
        }
    }

    public final void updateState() {
        if (message == null) {
            return;
        }

        TransferQueue.getInstance();
        ChatMessage message = this.message;

        // 0: not queued yet, 1: media ready, 2: already queued
        int state;

        if (message.isCached()) {
            state = 1;
        } else {
            // Linear scan of the shared queue that matches on chatId and clientId together; the
            // first match wins.
            int index = -1;
            ArrayList<QueueEntry> entries = TransferQueue.entries;
            for (int i = 0; i < entries.size(); i++) {
                ChatMessage queued = entries.get(i).message;
                if (queued.chatId == message.chatId && queued.clientId == message.clientId) {
                    index = i;
                    break;
                }
            }
            state = index != -1 ? 2 : 0;
        }

        switch (state) {
            case 0: {
                // Enqueuing leaves the badge as it is; the badge changes only when a
                // FILE_STATE_CHANGED event for this chatId and clientId runs updateState again.
                TransferQueue.getInstance().enqueue(this.message);
                break;
            }
            case 1: {
                // A cached file needs no badge, so the badge is hidden and its animation is
                // stopped.
                badgeView.setVisibility(View.GONE);
                badgeBackground.stopAll();

                break;
            }
            case 2: {
                // The spin starts before the badge is shown, so it appears already animating.
                badgeBackground.startSpin();
                badgeView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public final void updateProgress() {
        if (message == null) {
            return;
        }

        int state = VideoPlayer.getInstance()
                .getPlaybackState(message);

        // The ring shows for playback states 2 and 3. In any other state it is reset to 0 before
        // it is hidden, so it never reappears with an old value.
        if (state == 2 ||
                state == 3) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }

        VideoPlayer.getInstance().getPlaybackState(message);

        // The centre overlay spins only while sendState is 1; any other value stops it and hides
        // it.
        if (message.sendState == 1) {
            overlayBackground.startSpin();
            overlayView.setVisibility(VISIBLE);
        } else {
            overlayBackground.stopAll();
            overlayView.setVisibility(GONE);
        }
    }

    @Override
    public void setAnimationProgress(float progress) {
        setScale(progress);
    }

    @Override
    public void onEvent(int eventType, Object... args) {
        // args[0] must be a Float for TRACK_PROGRESS. For FILE_PROGRESS, args[0] is matched to the
        // source URI with equals and args[1] is a Float sweep. For FILE_STATE_CHANGED, args[0] and
        // args[1] are Longs compared with chatId and clientId.
        if (eventType == EventBus.videoStateChanged) {
            updateProgress();
        } else if (eventType == EventBus.TRACK_PROGRESS) {
            progressBar.setProgress((Float) args[0]);
        }  else if (eventType == EventBus.FILE_PROGRESS) {
            if (message == null || !args[0].equals(message.getSourceUri())) {
                return;
            }

            badgeBackground.animateSweep((Float) args[1]);
        } else if (eventType == EventBus.FILE_STATE_CHANGED) {
            if (message == null || message.chatId != (Long) args[0] ||
                    message.clientId != (Long) args[1]) {
                return;
            }

            updateState();
        }
    }
}
