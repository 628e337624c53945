package app.dialogs;

import android.view.View;

import com.tellaria.Application;
import com.tellaria.R;

import app.billing.BillingManager;
import app.chat.data.Envelope;
import app.controller.PremiumController;
import app.requests.OrderPriceRequest;
import app.requests.OrderRequest;
import app.ui.dialog.OrderDialog;
import app.worker.SessionManager;

/**
 * Runs on the payment sheet's pay thread for one item ("new_chat", "second_chances" ...): syncs the
 * store's purchases when billing is connected, then checks whether the account now holds a credit
 * for the item. Without one, the item's price and the account's tokens fill the sheet's rows; with
 * too few tokens the warning (which opens "get more") shows, otherwise Buy orders the item from the
 * server, which spends the tokens and grants it. On the main thread the sheet swaps its spinner for
 * the result; with a credit the sheet's onFinished runs (it opens what was paid for), without one
 * an error is shown. Billing that is unavailable never yields a credit.
 */
public class PaymentTask implements Runnable {
    public final OrderDialog sheet;
    public final String item;

    public PaymentTask(OrderDialog sheet, String item) {
        this.sheet = sheet;
        this.item = item;
        // Made on the main thread: the rows, the warning and Buy wait for the price.
        sheet.tokensContainer.setVisibility(View.GONE);
        sheet.warningText.setVisibility(View.GONE);
        sheet.buyButton.dim();
        sheet.buyButton.setOnClickListener(null);
    }

    /**
     * The premium counter the item draws on: "new_chat" uses "post_create_chat", "like"
     * "send_like", others their own
     * key.
     */
    public static String counterKey(String item) {
        return "new_chat".equals(item) ? "post_create_chat" : "like".equals(item) ? "send_like" : item;
    }

    /**
     * Counted items hold a credit while their counter is above 0; features ("verification",
     * "avatar<id>") while the session's tags name them.
     */
    public static boolean hasCredit(String item) {
        if ("verification".equals(item) || item.startsWith("avatar")) {
            return SessionManager.getInstance().hasTag(item);
        }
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
        if (hasCredit(item)) {
            Application.postDelayed(() -> showResult(true), 0L);
            return;
        }
        final int price = new OrderPriceRequest(item).execute();
        SessionManager.getInstance().refresh(false);
        Application.postDelayed(() -> showOrder(price), 0L);
    }

    /**
     * Fills the token, price and total rows; a price of 0 means the order can't be made.
     */
    public final void showOrder(int price) {
        OrderDialog sheet = this.sheet;
        if (price <= 0) {
            showResult(false);
            return;
        }
        sheet.progressView.setVisibility(View.GONE);
        sheet.progressLabel.setVisibility(View.GONE);
        int tokens = PremiumController.getInstance().getTokens();
        setRow(sheet.tokenRow, R.string.order_tokens, tokens);
        setRow(sheet.priceRow, R.string.order_price, price);
        setRow(sheet.totalRow, R.string.order_total, tokens - price);
        sheet.tokensContainer.setVisibility(View.VISIBLE);
        if (tokens < price) {
            sheet.warningText.setVisibility(View.VISIBLE);
        } else {
            sheet.buyButton.undim();
            sheet.buyButton.setOnClickListener(v -> buy());
        }
    }

    public static void setRow(OrderDialog.OrderRow row, int label, int value) {
        row.labelText.setText(label);
        row.valueText.setText(String.valueOf(value));
    }

    /**
     * Buy: the order goes to the server on the pay thread; its session answer brings the credit.
     */
    public final void buy() {
        OrderDialog sheet = this.sheet;
        sheet.buyButton.dim();
        sheet.buyButton.setOnClickListener(null);
        sheet.progressView.setVisibility(View.VISIBLE);
        sheet.progressLabel.setVisibility(View.VISIBLE);
        sheet.payThread.post(() -> {
            Envelope session = new OrderRequest(item).execute();
            if (session != null) {
                SessionManager.getInstance().applyResponse(session);
            }
            final boolean paid = hasCredit(item);
            Application.postDelayed(() -> showResult(paid), 0L);
        });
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
