package app.controller;

import com.tellaria.Application;

import app.chat.items.Profile;

import java.util.Collections;

/**
 * Runs on the user database's sync queue: writes one changed profile to disk after the cache and
 * the events were already updated.
 */
public final class SaveUserTask implements Runnable {
    public final UserDatabase database;
    public final Profile user;

    public SaveUserTask(UserDatabase database, Profile user) {
        this.database = database;
        this.user = user;
    }

    @Override
    public void run() {
        // A profile dropped or replaced in the cache since (deleteUser, a fresh load) is stale: an
        // old partial profile must not overwrite or re-insert the row (own age lost after sign-up).
        // Checked and written under the database's lock, which deleteUser holds from its row delete
        // to its reload, so the write cannot land between the two.
        synchronized (database) {
            if (database.userCache.get(user.getId()) != user) {
                return;
            }
            try {
                database.saveUsers(Collections.singletonList(user));
            } catch (Throwable error) {
                Application.logError(error);
            }
        }
    }
}
