/*
 * Listens to a NumberPicker while holding a context and a text view; BlockUserDialog hands it the
 * clock label of its hour picker.
 */
package app.ui.dialog;

import android.content.Context;

import app.ui.cards.ChildView;
import app.ui.cards.NumberPicker;

public final class ValueChangeListener implements NumberPicker.ValueChangeListener {
    public final Context context;
    public final ChildView statusText;

    public ValueChangeListener(Context context, ChildView statusText) {
        this.context = context;
        this.statusText = statusText;
    }
}
