package app.screens;

import android.view.View;
import android.widget.Toast;

import com.tellaria.R;

import app.ui.cards.CounterEditText;

/**
 * Click on the birth date field of the profile form: names what the field takes in a short toast
 * and opens the keyboard on it.
 */
public final class DateEditToastListener implements View.OnClickListener {
    public static final DateEditToastListener instance = new DateEditToastListener();

    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(), R.string.join_date_birth, Toast.LENGTH_SHORT).show();
        if (view instanceof CounterEditText)
            ((CounterEditText) view).setKeyboardVisible(true);
    }
}
