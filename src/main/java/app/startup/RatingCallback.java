/*
 * Handles the choice made in the promo dialog that ShowTelegramPromoTask shows.
 */
package app.startup;

import com.tellaria.StartActivity;

import app.core.ExternalLinks;
import app.core.ObjectStore;
import app.ui.dialog.DialogBuilder;

public final class RatingCallback implements DialogBuilder.Callback {
    
    public final StartActivity activity;
    
    public RatingCallback(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onChoice(int which) {
        StartActivity activity = this.activity;
        // Choice 0 stores "app.telegram.v3" as true and opens the channel; any other choice shows
        // an interstitial instead.
        if (which == 0) {
            ObjectStore.getInstance().putBoolean("app.telegram.v3", true);
            ExternalLinks.openTelegram("example_channel");
        } else {
            activity.showInterstitial();
        }
    }
}
