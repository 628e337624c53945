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
        try {
            database.saveUsers(Collections.singletonList(user));
        } catch (Throwable error) {
            Application.logError(error);
        }
    }
}
