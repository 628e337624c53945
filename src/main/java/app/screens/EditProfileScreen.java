/*
 * Builds and runs the profile editing form: a three-column photo grid with drag reordering, fields
 * for nickname, description, height, an optional birth date and four social handles, a
 * verification toggle, a preview button and a save button. From onContentReady until onPostStart
 * the screen listens on the event bus for photo updates and loaded profiles. A loaded profile
 * rewrites only the fields whose text differs and replaces the whole photo list. saveProfile
 * checks the fields in a fixed order and hands the values to the ProfileSaveTask singleton; the
 * next profile load after a save request then navigates back.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.KeyboardFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapters.PhotoAdapter;
import app.chat.data.ProfileInfo;
import app.chat.data.Request;
import app.chat.items.Attachment;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.ObjectStore;
import app.header.AttachmentView;
import app.header.DividerView;
import app.header.SpacerView;
import app.header.VerifiedToggle;
import app.tasks.ProfileSaveTask;
import app.ui.DragItemCallback;
import app.ui.UsernameSanitizer;
import app.ui.cards.BirthdayField;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.RoundRectDrawable;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;

public class EditProfileScreen extends PhotoPickerFragment implements EventBus.EventObserver {
    /**
     * Built with TILE_SIZE; the same instance backs the grid, the drag callback and the photo
     * checks in saveProfile.
     */
    public final PhotoAdapter mediaAdapter = new PhotoAdapter(TILE_SIZE);

    /**
     * Null until createContent runs; saveProfile checks it before looking up a grid cell.
     */
    public GridLayoutManager gridLayoutManager;
    public DimmableButton addMediaButton;
    public TappableRecyclerView recyclerView;
    public NoOverlayScrollView scrollView;
    public LoadingDotsView saveButton;
    public VerifiedToggle verifiedToggle;

    public CounterEditText nicknameField;
    public CounterEditText descriptionField;
    public CounterEditText heightField;
    public CounterEditText tiktokField;
    public CounterEditText snapchatField;
    public CounterEditText instagramField;
    public CounterEditText telegramField;
    public BirthdayField birthDateField;

    /**
     * Holds the last non-null profile delivered by EVENT_PROFILE_LOADED; it is the source for the
     * height, the verified flag and ProfileScreen.
     */
    public ProfileInfo profileData;

    /**
     * Tile edge is display height divided by 4.2, rounded up. For a height of 1920 this gives
     * 457.14, so 458 px. It is computed once, when the class loads.
     */
    public static final int TILE_SIZE = (int) Math.ceil(Dimens.displaySize.y / 4.2F);

    /**
     * When true, the next loaded profile that has at least one photo opens ProfileScreen, and the
     * flag is then cleared.
     */
    public boolean pendingDetailsSave = false;
    /**
     * Set at the very start of saveProfile, before any check, so it stays true even when a check
     * stops the save. The next non-null profile load clears it and goes back.
     */
    public boolean savePending = false;
    public boolean recording = false;

    @Override
    public void onContentReady() {
        // Both registrations are undone in onPostStart; the two lists must stay in step or events
        // keep arriving after the screen stops.
        EventBus.getInstance().register(this, EventBus.EVENT_PHOTO_UPDATED);
        EventBus.getInstance().register(this, EventBus.EVENT_PROFILE_LOADED);
        ProfileSaveTask.getInstance().setEnabled(false);
    }

    /**
     * Gives every text field the same look: padding from Dimens, a theme border drawable whose
     * radius is also PADDING, 17-unit text and the primary color.
     */
    public final CounterEditText makeTextField() {
        CounterEditText countEditText = new CounterEditText(this.context);
        int padding = Dimens.PADDING;
        countEditText.setPadding(padding, Dimens.PADDING_VERTICAL, padding, Dimens.PADDING_VERTICAL);
        ThemeManager theme = ThemeManager.getInstance();
        countEditText.setBackground(new RoundRectDrawable(theme.borderColor, padding));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 17 dp and does not follow the
        // user's font scale.
        countEditText.setTextSize(1, 17.0f);
        ThemeManager theme2 = ThemeManager.getInstance();
        countEditText.setTextColor(theme2.primaryColor);
        // 16384 is InputType.TYPE_TEXT_FLAG_CAP_SENTENCES and 131072 is TYPE_TEXT_FLAG_MULTI_LINE;
        // they are ORed onto the current type so its class bits are kept.
        countEditText.setInputType(16384 | 131072 | countEditText.getInputType());
        return countEditText;
    }

    /**
     * Puts a spacer ITEM_SPACING tall and then a divider into the form; createContent calls it to
     * separate the toggle, the social fields and the footer.
     */
    public final void addDividers(FormLayout formLayout) {
        int spacing = Dimens.ITEM_SPACING;
        SpacerView spacerView = new SpacerView(this.context);
        FormLayout.LayoutParams layoutParams = new FormLayout.LayoutParams(-1, spacing);
        formLayout.addView(spacerView, layoutParams);
        DividerView dividerView = new DividerView(this.context, spacing);
        FormLayout.LayoutParams layoutParams2 = new FormLayout.LayoutParams(-1, -2);
        formLayout.addView(dividerView, layoutParams2);
    }

    /**
     * Checks run in this order and the first failure returns: photo grid, birth date, nickname,
     * description, height. Each failing field except the grid also gets its keyboard opened. Only
     * when every check passes are the values sent to ProfileSaveTask.
     */
    public final void saveProfile() {
        this.savePending = true;
        int mainIndex = this.mediaAdapter.findMainIndex();
        // A non-negative index from findMainIndex blocks the save. The cell at that position is
        // used if it is laid out, and the whole grid if it is not. Without a layout manager or
        // grid, the method returns with no other effect.
        if (mainIndex >= 0) {
            GridLayoutManager layoutManager = this.gridLayoutManager;
            if (layoutManager != null && this.recyclerView != null) {
                View child = layoutManager.findViewByPosition(mainIndex);
                if (child != null) {
                    d.e1.b.b.g.j.u.J(child);
                    return;
                } else {
                    d.e1.b.b.g.j.u.J(this.recyclerView);
                    return;
                }
            }
            return;
        }
        CounterEditText field = this.birthDateField;
        // The birth date is checked only while the field exists; createContent creates it only
        // until "profile.date.edited" has been stored.
        if (field != null && !field.isLengthValid()) {
            d.e1.b.b.g.j.u.J(this.birthDateField);
            this.birthDateField.setKeyboardVisible(true);
            return;
        }
        String nicknameText = this.nicknameField.getTextString();
        // This check accepts 1 to 32 characters, a wider range than the field's own limits of 3 to
        // 26. An empty or longer nickname skips to the end of the method.
        if (!TextUtils.isEmpty(nicknameText) && nicknameText.length() <= 32) {
            String descText = this.descriptionField.getTextString();
            // The description limit of 360 matches the field's setMaxLength(360).
            if (descText.length() > 360) {
                d.e1.b.b.g.j.u.J(this.descriptionField);
                this.descriptionField.setKeyboardVisible(true);
                return;
            }
            int heightValue = AppUtils.parseInt(this.heightField.getTextString());
            // A height of 0 passes, and so does 120 to 240. The check rejects 1 to 119 and
            // anything above 240: "95" and "250" stop the save, while "180" passes. A negative
            // value matches neither test and passes.
            if ((heightValue > 0 && 120 > heightValue) || heightValue > 240) {
                d.e1.b.b.g.j.u.J(this.heightField);
                this.heightField.setKeyboardVisible(true);
                return;
            }
            String snapChat = this.snapchatField.getTextString();
            String instagram = this.instagramField.getTextString();
            String telegram = this.telegramField.getTextString();
            String tiktok = this.tiktokField.getTextString();
            // The focused view is looked up only when an activity is present; otherwise null is
            // passed on.
            Activity activity = getStartActivity();
            View focusedView = null;
            if (activity != null) {
                focusedView = activity.getCurrentFocus();
            }
            b.e.b.b_2.a0(focusedView);
            reloadActivity();
            // Marks the birth date as edited once it is saved, so the next createContent leaves
            // the field out and birthDateField stays null.
            if (this.birthDateField != null) {
                ObjectStore.getInstance().putBoolean("profile.date.edited", true);
            }
            ProfileSaveTask saveTask = ProfileSaveTask.getInstance();
            List<Long> photoIds = this.mediaAdapter.getPhotoIds();
            boolean verified = this.verifiedToggle.isChecked();
            CounterEditText dateField = this.birthDateField;
            // When the field is absent, dateText stays null and the save receives null for the
            // date.
            String dateText = null;
            if (dateField != null) {
                dateText = dateField.getTextString();
            }
            // The argument order differs from the form order: tiktok comes after the verified flag
            // and the date comes last.
            saveTask.save(nicknameText, descText, heightValue, snapChat, instagram, telegram, photoIds, verified, tiktok, dateText);
            return;
        }
        // Reached only when the nickname is empty or longer than 32 characters.
        d.e1.b.b.g.j.u.J(this.nicknameField);
        this.nicknameField.setKeyboardVisible(true);
    }

    /**
     * Builds a field caption: the string resource in the primary color at 16 units (dp, as in
     * makeTextField), with applyStyle called twice.
     */
    public final ChildView makeLabel(int resId) {
        ChildView childView = new ChildView(this.context);
        childView.setText(resId);
        ThemeManager theme = ThemeManager.getInstance();
        childView.setTextColor(theme.primaryColor);
        childView.applyStyle();
        childView.applyStyle();
        childView.setTextSize(1, 16.0f);
        return childView;
    }

    /**
     * The add button is dimmed when the adapter reports no free slot and undimmed otherwise. It
     * does nothing before createContent has made the button.
     */
    public final void updateMediaButton() {
        DimmableButton button = this.addMediaButton;
        if (button == null) {
            return;
        }
        if (this.mediaAdapter.hasFreeSlot()) {
            button.undim();
        } else {
            button.dim();
        }
    }

    @Override
    public void onEvent(int code, Object... objects) {
        if (code == EventBus.EVENT_PHOTO_UPDATED) {
            this.mediaAdapter.updatePhoto((Attachment) objects[0]);
        } else if (code == EventBus.EVENT_PROFILE_LOADED) {
            // Called before the null check, so it runs even when loading failed.
            detachActivity();
            ProfileInfo loadedProfile = (ProfileInfo) objects[0];
            // On a null profile the method shows a toast and returns, so profileData, the fields
            // and savePending are left unchanged.
            if (loadedProfile == null) {
                Toast.makeText(Application.context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                return;
            }
            this.profileData = loadedProfile;
            // Request accessors map to fields as follows: path is the nickname, keyName the
            // description, hostName snapchat, comment instagram, fragment telegram, agent tiktok,
            // minLen the height, isSecure the toggle and item(i) the photos.
            Request request = loadedProfile.getRequest();
            if (this.birthDateField != null) {
                String birthDate = loadedProfile.getBirthDate();
                String fieldText = this.birthDateField.getTextString();
                // Each field is written only when its text differs from the loaded value. The
                // birth date also takes its zodiac id from request.version() in that case.
                if (!fieldText.equals(birthDate)) {
                    this.birthDateField.setText(birthDate);
                    this.birthDateField.setZodiacId(request.version());
                }
            }
            String nickname = request.path();
            if (!this.nicknameField.getTextString().equals(nickname)) {
                this.nicknameField.setText(nickname);
            }
            String description = request.keyName();
            if (!this.descriptionField.getTextString().equals(description)) {
                this.descriptionField.setText(description);
            }
            String snapchat = request.hostName();
            if (!this.snapchatField.getTextString().equals(snapchat)) {
                this.snapchatField.setText(snapchat);
            }
            String instagram = request.comment();
            if (!this.instagramField.getTextString().equals(instagram)) {
                this.instagramField.setText(instagram);
            }
            String telegram = request.fragment();
            if (!this.telegramField.getTextString().equals(telegram)) {
                this.telegramField.setText(telegram);
            }
            String tiktok = request.agent();
            if (!this.tiktokField.getTextString().equals(tiktok)) {
                this.tiktokField.setText(tiktok);
            }
            // The height is written only when it is above 0, so a stored 0 leaves whatever the
            // field already shows.
            if (this.profileData.getRequest().minLen() > 0) {
                String heightStr = AppUtils.toStringSafe(Integer.valueOf(this.profileData.getRequest().minLen()));
                this.heightField.setText(heightStr);
            }
            this.verifiedToggle.setChecked(this.profileData.getRequest().isSecure());
            // The photo list is rebuilt from the request, each item wrapped as Attachment(item,
            // 0), and it replaces the adapter's list as a whole. The button state is then checked
            // again for the new count.
            ArrayList<Attachment> photoList = new ArrayList<Attachment>();
            for (int i = 0; i < request.itemLength(); i++) {
                photoList.add(new Attachment(request.item(i), 0));
            }
            this.mediaAdapter.photos = photoList;
            this.mediaAdapter.a.b();
            updateMediaButton();
            // ProfileScreen opens only for a profile with photos: either because
            // pendingDetailsSave is set, or on the first such load, which stores
            // "profile.is.first.edit" and may also show the review prompt.
            if (request.itemLength() > 0) {
                if (this.pendingDetailsSave) {
                    pushScreen(ProfileScreen.newInstance(this.profileData.getRequest(), 0, null, null, false));
                    this.pendingDetailsSave = false;
                } else if (!ObjectStore.getInstance().prefs.prefs.getBoolean("profile.is.first.edit", false)) {
                    if (this.profileData != null) {
                        pushScreen(ProfileScreen.newInstance(this.profileData.getRequest(), 0, null, null, false));
                        ObjectStore.getInstance().putBoolean("profile.is.first.edit", true);
                    }
                    if (canShowRating()) {
                        requestAppReview();
                    }
                }
            }
            // The flag is cleared before going back, so a later profile event does not navigate a
            // second time.
            if (this.savePending) {
                this.savePending = false;
                navigateBack();
            }
        }
    }

    @Override
    public void navigateBack() {
        if (canShowRating()) {
            requestAppReview();
        } else {
            finishActivity();
        }
        super.navigateBack();
    }

    @Override
    public View createContent() {
        Context context = this.context;
        FrameLayout contentView = new com.widget.FrameLayout(context);
        this.scrollView = new NoOverlayScrollView(this.context);
        this.scrollView.setFillViewport(true);
        KeyboardFrameLayout keyboardFrameLayout = new KeyboardFrameLayout(this.context);
        keyboardFrameLayout.setListener(new KeyboardVisibilityListener(this));
        FormLayout formLayout = new FormLayout(this.context);
        formLayout.setPadding(0, 0, 0, 0);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        this.recyclerView = new TappableRecyclerView(this.context);
        // Three columns. The grid is 2 × TILE_SIZE + MARGIN_BOTTOM tall, so two rows show: with a
        // tile of 458 px that is 916 px plus the margin.
        this.gridLayoutManager = this.recyclerView.setGridLayout(3);
        this.recyclerView.setAdapter(this.mediaAdapter);
        this.recyclerView.stopScroll();
        // Half the margin on every side, so the outer gap matches the spacing between tiles.
        this.recyclerView.setPadding(AttachmentView.MARGIN_BOTTOM / 2, AttachmentView.MARGIN_BOTTOM / 2, AttachmentView.MARGIN_BOTTOM / 2, AttachmentView.MARGIN_BOTTOM / 2);
        this.recyclerView.setItemAnimator(new b.l.b.m());
        this.recyclerView.setOnItemClickListener(new DeleteItemListener(this));
        // The drag callback works on the same mediaAdapter that backs the grid.
        DragItemCallback callback = new DragItemCallback(this.mediaAdapter);
        new b.l.b.q(callback).i(this.recyclerView);
        FormLayout.LayoutParams recyclerParams = new FormLayout.LayoutParams(-1, TILE_SIZE * 2 + AttachmentView.MARGIN_BOTTOM);
        formLayout.addView(this.recyclerView, recyclerParams);
        formLayout.addView(new SpacerView(this.context), new FormLayout.LayoutParams(-1, Dimens.SPACING));
        this.addMediaButton = new DimmableButton(this.context);
        this.addMediaButton.setText(R.string.add_media);
        this.addMediaButton.setOnClickListener(new AddMediaClickListener(this));
        FormLayout.LayoutParams buttonParams = new FormLayout.LayoutParams(-1, Dimens.BUTTON_HEIGHT, AttachmentView.MARGIN_BOTTOM, 0, AttachmentView.MARGIN_BOTTOM, 0);
        formLayout.addView(this.addMediaButton, buttonParams);
        formLayout.addView(new SpacerView(this.context), new FormLayout.LayoutParams(-1, Dimens.ITEM_SPACING));
        formLayout.addView(new DividerView(this.context, Dimens.ITEM_SPACING), new FormLayout.LayoutParams(-1, -2));
        ChildView nicknameLabel = makeLabel(R.string.join_nickname);
        formLayout.addView(nicknameLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.nicknameField = makeTextField();
        // Nickname limits of 3 to 26 characters; saveProfile's own check is looser.
        this.nicknameField.setMaxLength(26);
        this.nicknameField.setMinLength(3);
        this.nicknameField.setSingleLineMode();
        this.nicknameField.setOnUpdateValue(new ConnectivityRefresher(this));
        formLayout.addView(this.nicknameField, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0));
        ChildView descLabel = makeLabel(R.string.description);
        formLayout.addView(descLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.descriptionField = makeTextField();
        // Text begins in the top-start corner of the tall box.
        this.descriptionField.setGravity(Gravity.START | Gravity.TOP);
        this.descriptionField.setMaxLength(360);
        formLayout.addView(this.descriptionField, new FormLayout.LayoutParams(-1, Dimens.dp(92.0f), Dimens.MARGIN, 0, Dimens.PADDING, 0));
        ChildView heightLabel = makeLabel(R.string.self_height);
        formLayout.addView(heightLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.heightField = makeTextField();
        // With numeric input and a maximum of 3 digits, at most 999 can reach the height check in
        // saveProfile.
        this.heightField.setOnUpdateValue(new PinTextWatcher(this));
        this.heightField.setMaxLength(3);
        this.heightField.setNumericInput();
        this.heightField.setSingleLineMode();
        this.heightField.setHint(R.string.in_cm);
        formLayout.addView(this.heightField, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0));
        // Once a save has stored "profile.date.edited", this block is skipped and birthDateField
        // stays null; every later use checks it for null first.
        if (!ObjectStore.getInstance().prefs.prefs.getBoolean("profile.date.edited", false)) {
            ChildView birthDateLabel = makeLabel(R.string.join_date_birth);
            formLayout.addView(birthDateLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
            this.birthDateField = new BirthdayField(this.context);
            this.birthDateField.setOnClickListener(DateEditToastListener.instance);
            BirthdayField birthDateField = this.birthDateField;
            int padding = Dimens.PADDING;
            // Styled by hand the same way as makeTextField, because BirthdayField is not built
            // through that method.
            birthDateField.setPadding(padding, Dimens.PADDING_VERTICAL, padding, Dimens.PADDING_VERTICAL);
            BirthdayField birthDateField2 = this.birthDateField;
            ThemeManager colorSchemeProvider = ThemeManager.getInstance();
            birthDateField2.setBackground(new RoundRectDrawable(colorSchemeProvider.borderColor, Dimens.PADDING));
            this.birthDateField.setTextSize(1, 17.0f);
            BirthdayField birthDateField3 = this.birthDateField;
            ThemeManager colorSchemeProvider2 = ThemeManager.getInstance();
            birthDateField3.setTextColor(colorSchemeProvider2.primaryColor);
            FormLayout.LayoutParams birthDateFieldParams = new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0);
            formLayout.addView(this.birthDateField, birthDateFieldParams);
        }
        formLayout.addView(new SpacerView(this.context), new FormLayout.LayoutParams(-1, Dimens.PADDING_VERTICAL));
        Context context2 = this.context;
        this.verifiedToggle = new VerifiedToggle(context2);
        // The icon takes the fixed default accent color, not a color from the current theme
        // instance.
        int iconColor = ThemeManager.defaultAccent;
        this.verifiedToggle.titleView.setCompoundDrawablePadding(Dimens.SPACING);
        ChildView toggleTitle = this.verifiedToggle.titleView;
        this.verifiedToggle.iconRes = R.drawable.ic_verification;
        toggleTitle.setLeftIcon(R.drawable.ic_verification, Dimens.ICON_SIZE, iconColor);
        this.verifiedToggle.setTitle(R.string.verification);
        this.verifiedToggle.setOnCheckedChangeListener(new VerificationCheckListener(this));
        formLayout.addView(this.verifiedToggle, new FormLayout.LayoutParams(-1, -2));
        addDividers(formLayout);
        ChildView snapchatLabel = makeLabel(R.string.snapchat);
        formLayout.addView(snapchatLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.snapchatField = makeTextField();
        this.snapchatField.setMaxLength(32);
        // Each social field gets its own UsernameSanitizer. Snapchat, Instagram and Telegram allow
        // 32 characters, and TikTok allows 42.
        this.snapchatField.setOnUpdateValue(new UsernameSanitizer(this.snapchatField));
        this.snapchatField.setSingleLineMode();
        formLayout.addView(this.snapchatField, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0));
        ChildView tiktokLabel = makeLabel(R.string.tiktok);
        formLayout.addView(tiktokLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.tiktokField = makeTextField();
        this.tiktokField.setMaxLength(42);
        this.tiktokField.setOnUpdateValue(new UsernameSanitizer(this.tiktokField));
        this.tiktokField.setSingleLineMode();
        formLayout.addView(this.tiktokField, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0));
        ChildView instagramLabel = makeLabel(R.string.instagram);
        formLayout.addView(instagramLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.instagramField = makeTextField();
        this.instagramField.setMaxLength(32);
        this.instagramField.setOnUpdateValue(new UsernameSanitizer(this.instagramField));
        this.instagramField.setSingleLineMode();
        formLayout.addView(this.instagramField, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0));
        ChildView telegramLabel = makeLabel(R.string.telegram);
        formLayout.addView(telegramLabel, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, Dimens.MARGIN, Dimens.PADDING, Dimens.SPACING));
        this.telegramField = makeTextField();
        this.telegramField.setMaxLength(32);
        this.telegramField.setOnUpdateValue(new UsernameSanitizer(this.telegramField));
        this.telegramField.setSingleLineMode();
        formLayout.addView(this.telegramField, new FormLayout.LayoutParams(-1, -2, Dimens.MARGIN, 0, Dimens.PADDING, 0));
        addDividers(formLayout);
        Context footerContext = this.context;
        ChildView footerButton = new ChildView(footerContext);
        footerButton.setText(R.string.preview_my_profile);
        ThemeManager colorSchemeProvider3 = ThemeManager.getInstance();
        footerButton.setBackground(colorSchemeProvider3.rippleBackground(ThemeManager.getInstance().dimColor));
        footerButton.setGravity(Gravity.CENTER);
        footerButton.setOnClickListener(new SubmitClickListener(this));
        ThemeManager colorSchemeProvider4 = ThemeManager.getInstance();
        footerButton.setTextColor(colorSchemeProvider4.surface);
        footerButton.applyStyle();
        footerButton.applyStyle();
        footerButton.setTextSize(1, 18.0f);
        // The footer is FOOTER_HEIGHT tall with SPACING above and below.
        FormLayout.LayoutParams footerParams = new FormLayout.LayoutParams(-1, Dimens.FOOTER_HEIGHT, 0, Dimens.SPACING, 0, Dimens.SPACING);
        formLayout.addView(footerButton, footerParams);
        formLayout.addView(new DividerView(this.context, Dimens.ITEM_SPACING), new FormLayout.LayoutParams(-1, -2));
        // The trailing spacer is SECTION_SPACING + PADDING tall, the same sum that
        // KeyboardVisibilityListener uses as its scroll offset.
        formLayout.addView(new SpacerView(i()), new FormLayout.LayoutParams(-1, Dimens.SECTION_SPACING + Dimens.PADDING));
        keyboardFrameLayout.addView(formLayout, new com.widget.FrameLayout.LayoutParams(-1, -1));
        this.scrollView.addView(keyboardFrameLayout, new ViewGroup.LayoutParams(-1, -1));
        // The top margin of TopBar.getTotalHeight() places the scroll view below the bar.
        contentView.addView(this.scrollView, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));
        this.saveButton = new LoadingDotsView(this.context);
        this.saveButton.setText(R.string.save);
        this.saveButton.setOnClickListener(new ClickForwardListener(this));
        // This overlay is shifted up together with the scroll view by KeyboardVisibilityListener
        // when the keyboard opens.
        contentView.addView(this.saveButton, new com.widget.FrameLayout.LayoutParams(-1, -2, 80));
        TopBar topBar = new TopBar(this.context);
        topBar.setTitle(R.string.edit_profile);
        topBar.listener = new EditProfileTopBarListener(this);
        topBar.hideActions();
        contentView.addView(topBar, new com.widget.FrameLayout.LayoutParams(-1, -2));
        return contentView;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.EVENT_PHOTO_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_PROFILE_LOADED);
    }

    @Override
    public String getScreenName() {
        return "EditScreen";
    }
}
