/*
 * Lets the user name a new group chat. A centered name field of 2 to 32 characters sits under the
 * top bar, and a create button at the bottom rises with the keyboard. Field updates go to
 * SelectionConfirmListener, button taps to SendRequestClickListener and top bar changes to
 * PostToggleListener. O() opens the keyboard on the field, and leaving the screen either asks for
 * an app review or finishes the activity.
 */
package app.screens;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.tellaria.R;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import app.core.Dimens;
import app.core.KeyboardListener;
import app.controller.ThemeManager;
import app.ui.base.BaseFragment;
import app.ui.cards.CounterEditText;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.TopBar;

public class NewGroupChatScreen extends BaseFragment {
    public CounterEditText nameField;
    public LoadingDotsView createButton;

    @Override
    public View createContent() {
        KeyboardFrameLayout mainView = new KeyboardFrameLayout(context);
        mainView.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShift(float progress, float keyboardHeight) {
                createButton.setTranslationY(-(keyboardHeight));
            }
        });

        nameField = new CounterEditText(context);
        nameField.setGravity(Gravity.CENTER);
        nameField.setTextColor(ThemeManager.getInstance().primaryColor);
        nameField.setHint(R.string.group_chat_name);
        nameField.setSingleLineMode();
        nameField.setMinLength(2);
        nameField.setMaxLength(32);
        nameField.setOnUpdateValue(new SelectionConfirmListener(this));
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        mainView.addView(nameField, new FrameLayout.LayoutParams(-1, -2,
                Gravity.TOP, 0, TopBar.getTotalHeight() + Dimens.padding, 0, 0));

        // Added after the name field, so it draws above the field where the two overlap.
        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.create_group_chat);
        topBar.listener = new PostToggleListener(this);
        topBar.hideActions();
        mainView.addView(topBar, new FrameLayout.LayoutParams(-1, -2));

        createButton = new LoadingDotsView(context);
        createButton.setOnClickListener(new SendRequestClickListener(this));
        createButton.setLoading(false);
        createButton.setText(R.string.create);
        mainView.addView(createButton, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        return mainView;
    }

    @Override
    public void O() {
        super.O();
        nameField.setKeyboardVisible(true);
    }

    @Override
    public void navigateBack() {
        super.navigateBack();
        // After the base navigation, canShowRating decides between asking for a review and
        // finishing the activity.
        if (canShowRating()) {
            requestAppReview();
        } else {
            finishActivity();
        }
    }

    @Override
    public String getScreenName() {
        return "NewGroupChatScreen";
    }
}
