package app.ui.cards;

/**
 * The 260 ms tick of LoadingDotsView: advances the trailing dots, which schedules the next tick.
 */
public final class DotsRunnable implements Runnable {
    public final LoadingDotsView owner;

    public DotsRunnable(LoadingDotsView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A tick replaced by a newer one (or cancelled on detach) does nothing.
        if (owner.dotsRunnable != this) {
            return;
        }
        owner.advanceDots();
    }
}
