package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;


/**
 * Base of the app's own dialogs: an untitled, transparent, full-window dialog whose content draws
 * everything itself. It remembers whether it may be cancelled and whether a tap outside its content
 * closes it (read from the theme once, see DialogTouchCloseListener).
 */
public class ActionDialog extends android.app.Dialog {

    /** Delay before a dialog shown from a list is polled for its content, in ms. */
    public static final int SHOW_DELAY = 150;
    /** Delay between polls of a dialog waiting for its content, in ms. */
    public static final int POLL_DELAY = 100;
    /** Delay before the window size is checked after a show, in ms. */
    public static final int checkDelay = 300;
    /** Window flags shared by the app's dialogs. */
    public static int flags = 0;
    /** Duration of the sheet slide, in ms; AppStartupTask sets it from resources (0 turns it off). */
    public static int slideDuration = 250;

    public boolean cancelable = true;
    public boolean closeOnTouchOutside = true;
    public boolean attrLoaded;

    public ActionDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }
        closeOnTouchOutside = cancel;
        attrLoaded = true;
    }
}
