package app.dialogs;

import android.view.View;

import com.tellaria.Application;
import com.tellaria.R;

import app.billing.BillingManager;
import app.controller.PremiumController;
import app.ui.dialog.OrderDialog;

/**
 * Runs on the payment sheet's pay thread for one item ("new_chat", "second_chances" ...): syncs the
 * store's purchases when billing is connected, then checks whether the account now holds a credit
 * for the item. On the main thread the sheet swaps its spinner for the result; with a credit the
 * sheet's onFinished runs (it opens what was paid for), without one an error is shown. Billing
 * that is unavailable never yields a credit.
 */
public class PaymentTask implements Runnable {
    public final OrderDialog sheet;
    public final String item;

    public PaymentTask(OrderDialog sheet, String item) {
        this.sheet = sheet;
        this.item = item;
    }

    /**
     * The premium counter the item draws on: "new_chat" uses "post_create_chat", "like"
     * "send_like", others their own
     * key.
     */
    public static String counterKey(String item) {
        return "new_chat".equals(item) ? "post_create_chat" : "like".equals(item) ? "send_like" : item;
    }

    public static boolean hasCredit(String item) {
        return PremiumController.prefs.prefs.getInt(counterKey(item), 0) > 0;
    }

    @Override
    public void run() {
        try {
            BillingManager billing = BillingManager.getInstance();
            if (billing.billingClient != null && billing.isBillingReady()) {
                billing.queryPurchases();
            }
        } catch (Throwable t) {
            Application.logError(t);
        }
        final boolean paid = hasCredit(item);
        Application.postDelayed(() -> showResult(paid), 0L);
    }

    public final void showResult(boolean paid) {
        OrderDialog sheet = this.sheet;
        sheet.progressView.setVisibility(View.GONE);
        sheet.progressLabel.setVisibility(View.GONE);
        if (paid) {
            Runnable done = sheet.onFinished;
            sheet.onFinished = null;
            sheet.dismiss();
            if (done != null) {
                done.run();
            }
        } else {
            sheet.resultIcon.setVisibility(View.VISIBLE);
            sheet.resultText.setVisibility(View.VISIBLE);
            sheet.resultText.setText(R.string.unknown_error);
            sheet.onFinished = null;
        }
    }
}
