package app.controller;

import android.text.TextUtils;

import app.worker.SessionManager;

/**
 * Runs on the main thread when the signed-in user's profile is cached: keeps the user's sticker
 * code with the session, so it is at hand before the profile is loaded on the next start.
 */
public final class UpdateCodeTask implements Runnable {
    public final String code;

    public UpdateCodeTask(String code) {
        this.code = code;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        SessionManager.getInstance().prefs.prefs.edit().putString("code", code).apply();
    }
}
