/*
 * MediaPlayer error callback that stops the shared SoundPlayer on any error code.
 */
package app.core;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final SoundPlayer soundPlayer;

    public ErrorListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        soundPlayer.stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }

}
