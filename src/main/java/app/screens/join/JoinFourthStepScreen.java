package app.screens.join;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.JoinController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.BirthdayField;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Sign-up step 4: the date of birth, typed as DD/MM/YYYY. OK stores the date and the age in
 * JoinController; the button stays dimmed until a full date of someone at least 18 (the rules on
 * the first page) is typed.
 */
public class JoinFourthStepScreen extends JoinStepScreen {
    public static final int MIN_AGE = 18;

    public BirthdayField dateField;
    public DimmableButton nextButton;

    @Override
    public String getScreenName() {
        return "JoinFourthStepScreen";
    }

    @Override
    public CounterEditText getInputField() {
        return dateField;
    }

    @Override
    public void onUserVisible(boolean visible) {
        if (!visible && dateField != null)
            dateField.setKeyboardVisible(false);
    }

    public boolean isDateValid() {
        return dateField.getTextString().length() == 10 && dateField.getAge() >= MIN_AGE;
    }

    public void updateButton() {
        if (isDateValid())
            nextButton.undim();
        else
            nextButton.dim();
    }

    /** Stores the typed date and age and opens the next step; an invalid date does nothing. */
    public void submit() {
        if (!isDateValid())
            return;
        JoinController controller = JoinController.getInstance();
        controller.setAge(dateField.getAge());
        controller.setDate(dateField.getTextString());
        dateField.setKeyboardVisible(false);
        openNextPage();
    }

    @Override
    public View createContent() {
        FormLayout form = createForm(R.string.join_date_birth);

        nextButton = new DimmableButton(context);
        dateField = new BirthdayField(context);
        dateField.setGravity(Gravity.CENTER);
        dateField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        dateField.setOnUpdateValue(this::updateButton);
        dateField.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        dateField.setText(JoinController.getInstance().getDate());
        form.addView(dateField, new FormLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT,
                Gravity.CENTER, 0, Dimens.topSpacing, 0, 0));

        addButton(form, nextButton, R.string.ok, v -> submit());
        updateButton();

        return page;
    }
}
