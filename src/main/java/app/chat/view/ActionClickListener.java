/*
 * Handles a tap on a video card by reading the shared VideoPlayer singleton's playback state for
 * the card's message, then taking one of four paths: pause, resume an already prepared player,
 * queue an uncached message for transfer, or build a fresh MediaPlayer from the message's cache
 * file. The new player is stored on the singleton before it is prepared. Every async callback
 * checks that player.mediaPlayer is still its own instance, so callbacks from a player that a
 * later tap replaced do nothing.
 */
package app.chat.view;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.tellaria.Application;

import app.chat.message.ChatMessage;
import app.chat.transfer.TransferQueue;
import app.core.VideoPlayer;
import app.ui.cards.AvatarView;

/**
 * Tap on a video card: pauses the video when it plays, resumes it when it is paused, and otherwise
 * plays the message's video from its cache file inside the card, looping; a video not downloaded
 * yet is queued for download first (the card shows the download state).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final ActionCardView card;

    public ActionClickListener(ActionCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        final ChatMessage message = card.message;
        if (message == null) {
            return;
        }
        final VideoPlayer player = VideoPlayer.getInstance();
        int state = player.getPlaybackState(message);

        if (state == 2 || state == 3) {
            player.pause(false);
            return;
        }

        final AvatarView image = card.image;
        // The texture view is attached only once; adding a view that already has a parent would
        // throw IllegalStateException.
        if (image.textureView.getParent() == null) {
            image.addView(image.textureView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // With state 4 and an existing player, the tap resumes that player if it is prepared, and
        // otherwise returns without building a second one.
        if (state == 4 && player.mediaPlayer != null) {
            if (player.prepared) {
                player.setTextureView(image.textureView, new Runnable() {
                    @Override
                    public void run() {
                        player.attachSurface();
                        player.play();
                    }
                });
            }
            return;
        }

        if (!message.isCached()) {
            TransferQueue.getInstance().enqueue(message);
            return;
        }

        // release runs before the new player is assigned, so it releases the previous player and
        // never this one.
        player.release(true);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player.mediaPlayer = mediaPlayer;
        player.currentSource = message;
        try {
            mediaPlayer.setDataSource(message.getCacheFile().getPath());
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (player.mediaPlayer != mp) {
                        return;
                    }
                    player.prepared = true;
                    player.setTextureView(image.textureView, new Runnable() {
                        @Override
                        public void run() {
                            // The check is repeated because this Runnable may run after another
                            // tap has replaced player.mediaPlayer.
                            if (player.mediaPlayer != mp) {
                                return;
                            }
                            player.attachSurface();
                            player.play();
                        }
                    });
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // report completion.
                    if (player.mediaPlayer == mp) {
                        player.release(true);
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Throwable error) {
            Application.logError(error);
            player.release(true);
            return;
        }
        player.refreshTimer();
    }
}
