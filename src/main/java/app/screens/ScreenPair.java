/*
 * Immutable pair that holds a premium item and the start activity together as one value.
 */
package app.screens;

import com.tellaria.StartActivity;

public final class ScreenPair {
    public final PremiumMoreScreen.PremiumItem left;
    public final StartActivity right;

    public ScreenPair(PremiumMoreScreen.PremiumItem left, StartActivity right) {
        this.left = left;
        this.right = right;
    }
}
