package com.tellaria;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.sticker.StickerRenderer;
import app.worker.AuthTask;
import app.worker.SessionManager;
import server.StandInServer;

/**
 * The README's start command (mvn -B test -Prun): starts the stand-in server and routes the app to
 * it, launches StartActivity under Robolectric, lets the main looper run, writes the window to
 * target/screen.png and prints the texts on screen. With -Dsigned.in=true it first creates an
 * account through the app's own sign-up (AuthTask and its "auth" request).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Frames run only as the looper's clock is advanced, so endless animations (spinners) end.
        ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The host's media player plays any source as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        StandInServer server = StandInServer.start();
        server.routeApp(RuntimeEnvironment.getApplication());
        if (Boolean.getBoolean("signed.in")) {
            signUp("Alex");
        }
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        idle();
        View decor = controller.get().getWindow().getDecorView();
        int width = 1080, height = 2160;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Texts on screen ==");
        printTexts(decor);
        System.out.println("== Screenshot: target/screen.png ==");
        server.stop();
    }

    /** Runs the app's sign-up task off the main thread, as the join screen does, and waits. */
    static void signUp(String name) throws InterruptedException {
        String code = StickerRenderer.getInstance().buildStickerCode(true);
        Thread thread = new Thread(new AuthTask(SessionManager.getInstance(), name, code, (byte) 1, 25, ""));
        thread.start();
        thread.join(20000);
        idle();
    }

    /** Lets the main looper run its due and delayed work, with time for background answers. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
