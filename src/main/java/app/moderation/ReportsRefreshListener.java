package app.moderation;

/**
 * Passed as the reports screen's refresh listener and keeps a reference to that screen.
 */
public final class ReportsRefreshListener implements b.o.a.e_2.h {
    public final ModerationReportsScreen screen;

    public ReportsRefreshListener(ModerationReportsScreen screen) {
        this.screen = screen;
    }
}
