/*
 * Screen for editing the signed-in user's sticker. It parses a sticker from the "sticker" argument
 * and shows it in a preview above a tab strip and a pager, which share one FeatureTabsAdapter. The
 * save button reports the sticker's string form through SessionManager.reportName and leaves.
 * Backing out compares the edited sticker with one built from the stored user's code and asks
 * about saving only when they differ. F must run before createContent, because it creates the
 * adapter and sticker that createContent wires in.
 */
package app.screens;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.adapters.FeatureTabsAdapter;
import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.sticker.Sticker;
import app.ui.base.BaseFragment;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.LockableRecyclerView;
import app.ui.cards.PagerView;
import app.ui.cards.StickerView;
import app.ui.cards.TopBar;
import app.ui.dialog.DialogBuilder;
import app.worker.SessionManager;

import com.tellaria.R;

import d.b1.g.f.a_2;

public class FaceEditorScreen extends BaseFragment {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; the colour is set to the theme's ripple colour in F.
     */
    public final Paint paint = new Paint(1);
    public FeatureTabsAdapter tabAdapter;
    public PagerView tabs;
    public LockableRecyclerView pager;
    public StickerView stickerView;
    public Sticker sticker;

    @Override
    public String getScreenName() {
        return "FaceEditorScreen";
    }

    @Override
    public void F(Bundle bundle) {
        super.F(bundle);
        this.paint.setColor(ThemeManager.getInstance().rippleColor);
        Sticker sticker = this.sticker = new Sticker(this.arguments.getString("sticker"));
        // The adapter receives the parsed sticker's hasEmptyPart value when it is constructed, so
        // a later change to that value does not reach it.
        this.tabAdapter = new FeatureTabsAdapter(this, sticker.hasEmptyPart);
    }

    /**
     * Shows the current sticker's string form in the preview, and does nothing while no sticker
     * has been built.
     */
    public final void saveSticker() {
        Sticker sticker2 = this.sticker;
        if (sticker2 != null) {
            this.stickerView.setSticker(sticker2.toString());
        }
    }

    @Override
    public void navigateBack() {
        Profile userOrPlaceholder = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
        // Stickers count as unchanged when their string forms are equal, so no dialog is shown.
        if (this.sticker.toString().equals(new Sticker(userOrPlaceholder.getCode()).toString())) {
            if (canShowRating()) {
                requestAppReview();
            } else {
                finishActivity();
            }
            // In the unchanged case, the normal back navigation still runs after either the review
            // request or finishActivity.
            super.navigateBack();
            return;
        }
        Context context = this.context;
        // Asks whether the changed sticker should be saved before leaving.
        DialogBuilder.Callback callback = i -> {
            // Choice 0 reports the edited sticker before leaving; every other choice leaves
            // without saving.
            if (i == 0) {
                SessionManager.getInstance().reportName(this.sticker.toString());
            }
            // Calls super.navigateBack so this screen's own check for unsaved changes is not
            // entered again.
            super.navigateBack();
        };
        Drawable drawable = DialogBuilder.icon;
        DialogBuilder.ConfirmDialogBuilder confirmDialogBuilder = new DialogBuilder.ConfirmDialogBuilder(context, R.drawable.ic_alien);
        confirmDialogBuilder.setMessage(context.getString(R.string.save_changes));
        confirmDialogBuilder.setButtons(R.string.yes, R.string.not);
        confirmDialogBuilder.callback = callback;
        confirmDialogBuilder.show();
    }

    @Override
    public View createContent() {
        FrameLayout frameLayout = new com.widget.FrameLayout(this.context);
        frameLayout.setPadding(0, Dimens.statusBarHeight(), 0, 0);
        LinearLayout linearLayout = new FormLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        d.b1.g.h.b_2 hierarchy = (this.stickerView = new StickerView(this.context)).hierarchy.d_5;
        ((a_2) hierarchy).t(null);
        // Layer type 2 is View.LAYER_TYPE_HARDWARE.
        this.stickerView.setLayerType(2, null);
        // Requires stickerView to be assigned just above; this fills the preview with the initial
        // sticker.
        saveSticker();
        // The preview is sized from the display width divided by 1.4; for example, 1080 px gives
        // 771 px after the int cast.
        float f = Dimens.displaySize.x / 1.4f;
        linearLayout.addView(this.stickerView, new FormLayout.LayoutParams((int) f, -2, 17));
        this.tabs = new PagerView(this.context);
        this.tabs.setAdapter(this.tabAdapter);
        this.tabs.setOnTabClickListener(new PagerPageListener(this));
        linearLayout.addView(this.tabs, new FormLayout.LayoutParams(-1, Dimens.TAB_HEIGHT));
        this.pager = new LockableRecyclerView(this.context);
        this.pager.addOnPageChangeListener(new TabPageChangeListener(this));
        this.pager.setAdapter(this.tabAdapter);
        linearLayout.addView(this.pager, new FormLayout.LayoutParams(-1, -1, 1.0f));
        frameLayout.addView(linearLayout, new com.widget.FrameLayout.LayoutParams(-1, -1));
        IconBadgeView iconBadgeView = new IconBadgeView(this.context);
        iconBadgeView.setOnClickListener(new CloseClickListener(this));
        iconBadgeView.setSize(IconBadgeView.ICON_SIZE);
        iconBadgeView.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        iconBadgeView.setIcon(R.drawable.ic_close, ThemeManager.getInstance().surface);
        frameLayout.addView(iconBadgeView, new com.widget.FrameLayout.LayoutParams(TopBar.BAR_HEIGHT, TopBar.BAR_HEIGHT, 8388611));
        LoadingDotsView loadingDotsView = new LoadingDotsView(this.context);
        loadingDotsView.setText(R.string.save);
        loadingDotsView.setOnClickListener(view -> {
            // When showRatingIfEligible returns true, this click does nothing more. Otherwise the
            // sticker is reported and the screen leaves without the unsaved-changes dialog.
            if (!showRatingIfEligible()) {
                SessionManager.getInstance().reportName(this.sticker.toString());
                super.navigateBack();
            }
        });
        frameLayout.addView(loadingDotsView, new com.widget.FrameLayout.LayoutParams(-1, Dimens.BUTTON_HEIGHT, 80));
        return frameLayout;
    }
}
