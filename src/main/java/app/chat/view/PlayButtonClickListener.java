/*
 * Drives the shared SoundPlayer singleton from a voice message's play button. It chooses by
 * whether this message owns the live MediaPlayer and by playState: pause, ignore a tap while
 * loading, resume, or replace the player. Each state change writes playState and posts
 * EventBus.STATE, and the progress timer is started or cancelled alongside it. A new player is
 * stored on the singleton before prepareAsync, and each callback checks that it is still
 * player.mediaPlayer, so late callbacks from a replaced instance are ignored.
 */
package app.chat.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.tellaria.Application;

import app.chat.message.ChatMessage;
import app.core.EventBus;
import app.core.SoundPlayer;

/**
 * Play button of a voice message: pauses it while it plays, resumes it when it was paused, and
 * otherwise stops whatever plays and starts this message (its cached file, else its address).
 * SoundPlayer's state goes 1 while loading and 2 while playing, 0 when paused or stopped; each
 * change is posted as STATE, and the progress timer runs while playing.
 */
public final class PlayButtonClickListener implements View.OnClickListener {
    public final AudioPlayerView owner;

    public PlayButtonClickListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final ChatMessage message = owner.message;
        if (message == null) {
            return;
        }
        final SoundPlayer player = SoundPlayer.getInstance();
        // The message must match by equals and a MediaPlayer must exist; if there is no player,
        // the tap falls through to a fresh start.
        boolean current = message.equals(player.currentMessage) && player.mediaPlayer != null;

        if (current && player.playState == 2) {
            try {
                player.mediaPlayer.pause();
            } catch (Throwable error) {
                Application.logError(error);
            }
            // playState and the event are updated even when pause threw, so the button shows
            // paused either way.
            player.playState = 0;
            EventBus.getInstance().post(EventBus.STATE);
            player.cancelTimer();
            return;
        }
        // A tap during preparation is ignored rather than starting a second player for the same
        // message.
        if (current && player.playState == 1) {
            return;
        }
        if (current) {
            try {
                player.mediaPlayer.start();
                player.playState = 2;
                EventBus.getInstance().post(EventBus.STATE);
                player.startProgressTimer();
            } catch (Throwable error) {
                Application.logError(error);
                // If resume throws, playState stays unchanged and stop is called instead of
                // keeping the failed player.
                player.stop();
            }
            return;
        }

        Uri source = message.getSourceUri();
        if (source == null) {
            return;
        }
        // stop runs before the fields below are overwritten, so it tears down the previous
        // message's player.
        player.stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player.mediaPlayer = mediaPlayer;
        player.currentMessage = message;
        // State 1 and its event go out before setDataSource, so the button can show loading while
        // preparation runs in the background.
        player.playState = 1;
        EventBus.getInstance().post(EventBus.STATE);
        try {
            mediaPlayer.setDataSource(Application.context, source);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (player.mediaPlayer != mp) {
                        return;
                    }
                    // Playback starts as soon as preparation finishes, with no separate play call.
                    mp.start();
                    player.playState = 2;
                    EventBus.getInstance().post(EventBus.STATE);
                    player.startProgressTimer();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion or error, stop runs only when this is still the current
                    // player; returning true from onError keeps completion from also being
                    // reported.
                    if (player.mediaPlayer == mp) {
                        player.stop();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (player.mediaPlayer == mp) {
                        player.stop();
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Throwable error) {
            Application.logError(error);
            player.stop();
        }
    }
}
