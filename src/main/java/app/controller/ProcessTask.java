/*
 * Runs a FetchTask built with the given value and, once execute returns, calls usePinPost on the
 * PremiumController, both on the thread that runs this task.
 */
package app.controller;

import app.task.FetchTask;

public final class ProcessTask implements Runnable {
    public final PremiumController controller;
    public final int value;

    public ProcessTask(PremiumController premiumController, int value) {
        this.controller = premiumController;
        this.value = value;
    }

    @Override
    public final void run() {
        PremiumController premiumController = this.controller;
        int n = this.value;

        new FetchTask(n).execute();
        premiumController.usePinPost();
    }
}
