/*
 * Runnable that sets the SoundPlayer's state to stopped (0) and posts a STATE event so that
 * listeners refresh.
 */
package app.core;

public final class ResetCounterTask implements Runnable {

    public final SoundPlayer soundPlayer;

    public ResetCounterTask(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public final void run() {
        soundPlayer.playState = 0;
        EventBus.getInstance().post(EventBus.STATE);
    }

}
