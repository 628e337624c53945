/*
 * Builds a small form for opening a user by numeric id: an input, a divider line and an open
 * button, stacked vertically and centred in a KeyboardFrameLayout. The button's
 * OpenUserClickListener reads the input when tapped, so the screen keeps no state of its own.
 */
package app.moderation;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.KeyboardFrameLayout;

import app.core.Dimens;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.controller.ThemeManager;

// Поиск профиля по id
public class ModerationSearchScreen extends ModerationListBase {
    @Override
    public CharSequence getTitle() {
        return Application.context.getString(R.string.search);
    }

    @Override
    public String getScreenName() {
        return "ModerationSearchScreen";
    }

    @Override
    public View createContent() {
        final KeyboardFrameLayout layout = new KeyboardFrameLayout(this.context);
        final FormLayout searchContainer = new FormLayout(this.context);

        searchContainer.setOrientation(LinearLayout.VERTICAL);
        // The side padding applies to the whole column, so the input and the divider share the
        // same padded edges.
        searchContainer.setPadding(Dimens.sidePadding, 0, Dimens.sidePadding, 0);

        final CounterEditText input = new CounterEditText(this.context);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setHint("Введите user id");
        searchContainer.addView(input, new FormLayout.LayoutParams(-1, -2));

        final View dividerLine = new View(this.context);
        dividerLine.setBackgroundColor(ThemeManager.getInstance().surface);
        // The divider is Dimens.gap tall and sits Dimens.margin below the input.
        searchContainer.addView(dividerLine, new FormLayout.LayoutParams(-1, Dimens.gap, 0, Dimens.margin, 0, 0));

        final DimmableButton button = new DimmableButton(this.context);
        button.setText(R.string.open);
        button.setOnClickListener(new OpenUserClickListener(this, input));
        button.setPadding(Dimens.buttonPadding, 0, Dimens.buttonPadding, 0);

        // The button wraps its text, is buttonHeight tall, is centred, and sits buttonMargin below
        // the divider.
        searchContainer.addView(button, new FormLayout.LayoutParams(-2, Dimens.buttonHeight, Gravity.CENTER, 0, Dimens.buttonMargin, 0, 0));
        // The column is full width, wraps its height and is centred in the frame.
        layout.addView(searchContainer, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));

        return layout;
    }
}
