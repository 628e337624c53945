package app.ui.tabs;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.core.EventBus;
import app.screens.EditProfileScreen;
import app.screens.SettingsScreen;
import app.ui.base.OverlayFragment;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.StickerView;
import app.worker.SessionManager;

/**
 * The middle tab: the signed-in user's own profile - sticker avatar and name - with buttons to
 * edit the profile, to open the settings and to open the partner search. The header is
 * refreshed each time the tab shows and when the profile data changes.
 */
public class ProfileScreen extends OverlayFragment implements EventBus.EventObserver {
    public StickerView avatarView;
    public ChildView nameText;

    @Override
    public String getScreenName() {
        return "ProfileTab";
    }

    @Override
    public View createContent() {
        FormLayout root = new FormLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(Dimens.sidePadding, Dimens.padding * 3, Dimens.sidePadding, Dimens.padding);

        avatarView = new StickerView(context);
        root.addView(avatarView, new FormLayout.LayoutParams(Dimens.dp(120), Dimens.dp(120), Gravity.CENTER_HORIZONTAL));

        nameText = new ChildView(context);
        nameText.applyBoldFont();
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        nameText.setTextColor(ThemeManager.getInstance().primaryColor);
        root.addView(nameText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.padding, 0, Dimens.padding));

        DimmableButton editButton = new DimmableButton(context);
        editButton.setText(R.string.edit_profile);
        editButton.setOnClickListener(v -> pushScreen(new EditProfileScreen()));
        root.addView(editButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));

        DimmableButton settingsButton = new DimmableButton(context);
        settingsButton.setText(R.string.settings);
        settingsButton.setOnClickListener(v -> pushScreen(new SettingsScreen()));
        root.addView(settingsButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));

        // The partner search opens from here.
        DimmableButton searchButton = new DimmableButton(context);
        searchButton.setText(R.string.search);
        searchButton.setOnClickListener(v -> pushScreen(new SearchScreen()));
        root.addView(searchButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));

        bindProfile();
        return root;
    }

    /** Shows the signed-in user's stored profile (a placeholder until it is known). */
    public void bindProfile() {
        if (avatarView == null) {
            return;
        }
        Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
        avatarView.setSticker(profile);
        nameText.setText(profile.getName());
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.dataChanged);
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.dataChanged);
    }

    @Override
    public void onDelayedVisible() {
        bindProfile();
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.dataChanged) {
            bindProfile();
        }
    }
}
