package app.controller;

import app.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads ready to be placed in the feed. FeedAdapter takes them from ads one at a time and
 * calls loadMore when the pool is empty. loadMore moves the ads NativeAdCache has received into
 * the pool and asks the cache to preload more; with no ad network nothing is ever received, so
 * the pool stays empty and the feed shows no ad rows.
 */
public class AdPool {
    public static volatile AdPool instance;

    public final List<NativeAd> ads = new ArrayList<>();

    public static AdPool getInstance() {
        AdPool local = instance;
        if (local == null) {
            synchronized (AdPool.class) {
                local = instance;
                if (local == null) {
                    instance = local = new AdPool();
                }
            }
        }
        return local;
    }

    public void loadMore() {
        NativeAdCache cache = NativeAdCache.getInstance();
        if (!cache.adsAllowed()) {
            return;
        }
        while (!cache.ads.isEmpty()) {
            NativeAdCache.CachedAd cached = cache.ads.remove(0);
            if (cached != null && cached.nativeAd != null) {
                ads.add(new NativeAd(cached.nativeAd));
            }
        }
        cache.preload();
    }
}
