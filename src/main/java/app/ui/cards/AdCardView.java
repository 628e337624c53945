package app.ui.cards;

import android.content.Context;

import com.widget.FrameLayout;

import app.chat.data.Request;
import app.controller.NativeAdCache;
import app.controller.ThemeManager;

/**
 * The ad shown in place of a profile on an empty deck card. setAds takes the next native ad from
 * NativeAdCache and shows the view while it holds one; with none cached (ads not allowed, or none
 * delivered) the view stays hidden and the cache is asked to load more. clearAds drops the shown
 * ad and hides the view.
 */
public class AdCardView extends FrameLayout {
    /** The card table the ad stands in for (null for an empty card). */
    public Request source;
    public NativeAdCache.CachedAd ad;

    public AdCardView(Context context) {
        super(context);
        setBackgroundColor(ThemeManager.getInstance().iconTint);
    }

    public void setAds(Request source) {
        this.source = source;
        NativeAdCache cache = NativeAdCache.getInstance();
        ad = null;
        if (cache.adsAllowed() && !cache.ads.isEmpty()) {
            ad = cache.ads.remove(0);
        }
        // Keeps the cache topped up for the next empty card.
        cache.preload();
        setVisibility(ad != null ? VISIBLE : GONE);
    }

    public void clearAds() {
        ad = null;
        source = null;
        setVisibility(GONE);
    }
}
