/*
 * Builds the nickname step and keeps its OK button in step with the typed text. createContent must
 * run first, since it creates nameInput and nextButton, which every other method uses. The field
 * is prefilled from the stored "name" preference. A text watcher calls updateButton after each
 * edit, and both the OK button and the keyboard's done action go through submit. updateButton and
 * submit judge the same AppUtils.cleanText result, so a dimmed button always matches a name that
 * submit would refuse.
 */
package app.screens.join;

import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.JoinController;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Sign-up step 2: the nickname. OK stores it in JoinController and moves on; an empty name keeps
 * the button dimmed.
 */
public class JoinSecondStepScreen extends JoinStepScreen {
    public static final int MAX_NAME_LENGTH = 24;

    public CounterEditText nameInput;
    public DimmableButton nextButton;

    @Override
    public String getScreenName() {
        return "JoinSecondStepScreen";
    }

    @Override
    public CounterEditText getInputField() {
        return nameInput;
    }

    /**
     * Only hiding happens here; when the page is shown, StartScreen focuses the field from
     * getInputField.
     */
    @Override
    public void onUserVisible(boolean visible) {
        if (!visible && nameInput != null)
            nameInput.setKeyboardVisible(false);
    }

    /** Stores the typed name and opens the next step; does nothing while the name is empty. */
    public void submit() {
        String name = AppUtils.cleanText(nameInput.getText());
        if (name.isEmpty())
            return;
        // The cleaned text is stored, not the raw input.
        JoinController.getInstance().setName(name);
        nameInput.setKeyboardVisible(false);
        openNextPage();
    }

    public void updateButton() {
        if (AppUtils.cleanText(nameInput.getText()).isEmpty())
            nextButton.dim();
        else
            nextButton.undim();
    }

    @Override
    public View createContent() {
        FormLayout form = createForm(R.string.join_nickname);

        nameInput = new CounterEditText(context);
        nameInput.setSingleLineMode();
        nameInput.setGravity(Gravity.CENTER);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        nameInput.setHint(R.string.join_nickname);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.maxLength = MAX_NAME_LENGTH;
        nameInput.showCounter = true;
        // Set before the prefill below, so TextView's setText applies it and a longer stored name
        // is cut to 24 characters.
        nameInput.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameInput.setText(JoinController.getInstance().prefs.prefs.getString("name", ""));
        // Registered after the prefill, while nextButton is still null; a watcher added earlier
        // would make updateButton dereference null.
        nameInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                updateButton();
            }
        });
        nameInput.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            // Returning true consumes every editor action, whatever its actionId.
            return true;
        });
        form.addView(nameInput, new FormLayout.LayoutParams(MATCH_PARENT, Dimens.buttonHeight,
                Gravity.CENTER, 0, Dimens.topSpacing, 0, 0));

        nextButton = new DimmableButton(context);
        addButton(form, nextButton, R.string.ok, v -> submit());
        // The prefill triggered no watcher, so this call gives the button its first state, for
        // example dimmed when no name was stored.
        updateButton();

        return page;
    }
}
