/*
 * A single shared pull-to-refresh listener: each refresh gesture asks the shared TaskRunner to
 * refresh, with its flag set to true.
 */
package app.ui.tabs;

import app.tasks.TaskRunner;
import app.ui.cards.RefreshLayout;

/**
 * Pull-to-refresh listener.
 */
public final class AuthChangeListener implements RefreshLayout.RefreshLayoutListener {

    public static final AuthChangeListener INSTANCE = new AuthChangeListener();

    @Override
    public final void onRefresh() {

        int state = NotificationsScreen.screenState;
        TaskRunner.getInstance().refresh(true);
    }
}
