package app.ui.dialog;

import android.content.Context;

import app.dialog.ChoiceDialog;

/**
 * The activity's options sheet (StartActivity.confirmDialog): rows added with addItem, the chosen
 * index going to the listener (see ChoiceDialog). A comment row's menu fills it with "delete" and
 * "scope".
 */
public class OptionsDialog extends ChoiceDialog {
    public OptionsDialog(Context context) {
        super(context);
    }
}
