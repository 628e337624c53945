package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.tellaria.R;

/**
 * A plain message with one "ok" button, for notices the activity shows.
 */
public class InfoDialog {
    public final Context context;

    public InfoDialog(Context context) {
        this.context = context;
    }

    public void show(CharSequence title, CharSequence message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
