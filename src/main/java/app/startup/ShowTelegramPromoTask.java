/*
 * Shows a confirm dialog with the Telegram icon, a fixed promotional message and OK and Cancel
 * buttons, and passes the user's choice to RatingCallback.
 */
package app.startup;

import com.tellaria.R;
import com.tellaria.StartActivity;

import app.ui.dialog.DialogBuilder;

public final class ShowTelegramPromoTask implements Runnable {
    
    public final StartActivity activity;
    
    public ShowTelegramPromoTask(StartActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        StartActivity activity = this.activity;
        String text = "Эксклюзив скоро в нашем Telegram канале!\nПодпишись чтобы не пропустить";
        DialogBuilder.ConfirmDialogBuilder dialog = new DialogBuilder.ConfirmDialogBuilder(activity, R.drawable.ic_telegram);
        dialog.setMessage(text);
        dialog.setButtons(R.string.ok, R.string.cancel);
        // The callback is set before show so that the dialog has it from its first display.
        dialog.callback = new RatingCallback(activity);
        
        dialog.show();
    }
}
