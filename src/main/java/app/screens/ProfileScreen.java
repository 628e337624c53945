/*
 * Full-screen profile page: a photo pager over a scrolling column of name, optional number line,
 * text, optional link rows and a send-tokens row, with a back button and an optional action
 * footer. newInstance captures the profile, the start photo and the on-screen rect of the card it
 * was opened from, storing them both in fields and in the fragment arguments. F restores any field
 * that is still unset from those arguments. With a rect, the pager starts at the card's position
 * and navigateBack reverses the animator before closing; without one, the normal enter and exit
 * path is used.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.data.Request;
import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.drawables.ShadowCircleDrawable;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;
import app.ui.cards.ImagePagerView;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.ProfileActionBar;
import app.ui.cards.ProfileCardView;
import app.ui.cards.StickerView;
import app.layout.LayoutFactory;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.util.Objects;

public class ProfileScreen extends BaseFragment {

    public static final int ITEM_PADDING = Dimens.PADDING;

    public static final int BUTTON_SIZE = Dimens.BUTTON_SIZE;

    public IconBadgeView backButton;
    /**
     * Screen rect of the card this screen was opened from. When it is set, the default enter
     * animation is skipped and closing goes through the reversed animator.
     */
    public Rect sourceBounds;
    /**
     * Runs from 0 to 1. navigateBack reverses it and finishes closing in its end listener.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * The card this screen was opened from. It is hidden while the screen is shown, then moved to
     * the current photo and made visible again on the way back.
     */
    public ProfileCardView carousel;
    public Request profile;
    public ImagePagerView photoPager;
    /**
     * -1 marks the value as not yet set, which makes F read the index from the arguments.
     */
    public int selectedIndex = -1;
    public boolean showFooter = false;
    /** A chat setting change still on its way to the server; the switch sends none while one is held. */
    public Runnable chatTask;
    public FormLayout content;
    public NoOverlayScrollView scrollView;

    public ProfileScreen() {
        fullscreen = true;
    }

    /**
     * Builds a tappable full-width text row with a ripple background, side padding and 18sp
     * primary-colored text. It is used for every link row and for the send-tokens row.
     */
    public static ChildView createLinkRow(Context context) {
        ChildView row = new ChildView(context);
        row.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().dimColor));
        row.setGravity(Gravity.CENTER_VERTICAL);
        int p = ITEM_PADDING;
        row.setPadding(p, 0, p, 0);
        row.setCompoundDrawablePadding(Dimens.ICON_PADDING);
        row.applyDefaultStyle();
        row.setTextColor(ThemeManager.getInstance().primaryColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return row;
    }

    /**
     * Only an index of 0 or less lets targetHash choose the start photo: the first item whose URL
     * equals the hash becomes the index, and if none matches, the given index stays. For example,
     * index -1 with the hash matching item 2 opens on photo 2. The card rect is taken from the
     * carousel only when a carousel is given.
     */
    public static ProfileScreen newInstance(Request profile, int index, ProfileCardView carousel, String targetHash, boolean showFooter) {
        Rect bounds = null;
        if (carousel != null) {
            bounds = AppUtils.getScreenRect(carousel);
        }
        if (!TextUtils.isEmpty(targetHash) && index <= 0) {
            for (int i = 0; i < profile.itemLength(); i++) {
                String hash = profile.item(i).getUrl();
                if (hash != null && hash.equals(targetHash)) {
                    index = i;
                    break;
                }
            }
        }

        Bundle args = new Bundle();
        args.putBoolean("f", showFooter);
        // The profile is stored serialized under "p" so that F can rebuild it with
        // Request.parseRoot when the fragment is recreated without its fields.
        args.putByteArray("p", profile.serialize());
        args.putInt("i", index);
        if (bounds != null) {
            args.putParcelable("r", bounds);
        }

        ProfileScreen b = new ProfileScreen();
        b.profile = profile;
        b.selectedIndex = index;
        b.showFooter = showFooter;
        b.sourceBounds = bounds;
        b.carousel = carousel;
        b.setArguments(args);
        return b;
    }

    /**
     * Each field that newInstance normally sets is checked against its unset value and, if still
     * unset, rebuilt from the arguments. The profile comes from the "p" bytes, the index from "i"
     * with a default of 0, and the rect from "r", which stays null if absent. Missing arguments or
     * missing profile bytes throw.
     */
    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        LayoutFactory.showTips(getStartActivity());
        if (profile == null) {
            Bundle args = arguments;
            Objects.requireNonNull(args);
            byte[] raw = args.getByteArray("p");
            Objects.requireNonNull(raw);
            ByteBuffer buf = ByteBuffer.wrap(raw);
            profile = Request.parseRoot(buf);
        }
        if (selectedIndex == -1) {
            Bundle args = arguments;
            Objects.requireNonNull(args);
            selectedIndex = args.getInt("i", 0);
        }
        if (sourceBounds == null) {
            Bundle args = arguments;
            Objects.requireNonNull(args);
            sourceBounds = args.getParcelable("r");
        }
    }

    /**
     * The measured height is divided by 1.6 and rounded up, with the display height used before
     * the layout is measured. For example, 1600 px gives 1000 px and 1601 px gives 1001 px.
     */
    public final int computeBannerHeight(FrameLayout layout) {
        int height = layout.getMeasuredHeight();
        return (int) Math.ceil((height == 0 ? Dimens.displaySize.y : height) / 1.6F);
    }

    /**
     * Without a source rect this is a plain close. Otherwise, calls are ignored while the animator
     * runs. The card is moved to the photo now shown, the pager gets a hardware layer, the scroll
     * jumps to the top, and the animator is reversed. The end listener then removes the layer and
     * all listeners and restores the card's opacity. Only after that does it call the base close,
     * so the screen stays until the animation ends.
     */
    @Override
    public void navigateBack() {
        if (sourceBounds == null) {
            super.navigateBack();
            return;
        }
        if (animator.isRunning()) return;
        if (carousel != null) carousel.setIndex(photoPager.getCurrentItem());
        photoPager.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        scrollView.fullScroll(View.FOCUS_UP);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator enterAnim) {
                super.onAnimationEnd(enterAnim);
                photoPager.setLayerType(View.LAYER_TYPE_NONE, null);
                // Clearing the listeners here keeps this end listener from firing again on a later
                // run.
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                if (carousel != null) carousel.setAlpha(1.0f);
                ProfileScreen.super.navigateBack();
            }
        });
        animator.reverse();
    }

    @Override
    public View createContent() {
        scrollView = new NoOverlayScrollView(context);
        scrollView.setFillViewport(true);
        FrameLayout container = new FrameLayout(context);
        content = new FormLayout(context);
        content.setBackgroundColor(ThemeManager.getInstance().iconTint);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout profileInfoRow = new FormLayout(context);
        profileInfoRow.setOrientation(LinearLayout.HORIZONTAL);
        // As on the deck's card, a moderator's long press on the row opens the block sheet.
        if (app.worker.SessionManager.getInstance().moderator) {
            profileInfoRow.setOnLongClickListener(v -> { com.tellaria.StartActivity.openModeration(v.getContext(), profile.checkedAt()); return true; });
        }
        StickerView sticker = new StickerView(context);
        sticker.setColor(profile.typeName());
        sticker.setSticker(profile.query());
        profileInfoRow.addView(sticker, new FormLayout.LayoutParams(Dimens.STICKER_SIZE, Dimens.ROW_HEIGHT));
        LinearLayout nameAgeContainer = new FormLayout(context);
        nameAgeContainer.setOrientation(LinearLayout.VERTICAL);
        ChildView nameView = new ChildView(context);
        nameView.applyDefaultStyle();
        nameView.setPadding(ITEM_PADDING, 0, 0, 0);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        nameView.setTextColor(ThemeManager.getInstance().primaryColor);
        nameView.setText(Profile.buildLabel(profile));
        nameView.setOnLongClickListener(v -> app.ui.dialog.AppSheets.showAppSearch(v.getContext(), profile.path()) != null);
        if (profile.isSecure()) {
            nameView.setCompoundDrawablePadding(Dimens.VERIFIED_ICON_PADDING);
            nameView.setIcon(R.drawable.ic_verification, Dimens.ICON_SIZE, ThemeManager.defaultAccent);
        }
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameAgeContainer.addView(nameView, new FormLayout.LayoutParams(-1, -2, 1.0f));
        // This line is added only when minLen is positive, and it shows that number followed by
        // the localized unit string.
        if (profile.minLen() > 0) {
            ChildView ageView = new ChildView(context);
            ageView.applyDefaultStyle();
            ageView.setPadding(ITEM_PADDING, 0, 0, 0);
            ageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ageView.setTextColor(ThemeManager.getInstance().primaryColor);
            ageView.setText(profile.minLen() + " " + Application.context.getString(R.string.cm));
            ageView.setGravity(Gravity.CENTER_VERTICAL);
            nameAgeContainer.addView(ageView, new FormLayout.LayoutParams(-1, -2, 1.0f));
        }
        profileInfoRow.addView(nameAgeContainer, new FormLayout.LayoutParams(-1, -2, 16));
        content.addView(profileInfoRow, new FormLayout.LayoutParams(-1, Dimens.STICKER_SIZE, ITEM_PADDING, Dimens.SECTION_SPACING, ITEM_PADDING, Dimens.SECTION_SPACING));
        ChildView about = new ChildView(context);
        about.setTextColor(ThemeManager.getInstance().primaryColor);
        about.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        about.setText(profile.keyName());
        about.setOnLongClickListener(v -> app.ui.dialog.AppSheets.showWhatsApp(v.getContext(), app.ui.dialog.AppSheets.phoneIn(profile.keyName())) != null);
        about.setPadding(ITEM_PADDING, 0, ITEM_PADDING, 0);
        Helpers.addViewAt(-1, -2, content, about);
        // Each optional link row appears only when its field is non-empty, and each one has its
        // own click listener.
        if (!TextUtils.isEmpty(profile.hostName())) {
            ChildView row = createLinkRow(context);
            row.setIcon(R.drawable.ic_snapchat, Dimens.ICON_SIZE, ThemeManager.getInstance().surface);
            row.setText(profile.hostName());
            row.setOnClickListener(new SnapchatClickListener(this));
            Helpers.addViewAt(-1, Dimens.ROW_HEIGHT, content, row);
        }

        if (!TextUtils.isEmpty(profile.comment())) {
            ChildView row = createLinkRow(context);
            row.setIcon(R.drawable.ic_instagram, Dimens.ICON_SIZE, ThemeManager.getInstance().surface);
            row.setText(profile.comment());
            row.setOnClickListener(new InstagramClickListener(this));
            Helpers.addViewAt(-1, Dimens.ROW_HEIGHT, content, row);
        }
        if (!TextUtils.isEmpty(profile.fragment())) {
            ChildView row = createLinkRow(context);
            row.setIcon(R.drawable.ic_telegram, Dimens.ICON_SIZE, ThemeManager.getInstance().surface);
            row.setText(profile.fragment());
            row.setOnClickListener(new ExitClickListener(this));
            Helpers.addViewAt(-1, Dimens.ROW_HEIGHT, content, row);
        }
        if (!TextUtils.isEmpty(profile.agent())) {
            ChildView row = createLinkRow(context);
            row.setIcon(R.drawable.ic_tiktok, Dimens.ICON_SIZE, ThemeManager.getInstance().surface);
            row.setText(profile.agent());
            row.setOnClickListener(new TikTokClickListener(this));
            Helpers.addViewAt(-1, Dimens.ROW_HEIGHT, content, row);
        }
        // The send-tokens row is left out when the profile's checkedAt value equals the signed-in
        // user's id.
        if (profile.checkedAt() != app.worker.SessionManager.getInstance().userId) {
            ChildView row = createLinkRow(context);
            row.setText(R.string.send_token);
            row.setOnClickListener(new SendTokensClickListener(this));
            Helpers.addViewAt(-1, Dimens.ROW_HEIGHT, content, row);
        }
        container.addView(content, new FormLayout.LayoutParams(-1, -1));
        photoPager = new ImagePagerView(context);
        photoPager.setProfile(profile);
        photoPager.setIndex(selectedIndex);
        // Without a source rect, the pager is a banner sized by computeBannerHeight. With one, it
        // takes the card's width, height and vertical screen position.
        if (sourceBounds == null) {
            int bannerH = computeBannerHeight(container);
            container.addView(photoPager, new FrameLayout.LayoutParams(-1, bannerH, 1));
        } else {
            photoPager.setTranslationY(sourceBounds.top);
            container.addView(photoPager, new FrameLayout.LayoutParams(sourceBounds.width(), sourceBounds.height(), 1));
        }
        backButton = new IconBadgeView(context);
        backButton.setOnClickListener(new DismissClickListener(this));
        backButton.setSize(Dimens.FAB_SIZE);
        backButton.setTranslationY(Dimens.SECTION_SPACING);
        backButton.setIcon(R.drawable.ic_down, ThemeManager.getInstance().iconTint);
        ShadowCircleDrawable circle = new ShadowCircleDrawable(ThemeManager.getInstance().surface, Dimens.SHADOW_RADIUS);
        Drawable ripple = ThemeManager.getInstance().applyRipple(circle, ThemeManager.getInstance().iconTint);
        backButton.setBackground(ripple);
        // 8388613 is Gravity.END, which pins the back button to the end edge.
        container.addView(backButton, new FrameLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE, 8388613, 0, 0, Dimens.PADDING, 0));

        // Both branches wait until the container is measured, and the rect-based runnable is
        // chosen when the screen was opened from a card.
        if (sourceBounds != null) {
            AppUtils.runWhenMeasured(container, new LayoutMeasureRunnable(this, container));
        } else {
            AppUtils.runWhenMeasured(container, new InsetsApplyTask(this, container));
        }

        if (carousel != null) {
            // The source card is hidden while this screen shows, and navigateBack's end listener
            // restores its opacity.
            carousel.setAlpha(0.0f);
        }
        if (showFooter) {
            ProfileActionBar footer = new ProfileActionBar(context);
            // The footer's filters button is made fully transparent on this screen.
            footer.filtersButton.setAlpha(0);
            footer.setCallback(new ChatSwitchListener(this));
            container.addView(footer, new FrameLayout.LayoutParams(-1, -2, 80));
        }
        scrollView.addView(container, new FrameLayout.LayoutParams(-1, -1));
        return scrollView;
    }

    /**
     * The default enter animation runs only when there is no source rect, because otherwise the
     * pager starts from the card's rect.
     */
    @Override
    public boolean shouldAnimateIn() {
        return sourceBounds == null;
    }

    @Override
    public String getScreenName() {
        return "ProfileScreen";
    }
}
