package app.account;

import app.core.EventBus;

/**
 * Tells the screens that the signed-in account changed (a new sign-up or an imported account
 * file), so those watching the session re-read it.
 */
public final class SessionObserver {
    public static final SessionObserver instance = new SessionObserver();

    public static SessionObserver getInstance() {
        return instance;
    }

    public void onSessionChanged() {
        EventBus.getInstance().post(EventBus.SESSION_UPDATED);
    }
}
