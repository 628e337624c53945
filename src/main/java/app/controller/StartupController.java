/*
 * Lazily created singleton whose constructor calls fetchConfig. fetchConfig posts a
 * SafetyWorldsLoader on the AppUtils.logger queue, but only when the session is not incomplete.
 */
package app.controller;

import app.chat.items.WordFilter;
import app.core.AppUtils;
import app.worker.SessionManager;

public class StartupController {

    public static volatile StartupController instance = null;
    public static WordFilter config = null;

    public StartupController() {
        fetchConfig();
    }

    public static StartupController getInstance() {
        synchronized (StartupController.class) {
            if (instance == null) {
                instance = new StartupController();
            }
        }
        return instance;
    }

    public final void fetchConfig() {
        SessionManager sessionManager = SessionManager.getInstance();
        // With an incomplete session nothing is posted, and because getInstance constructs only
        // once, only a later direct fetchConfig call posts the loader.
        if (sessionManager.isIncomplete()) {
            return;
        }

        AppUtils.logger.post(new SafetyWorldsLoader(this));
    }

}
