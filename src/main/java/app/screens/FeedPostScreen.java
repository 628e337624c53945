/*
 * Builds and runs the form for writing a new feed post, or for editing the post that
 * PostController holds when the screen is constructed; a null post means a new one. createContent
 * assembles the editor, the category selector, the option toggles and a bottom submit view, and
 * wires the editor and the selector to updateSubmitState, which compares the form with the stored
 * post. The "pin" argument set by newInstance is read into pinned by F and consumed once by O,
 * which posts PinCheckRunnable to tick the pin toggle. Q registers with EventBus and S
 * unregisters; a post-reset event rebuilds the draft through resetPost.
 */
package app.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import lib.billing.store.core.SkuQueryParams;
import lib.billing.store.core.StoreClient;

import app.billing.BillingManager;
import app.billing.SingleSkuDetailsListener;
import app.chat.data.Person;
import app.chat.items.Post;
import app.controller.PostController;
import app.controller.PremiumController;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.FlagHelper;
import app.core.KeyboardListener;
import app.header.CategorySelector;
import app.header.PostEditor;
import app.header.SpacerView;
import app.header.VerifiedToggle;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.FormLayout;
import app.ui.cards.HintTextView;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.TopBar;
import app.worker.SessionManager;

import java.util.ArrayList;

public class FeedPostScreen extends BaseFragment implements EventBus.EventObserver {

    /**
     * Captured once in the constructor; null selects the new-post texts and skips every comparison
     * against a stored post.
     */
    public final Post post;
    public PostEditor editorView;
    public LoadingDotsView submitButton;
    public VerifiedToggle privateOption;
    public VerifiedToggle pinOption;
    public VerifiedToggle commentOption;
    public HintTextView pinWarning;
    public NoOverlayScrollView scrollView;
    public CategorySelector categorySelector;
    /**
     * True only when newInstance was given isPinned; O clears it when it acts on it, so a later O
     * call does nothing more unless F sets it again.
     */
    public boolean pinned;
    public boolean pendingUpdate;

    /**
     * Arguments are attached only for a pinned start; with none, F reads pinned as false.
     */
    public static FeedPostScreen newInstance(boolean isPinned) {
        FeedPostScreen fragment = new FeedPostScreen();
        if (isPinned) {
            Bundle args = new Bundle();
            args.putBoolean("pin", true);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public FeedPostScreen() {
        super();
        // post is final, so the form keeps comparing against this object whatever PostController
        // holds later.
        post = PostController.getInstance().getCurrent();
    }

    @Override
    public void showContent() {
        super.showContent();
        editorView.setActive(true);
    }

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

        // When billing is ready, details for the single "pin_post" product are requested, and the
        // result goes to a SingleSkuDetailsListener keyed by that id.
        BillingManager billingManager = BillingManager.getInstance();
        if (billingManager.isBillingReady() && billingManager.isBillingReady()) {
            SkuDetails details = billingManager.skuDetailsCache.get("pin_post");
            ArrayList<String> skus = new ArrayList<>();
            skus.add("pin_post");
            ArrayList<String> skuList = new ArrayList<>(skus);
            // The product type is "inapp" when BillingManager.skuIds lists the id and "subs"
            // otherwise.
            String skuType = BillingManager.skuIds.contains("pin_post") ? "inapp" : "subs";
            StoreClient client = billingManager.getBillingClient();
            SkuQueryParams params = new SkuQueryParams();
            params.skuType = skuType;
            params.skuList = skuList;
            client.querySkuDetails(params, new SingleSkuDetailsListener(billingManager, "pin_post", null));
        }

        Bundle args = this.arguments;
        // A missing bundle and a missing key both give false.
        pinned = args != null && args.getBoolean("pin", false);
    }

    @Override
    public void Q() {
        super.Q();
        // These registrations are matched by the unregister calls in S; onEvent acts only on
        // EVENT_POST_RESET.
        EventBus.getInstance().register(this, EventBus.EVENT_POST_RESET);
        EventBus.getInstance().register(this, EventBus.SESSION_UPDATED);
    }

    @Override
    public void O() {
        super.O();
        // Acts only when the screen was opened pinned, the pin toggle exists and it is still
        // unchecked; pinned is cleared first, so a repeat call posts nothing.
        if (pinOption != null && !pinOption.isChecked() && pinned) {
            pinned = false;
            Application.postDelayed(new PinCheckRunnable(this), 0);
        }
    }

    @Override
    public void S(View view, Bundle savedInstanceState) {
        super.S(view, savedInstanceState);
        EventBus.getInstance().unregister(this, EventBus.EVENT_POST_RESET);
        EventBus.getInstance().unregister(this, EventBus.SESSION_UPDATED);
    }

    /**
     * Derives the argument to submitButton.setLoading from the form and needs editorView,
     * categorySelector, pinOption and submitButton, all built by createContent. With no stored
     * post, true is passed as soon as the content length is valid. For an edited post, true is
     * passed when the pin toggle, the flirting toggle, the text or the category differs from the
     * post, and false when all four match.
     */
    public final void updateSubmitState() {
        Person category = categorySelector.getSelected();
        // The selected entry's revision() serves as the category id compared with
        // post.getCreatedAt(); no selection gives 0.
        long categoryId = category == null ? 0 : category.revision();

        // The editor follows the flirting toggle on every update, before any early return.
        editorView.setFlirting(isFlirtingChecked());

        // Only a counter field with a valid length allows submitting
        TextView contentField = editorView.contentField;
        if (!(contentField instanceof CounterEditText) || !((CounterEditText) contentField).isLengthValid()) {
            submitButton.setLoading(false);
            return;
        }

        // The pin toggle is mirrored by post.isHidden(), the same flag createContent uses to
        // preset it.
        if (post == null || post.isHidden() != pinOption.isChecked()) {
            submitButton.setLoading(true);
            return;
        }

        if (post.isLocked() != isFlirtingChecked()) {
            submitButton.setLoading(true);
        } else {
            // Example: with both toggles matching and the editor text equal to getDisplayName(),
            // false is passed here; a single edited character makes it true.
            submitButton.setLoading(!editorView.getText().equals(post.getDisplayName()));
        }

        // Checked after the other branches, so a category change alone still passes true even when
        // the text is unchanged.
        if (categoryId != post.getCreatedAt()) {
            submitButton.setLoading(true);
        }
    }

    /**
     * An edited post whose isHidden() is true may be submitted; otherwise PremiumController must
     * report at least one pin post left, so a count of 0 gives false.
     */
    public final boolean isPostingAllowed() {
        if (post != null && post.isHidden())
            return true;

        PremiumController controller = PremiumController.getInstance();
        return controller.getPinPostCount() > 0;
    }

    /**
     * Gives the editor a fresh draft Post for the session's userId and restores the write_message
     * placeholder at 0.2 alpha, then refreshes the action text. It runs once the form is measured
     * and again on each EVENT_POST_RESET.
     */
    public final void resetPost() {
        PostEditor editor = this.editorView;
        long userId = SessionManager.getInstance().userId;
        editor.draftPost = new Post(userId);
        editor.placeholderView.setText(R.string.write_message);
        editor.placeholderView.setAlpha(0.2F);
        editor.refresh();
        updateActionText();
    }

    /**
     * False when privateOption was never created, which is the case createContent takes for
     * low-level sessions.
     */
    public final boolean isFlirtingChecked() {
        return privateOption != null && privateOption.isChecked();
    }

    /**
     * An unchecked comment toggle shows write_message; a checked one shows the post's own comments
     * label when editing and the generic comments string for a new post.
     */
    public final void updateActionText() {
        if (!commentOption.isChecked()) {
            editorView.setActionText(context.getString(R.string.write_message));
        } else if (post != null && commentOption.isChecked()) {
            editorView.setActionText(post.getCommentsLabel());
        } else if (post == null && commentOption.isChecked()) {
            editorView.setActionText(context.getString(R.string.comments));
        } else {
            editorView.setActionText(context.getString(R.string.comments));
        }
    }

    @Override
    public void onEvent(int name, Object... args) {
        if (name == EventBus.EVENT_POST_RESET) {
            resetPost();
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
        KeyboardFrameLayout formLayout = new KeyboardFrameLayout(context);
        // The keyboard listener moves the bottom submit view with the keyboard and restores the
        // scroll area's top offset when the keyboard closes.
        formLayout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShift(float vertical, float horizontal) {
                // The second shift value is negated, so the view moves up by that amount.
                submitButton.setTranslationY(-horizontal);
            }

            @Override
            public void onKeyboardStateChanged(boolean isOpen) {
                if (scrollView != null && !isOpen) {
                    // Reapplies the same top offset as the initial layout, so the scroll area
                    // starts below the top bar again.
                    scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, TopBar.getTotalHeight(), 0, 0));
                }
            }

            @Override
            public void onKeyboardShown(boolean isVisible) {
                FlagHelper.applyFlag(this, isVisible);
            }
        });

        TopBar topBar = new TopBar(context);
        if (post == null) {
            topBar.setTitle(R.string.post_new);
        } else {
            topBar.setTitle(R.string.post_edit);
        }
        topBar.listener = new RefreshOnEnableCallback(this);
        topBar.hideActions();
        formLayout.addView(topBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        scrollView = new NoOverlayScrollView(context);
        scrollView.setFillViewport(true);

        LinearLayout layout = new FormLayout(context);
        layout.setPadding(0, 0, 0, Dimens.BOTTOM_PADDING);
        layout.setOrientation(LinearLayout.VERTICAL);

        editorView = new PostEditor(context, true);
        // Only an empty editor is prefilled; with the post's display name in place,
        // updateSubmitState sees no text change until the user edits.
        if (post != null && TextUtils.isEmpty(editorView.getText())) {
            editorView.contentField.append(post.getDisplayName());
        }
        // Editor changes and category changes both run updateSubmitState, so the submit view
        // follows every edit.
        editorView.setOnUpdateValue(this::updateSubmitState);
        layout.addView(editorView, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        int spacing = Dimens.SPACER_HEIGHT;
        SpacerView spacer = new SpacerView(context);
        spacer.setHeight(spacing);
        layout.addView(spacer, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        categorySelector = new CategorySelector(context);
        categorySelector.setOnChangedRunnable(this::updateSubmitState);
        if (post != null) {
            // Preselected with getCreatedAt(), the same value updateSubmitState compares the
            // selection's revision against.
            categorySelector.setSelectedById(post.getCreatedAt());
        }

        // Low-level sessions get neither the flirting toggle nor the warning hint, so
        // isFlirtingChecked stays false for them and the editor is set to non-flirting.
        if (!SessionManager.getInstance().isLowLevel()) {
            privateOption = new VerifiedToggle(context);
            privateOption.setTitle(R.string.flirting);
            if (post != null) {
                privateOption.setChecked(post.isLocked());
                editorView.setFlirting(post.isLocked());
            } else {
                editorView.setFlirting(false);
            }
            privateOption.setOnCheckedChangeListener(new PinVisibilityListener(this));
            layout.addView(privateOption, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

            pinWarning = new HintTextView(context);
            pinWarning.setText(R.string.vulgar_warn);
            // The hint starts hidden and has top and bottom margins of Dimens.MARGIN.
            pinWarning.setVisibility(View.GONE);
            int verticalMargin = Dimens.MARGIN;
            layout.addView(pinWarning, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, verticalMargin, 0, verticalMargin));
        } else {
            editorView.setFlirting(false);
        }

        commentOption = new VerifiedToggle(context);
        commentOption.setTitle(R.string.comment_enable);
        commentOption.setOnCheckedChangeListener(new CheckChangeListener(this));
        // The comment toggle starts checked only for an edited post whose isPinned() is true.
        if (post != null && post.isPinned()) {
            commentOption.setChecked(true);
        }
        layout.addView(commentOption, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        pinOption = new VerifiedToggle(context);
        String installerPackageName = Application.context.getPackageManager()
                .getInstallerPackageName(Application.context.getPackageName());
        // 1 = Google Play, 2 = Huawei AppGallery, 3 = package installer, 0 = other
        int storeType;
        // A null or empty installer name falls to type 0.
        if (!TextUtils.isEmpty(installerPackageName)) {
            if (installerPackageName.equals("com.android.vending")) {
                storeType = 1;
            } else if (installerPackageName.equals("com.huawei.appmarket")) {
                storeType = 2;
            } else if (installerPackageName.equals("com.android.packageinstaller")) {
                storeType = 3;
            } else {
                storeType = 0;
            }
        } else {
            storeType = 0;
        }
        // Only type 2 changes anything here: the pin toggle is locked, its switch ignores touches
        // and it is drawn at 0.2 alpha, while types 0, 1 and 3 leave it usable.
        boolean disablePin = storeType == 2;
        if (disablePin) {
            pinOption.locked = true;
            pinOption.switchView.touchDisabled = true;
            pinOption.setAlpha(0.2F);
        }
        pinOption.setTitle(R.string.pin);
        // Preset from post.isHidden(), the flag updateSubmitState later compares it with; a new
        // post starts unchecked.
        pinOption.setChecked(post != null && post.isHidden());
        pinOption.setOnCheckedChangeListener(new PinToggleListener(this));
        layout.addView(pinOption, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        TextView notificationText = new ChildView(context);
        notificationText.setText("Тебе будут писать в 5 раз больше!");
        layout.addView(notificationText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        if (post != null) {
            PostController manager = PostController.getInstance();
            manager.getCurrent();
            // The hide_post button is added only when editing and the controller's state equals 2.
            if (manager.state == 2) {
                ChildView unsubscribeButton = new ChildView(context);
                int padding = Dimens.PADDING;
                unsubscribeButton.setPadding(padding, padding, padding, padding);
                unsubscribeButton.applyStyle();
                unsubscribeButton.applyDefaultStyle();
                unsubscribeButton.setOnClickListener(new ResetClickListener(this));
                unsubscribeButton.setTextColor(ThemeManager.getInstance().surface);
                unsubscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                unsubscribeButton.setText(R.string.hide_post);
                layout.addView(unsubscribeButton);
            }
        }

        // The rules button sits in its own padded container, whereas the hide button carries its
        // padding itself.
        LinearLayout rulesContainer = new FormLayout(context);
        rulesContainer.setOrientation(LinearLayout.VERTICAL);
        int padding = Dimens.PADDING;
        rulesContainer.setPadding(padding, padding, padding, padding);
        ChildView rulesButton = new ChildView(context);
        rulesButton.applyStyle();
        rulesButton.applyDefaultStyle();
        rulesButton.setOnClickListener(new RulesClickListener(this));
        rulesButton.setTextColor(ThemeManager.getInstance().surface);
        rulesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rulesButton.setText(R.string.read_rules);
        rulesContainer.addView(rulesButton);
        layout.addView(rulesContainer, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        scrollView.addView(layout);
        // A top margin of TopBar.getTotalHeight() keeps the scroll area from lying under the top
        // bar, which was added first to the same frame.
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, TopBar.getTotalHeight(), 0, 0));
        formLayout.addView(scrollView);

        submitButton = new LoadingDotsView(context);
        if (post == null) {
            submitButton.setText(R.string.post_publish);
        } else {
            submitButton.setText(R.string.save);
        }
        submitButton.setOnClickListener(new ApplyFiltersClickListener(this));
        submitButton.setLoading(false);
        // Added last to the frame and anchored to its bottom, starting with setLoading(false).
        formLayout.addView(submitButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // resetPost is deferred until formLayout has been measured, so it runs after this method
        // has returned the view.
        AppUtils.runWhenMeasured(formLayout, this::resetPost);
        return formLayout;
    }

    @Override
    public String getScreenName() {
        return "FeedPostScreen";
    }
}
