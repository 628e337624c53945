package com.tellaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import server.StandInServer;

/**
 * Starts the stand-in server and routes the app to it by its settings, as the README's start
 * command does; starts StartActivity the way Android does and lets the main looper run.
 */
public class AppRule extends ExternalResource {
    public StandInServer server;
    public ActivityController<StartActivity> controller;

    @Override
    protected void before() {
        // Frames run only as the looper's clock is advanced, so endless animations (spinners) end.
        ShadowChoreographer.setPaused(true);
        server = StandInServer.start();
        server.routeApp(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StartActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        AppLauncher.idle();
        return controller.get();
    }

    /** Lets the main looper run, with time for background answers (AppLauncher.idle). */
    public void idle() throws InterruptedException {
        AppLauncher.idle();
    }

    /** Creates an account through the app's own sign-up task and returns its user id. */
    public long signUp(String name) throws InterruptedException {
        AppLauncher.signUp(name);
        return app.worker.SessionManager.getInstance().userId;
    }

    /** True when a shown TextView under the activity's window reads text. */
    public boolean shows(String text) {
        return find(controller.get().getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
