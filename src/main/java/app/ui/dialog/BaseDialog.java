package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose window fills the screen without the system dim: the content lays out its own
 * scrim and panel. Subclasses that animate out override dismiss() and call finishDismiss() when
 * the animation has ended to really close the window.
 */
public class BaseDialog extends ActionDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(flags);
        }
    }

    /** Closes the window at once, past any dismiss animation a subclass plays. */
    public void finishDismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
