package app.moderation;

import app.controller.LoadBlocksTask;
import app.controller.ModerationController;

/**
 * Passed as the reports screen's refresh listener and keeps a reference to that screen.
 */
public final class ReportsRefreshListener implements b.o.a.e_2.h {
    public final ModerationReportsScreen screen;

    public ReportsRefreshListener(ModerationReportsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a() {
        // Loads the reports again; BLOCKS_LOADED merges the new ones and stops the spinner.
        ModerationController.moderationPrefs.post(LoadBlocksTask.INSTANCE);
    }
}
