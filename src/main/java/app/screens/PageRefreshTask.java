/*
 * Shows StartScreen's page tips for whichever page the pager shows at the moment the task runs.
 */
package app.screens;

public final class PageRefreshTask implements Runnable {
    public final StartScreen pager;

    public PageRefreshTask(StartScreen pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        StartScreen screen = this.pager;
        screen.showPageTips(screen.pager.getCurrentItem());
    }
}
