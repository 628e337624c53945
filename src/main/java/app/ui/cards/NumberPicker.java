package app.ui.cards;

import android.content.Context;
import android.widget.EditText;

import app.controller.ThemeManager;

/**
 * The platform number picker in the app's colors: the wheel shows the values between the minimum
 * and the maximum and getValue() returns the one picked. Values are picked, not typed.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** Told about each new value; the default does nothing. */
    public interface ValueChangeListener extends android.widget.NumberPicker.OnValueChangeListener {
        @Override
        default void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
        }
    }

    public NumberPicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        int color = ThemeManager.getInstance().primaryColor;
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** Picks value, kept within the bounds; when notify is set the listener hears the change. */
    public void setValue(int value, boolean notify) {
        int old = getValue();
        int clamped = Math.max(getMinValue(), Math.min(getMaxValue(), value));
        setValue(clamped);
        if (notify && listener != null && old != clamped) {
            listener.onValueChange(this, old, clamped);
        }
    }

    public ValueChangeListener listener;

    public void setOnValueChangedListener(ValueChangeListener listener) {
        this.listener = listener;
        super.setOnValueChangedListener(listener);
    }
}
