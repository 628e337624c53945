/*
 * Prepares the sign-up flow and keeps its answers in the "join" preferences. The first
 * construction in a process sets up those preferences and starts background work: unzipping l.zip
 * into an empty SVG cache folder, downloading p.mp4 when it is missing or empty, and queuing a
 * StickerCacheTask. After that, the setters and getters read and write name, sex, date and age,
 * and removeActiveJoin wipes them.
 */
package app.controller;

import android.text.TextUtils;
import android.util.Log;

import app.core.AppUtils;
import app.core.PrefsStore;
import app.net.DownloadTask;
import app.requests.RequestManager;
import app.sticker.StickerCacheTask;
import app.sticker.StickerRenderer;
import app.sticker.SvgCache;
import app.sticker.UnzipTask;
import app.util.Helpers;
import app.worker.SessionManager;

import com.tellaria.Application;

import java.io.File;

public class JoinController {

    public static volatile JoinController instance = null;
    public static PrefsStore prefs;
    public static boolean videoCached;

    public JoinController() {
        // prefs also serves as a once-per-process guard, so a second constructor call skips all of
        // this setup.
        if (prefs == null) {
            prefs = new PrefsStore("join");
            final File cacheFolder = SvgCache.getInstance().getCacheFolder();

            // Unzip the SVGs if the existing cache folder is empty
            boolean unzip = false;
            // A missing folder is never unzipped into; only an existing folder with no entries, or
            // one whose listing returns null, starts the unzip.
            if (cacheFolder.exists()) {
                String[] files = cacheFolder.list();
                if (files == null || files.length == 0) {
                    unzip = true;
                }
            }
            if (unzip) {
                File destination = new File(cacheFolder, "l.zip");
                AppUtils.logger.post(new UnzipTask(destination, cacheFolder));
            }

            File videoFile = new File(Application.context.getCacheDir(), "p.mp4");

            // After a download, the follow-up SetJoinedTask sets videoCached; a file that is
            // already present with content sets it right away.
            if (!videoFile.exists() || videoFile.length() <= 0) {
                RequestManager.getInstance().queue.post(new DownloadTask(buildVideoUrl(), videoFile, new SetJoinedTask(JoinController.this)));
            } else {
                if (!JoinController.videoCached) {
                    JoinController.videoCached = true;
                }
            }

            StickerRenderer renderer = StickerRenderer.getInstance();
            AppUtils.logger.post(new StickerCacheTask(renderer));
        }
    }

    public static JoinController getInstance() {
        synchronized (JoinController.class) {
            if (instance == null) {
                instance = new JoinController();
            }
        }

        return instance;
    }

    /**
     * Called once a session is saved: the sign-up answers kept while joining (name, sex, date,
     * age) are dropped, so a later sign-up starts empty.
     */
    public void removeActiveJoin() {
        prefs.clear2();
    }

    public byte getSex() {
        // 3 is returned when no sex has been stored.
        return (byte) prefs.prefs.getInt("sex", 3);
    }

    public String getDate() {
        String date = prefs.prefs.getString("date", "").trim();

        // The date is trimmed and kept to at most ten characters, so "2001-05-17T00:00" becomes
        // "2001-05-17".
        if (date.length() > 10) {
            date = date.substring(0, 10);
        }

        return date;
    }

    public final String buildVideoUrl() {
        StringBuilder sb = new StringBuilder(SessionManager.getInstance().getBaseUrl());
        sb.append("/api/static?name=p");
        // When HEVC decoding is supported, the URL ends in "/api/static?name=p.h265.mp4".
        if (CodecSupport.getInstance().isHevcSupported()) {
            sb.append(".h265");
        } else if (CodecSupport.getInstance().isHevcSupported()) {
            sb.append(".h264");
        }
        sb.append(".mp4");

        return sb.toString();
    }

    public void setAge(int age) {
        Helpers.storeIntPref(prefs.prefs, "age", age);

        if (age == 0) {
            // clearing the age also clears the date
            setDate("");
        }
    }

    public void setName(String s) {
        // A null or empty name is ignored, so any stored name stays.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        prefs.prefs.edit().putString("name", s).apply();
    }

    public void setDate(String date) {
        Log.d("JoinController", "date: " + date);
        prefs.prefs.edit().putString("date", date).apply();
    }

}
