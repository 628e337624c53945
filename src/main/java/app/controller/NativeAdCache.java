package app.controller;

import java.util.ArrayList;
import java.util.List;

import app.worker.SessionManager;

/**
 * Native ads loaded ahead for the main screen's lists. preload asks for more while the cache is
 * short; moderators and accounts without ads (premium "ads" flag off) get none. The activity
 * destroys the cached ads when it goes away. With no ad network in this build nothing is ever
 * delivered, so the list stays empty.
 */
public class NativeAdCache {
    public static final int CACHE_SIZE = 3;
    public static volatile NativeAdCache instance;

    public final List<CachedAd> ads = new ArrayList<>();
    public int requested = 0;

    public static NativeAdCache getInstance() {
        NativeAdCache local = instance;
        if (local == null) {
            synchronized (NativeAdCache.class) {
                local = instance;
                if (local == null) {
                    instance = local = new NativeAdCache();
                }
            }
        }
        return local;
    }

    public boolean adsAllowed() {
        return !SessionManager.getInstance().moderator
                && PremiumController.prefs.prefs.getBoolean("ads", true);
    }

    /**
     * Counts the ads still to ask for, so the cache holds at most CACHE_SIZE ads or requests.
     */
    public void preload() {
        if (!adsAllowed()) {
            requested = 0;
            return;
        }
        requested = Math.max(0, CACHE_SIZE - ads.size());
    }

    /**
     * Called by a loader with a delivered ad; the pending count drops by one.
     */
    public void onAdLoaded(d.e1.b.b.a.b0.c_2 nativeAd) {
        if (requested > 0) {
            requested--;
        }
        ads.add(new CachedAd(nativeAd));
    }

    public static class CachedAd {
        public final d.e1.b.b.a.b0.c_2 nativeAd;

        public CachedAd(d.e1.b.b.a.b0.c_2 nativeAd) {
            this.nativeAd = nativeAd;
        }
    }
}
