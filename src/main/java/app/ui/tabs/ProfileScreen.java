/*
 * Builds the signed-in user's own profile tab as a vertical column of views inside a scroll view:
 * avatar, name, then one button per screen it can open. Every button pushes a fresh screen when
 * tapped, and the rows that need the user's data read it only at that moment. bindProfile fills
 * the header and the moderator-only buttons from the stored profile and the session. It runs when
 * the content is built, each time the tab becomes visible, and whenever an own-user-changed event
 * arrives while the observer is registered.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.chat.items.Profile;
import app.controller.ThemeManager;
import admin.screens.AdminLaunchScreen;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.core.EventBus;
import app.data.admin.DataLoader;
import app.moderation.ModerationScreen;
import java.util.function.Supplier;

import app.screens.ChangeAppLabelScreen;
import app.screens.EditProfileScreen;
import app.screens.FaceColorScreen;
import app.screens.FaceEditorScreen;
import app.screens.FaceSelfieScreen;
import app.screens.LinkScreen;
import app.screens.SaveAccountScreen;
import app.screens.StyleScreen;
import app.screens.SettingsScreen;
import app.ui.base.BaseFragment;
import app.ui.base.OverlayFragment;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.StickerView;
import app.worker.SessionManager;

/**
 * The middle tab: the signed-in user's own profile - sticker avatar and name - with buttons to
 * edit the profile, to open the settings and to open the partner search. The header is
 * refreshed each time the tab shows and when the profile data changes.
 */
public class ProfileScreen extends OverlayFragment implements EventBus.EventObserver {
    /**
     * These views stay null until createContent runs, which is why bindProfile first checks
     * avatarView.
     */
    public StickerView avatarView;
    public ChildView nameText;
    public DimmableButton moderationButton;
    public DimmableButton adminButton;

    @Override
    public String getScreenName() {
        return "ProfileTab";
    }

    @Override
    public View createContent() {
        FormLayout root = new FormLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top padding is three times the usual padding, which leaves extra room above the
        // avatar.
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

        // The user's own avatar, appearance, link, app icon and account file open from here.
        addRow(root, R.string.edit_avatar, () -> {
            // This supplier runs only when the row is tapped, so the sticker code passed on is the
            // one stored at that moment, not when the tab was built.
            Bundle args = new Bundle();
            args.putString("sticker", ownProfile().getCode());
            FaceEditorScreen screen = new FaceEditorScreen();
            screen.setArguments(args);
            return screen;
        });
        addRow(root, R.string.avatar_poses, FaceSelfieScreen::new);
        addRow(root, R.string.color, () -> {
            Profile profile = ownProfile();
            Bundle args = new Bundle();
            // Color and code are read from the same profile instance, so the color screen receives
            // a matching pair.
            args.putInt("color", profile.getColor());
            args.putString("hash", profile.getCode());
            FaceColorScreen screen = new FaceColorScreen();
            screen.setArguments(args);
            return screen;
        });
        addRow(root, R.string.style_app, StyleScreen::new);
        addRow(root, R.string.my_link, LinkScreen::new);
        addRow(root, R.string.change_app_label, ChangeAppLabelScreen::new);
        addRow(root, R.string.account_file, SaveAccountScreen::new);

        // The partner search opens from here.
        DimmableButton searchButton = new DimmableButton(context);
        searchButton.setText(R.string.search);
        searchButton.setOnClickListener(v -> pushScreen(new SearchScreen()));
        root.addView(searchButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));

        // Moderator-only entries: the moderation screen (reports, feed review, user search) and
        // the admin screens; shown or hidden in bindProfile as the session's moderator flag is.
        moderationButton = new DimmableButton(context);
        moderationButton.setText(R.string.moderation);
        moderationButton.setOnClickListener(v -> pushScreen(new ModerationScreen()));
        root.addView(moderationButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));
        adminButton = new DimmableButton(context);
        adminButton.setText(R.string.admin);
        adminButton.setOnClickListener(v -> pushScreen(new AdminLaunchScreen()));
        root.addView(adminButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));

        // bindProfile reads moderationButton and adminButton without a null check, so it must run
        // only after both have been created above.
        bindProfile();
        // The rows can be taller than the tab, so they scroll.
        NoOverlayScrollView scrollView = new NoOverlayScrollView(context);
        // Fill-viewport stretches the column to the scroll view's height when the rows are shorter
        // than the tab.
        scrollView.setFillViewport(true);
        scrollView.addView(root);
        return scrollView;
    }

    /** A button under the header that opens the screen made by screen. */
    public DimmableButton addRow(FormLayout root, int title, Supplier<BaseFragment> screen) {
        DimmableButton button = new DimmableButton(context);
        button.setText(title);
        // screen.get() is called on every tap, so each tap pushes a new fragment instead of
        // reusing one.
        button.setOnClickListener(v -> pushScreen(screen.get()));
        root.addView(button, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));
        return button;
    }

    public Profile ownProfile() {
        // A user id that is missing from the database yields a placeholder profile instead of
        // null, so callers can read its fields directly.
        return UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
    }

    /** Shows the signed-in user's stored profile (a placeholder until it is known). */
    public void bindProfile() {
        // Returns early when this is called before createContent has built the views, for example
        // on a visibility callback or an event that comes first.
        if (avatarView == null) {
            return;
        }
        Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
        avatarView.setSticker(profile);
        nameText.setText(profile.getName());
        // One visibility value is applied to both buttons, so they are always shown or hidden
        // together.
        int moderatorOnly = SessionManager.getInstance().moderator ? View.VISIBLE : View.GONE;
        moderationButton.setVisibility(moderatorOnly);
        adminButton.setVisibility(moderatorOnly);
        // A moderator's record (scope) is loaded once, for the admin screens' checks.
        DataLoader.load();
    }

    @Override
    public void onContentReady() {
        // Paired with the unregister in onPostStart; while registered, own-user changes rebind the
        // header through onEvent.
        EventBus.getInstance().register(this, EventBus.EVENT_OWN_USER_CHANGED);
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.EVENT_OWN_USER_CHANGED);
    }

    @Override
    public void onDelayedVisible() {
        // Rebinding each time the tab shows picks up profile or moderator changes made while the
        // tab was hidden.
        bindProfile();
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.EVENT_OWN_USER_CHANGED) {
            // Other event ids are ignored, even though only this one is registered here.
            bindProfile();
        }
    }
}
