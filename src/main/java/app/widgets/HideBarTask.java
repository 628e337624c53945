package app.widgets;

import app.ui.cards.SlideBar;

/**
 * Posted 2500 ms after the new-message bar slid in: slides the bar out again.
 */
public class HideBarTask implements Runnable {
    public final SlideBar bar;

    public HideBarTask(SlideBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.hideRunnable = null;
        bar.dismiss();
    }
}
