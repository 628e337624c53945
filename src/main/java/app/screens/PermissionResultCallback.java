/*
 * Dialog callback for one PremiumMoreScreen item. When choice 1 is picked and the item has an ad,
 * it shows that ad on the screen's StartActivity, passing a ScreenPair built from the item and the
 * activity as the callback. Any other choice, or an item without an ad, does nothing.
 */
package app.screens;

import com.tellaria.StartActivity;

import app.ui.dialog.DialogBuilder;

public final class PermissionResultCallback implements DialogBuilder.Callback {
    public final PremiumMoreScreen screen;
    public final PremiumMoreScreen.PremiumItem item;

    public PermissionResultCallback(PremiumMoreScreen screen, PremiumMoreScreen.PremiumItem item)
    {
        this.screen = screen;
        this.item = item;
    }

	@Override
    public final void onChoice(int which)
    {
        PremiumMoreScreen screen = this.screen;
        PremiumMoreScreen.PremiumItem item = this.item;

        if (which == 1) {
            StartActivity activity = screen.getStartActivity();

            if (item.hasAd()) {
                ScreenPair callback = new ScreenPair(item, activity);
                item.ad.show(activity, callback);
            }
        }
    }
}
