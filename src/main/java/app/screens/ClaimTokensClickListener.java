/*
 * On click, sends the entered token amount for the screen's tokenId, lowers the stored token count
 * by the same amount and posts tokensChanged, then always leaves the screen.
 */
package app.screens;

import android.view.View;

import app.core.AppUtils;
import app.core.EventBus;
import app.core.PrefsStore;
import app.controller.PremiumController;
import app.requests.SendTokensRequest;
import app.util.Helpers;

public final class ClaimTokensClickListener implements View.OnClickListener {
    public final SendTokenScreen sendTokenScreen;

    public ClaimTokensClickListener(SendTokenScreen sendTokenScreen) {
        this.sendTokenScreen = sendTokenScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SendTokenScreen tokenScreen = this.sendTokenScreen;
        PremiumController premiumController = PremiumController.getInstance();
        long userId = tokenScreen.tokenId;
        int amount = AppUtils.parseInt(tokenScreen.amountInput.getTextString());
        // A parsed amount of zero sends nothing and leaves the stored balance alone, but the
        // screen still closes.
        if (amount != 0) {
            new SendTokensRequest(userId, amount).execute();

            PrefsStore prefs = PremiumController.prefs;
            // The local balance changes without waiting for the request: a balance of 50 minus an
            // amount of 20 stores 30 under "tokens".
            int tokens = premiumController.getTokens() - amount;
            Helpers.commitIntPref(prefs.prefs, "tokens", tokens).post(EventBus.tokensChanged);
        }

        tokenScreen.navigateBack();
    }

}
