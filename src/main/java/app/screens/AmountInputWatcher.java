/*
 * Re-evaluates SendTokenScreen's send view after each edit of the amount field, passing true to
 * setLoading only when the amount is positive and within the current token balance.
 */
package app.screens;

import app.controller.PremiumController;
import app.core.AppUtils;
import app.ui.cards.CounterEditText;

public class AmountInputWatcher implements CounterEditText.EditListener {

    public final SendTokenScreen screen;

    public AmountInputWatcher(SendTokenScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextEdited() {
        // sendButton is assigned after amountInput in createContent, so this watcher can run while
        // it is still null.
        if (this.screen.sendButton == null) {
            return;
        }

        int amount = AppUtils.parseInt(this.screen.amountInput.getTextString());

        // Example with a balance of 10: amount 10 gives true, while 11 or 0 gives false.
        this.screen.sendButton.setLoading(amount > 0 && PremiumController.getInstance().getTokens() >= amount);
    }
}
