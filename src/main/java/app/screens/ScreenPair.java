package app.screens;

import app.ads.AdLoader;

/**
 * Immutable pairing of a premium item with an ad loader. Both fields are final.
 */
public final class ScreenPair {
    public final PremiumMoreScreen.PremiumItem left;
    public final AdLoader right;

    public ScreenPair(PremiumMoreScreen.PremiumItem left, AdLoader right) {
        this.left = left;
        this.right = right;
    }
}
