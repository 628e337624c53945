/*
 * Builds the card's child views once in the constructor and refills them from a Bundle2 in
 * bindProfile. bindProfile sets currentIndex to -1 and ends with advance, so the first attachment
 * is shown. advance and setIndex both move currentIndex and then call showCurrentMedia, which
 * updates the page indicator, loads the photo view and prefetches the following item. Taps on the
 * info row, message input and report flag go to listener objects that hold this card;
 * ReportClickListener reads the public profile field directly and then calls submitChoice, which
 * hands the profile id to a parent DeckLayout.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import app.core.AppUtils;
import app.core.Dimens;
import app.chat.items.Bundle2;
import app.chat.items.Attachment;
import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.drawables.GradientPlaceholderDrawable;
import app.drawables.OutlineDrawable;
import app.header.SpacerView;
import app.media.Uris;
import app.text.FontSpan;
import app.util.Helpers;
import app.worker.SessionManager;

/**
 * A card that displays a single profile.
 * <p>
 * Contents:
 * <ul>
 *   <li>Photo / media area (fills the card)</li>
 *   <li>PageIndicatorView at top for the current photo</li>
 *   <li>Social icons</li>
 *   <li>Profile info section (name, age, height, distance, description)</li>
 *   <li>CommentInputView</li>
 *   <li>Report flag and ad view</li>
 * </ul>
 */
public class ProfileCardView extends FrameLayout {

    /**
     * Used both as the height of the social icon row and as the width and height of every icon
     * that bindProfile adds to that row.
     */
    public static final int SOCIAL_ICON_SIZE = Dimens.iconSize;

    // ── state ─────────────────────────────────────────────────────────────
    public Bundle2 profile = null;
    /**
     * Index of the attachment on screen. bindProfile sets it to -1 so that the following advance()
     * lands on 0, and it stays -1 when the bound profile has no attachments.
     */
    public int currentIndex = 0;
    public boolean visible = false;

    // ── child views ───────────────────────────────────────────────────────
    public final PhotoView photoView;
    /**
     * bindProfile gives it the attachment count, and showCurrentMedia gives it the index of the
     * attachment being shown.
     */
    public final PageIndicatorView photoCountView;

    public final FormLayout infoRow;
    public final ChildView nameText;
    public final ChildView distanceText;
    public final ChildView subtitleText;
    public final StickerView stickerView;
    public final CommentInputView messageInput;

    // ── social icons ─────────────────────────────────────────────────────
    public final FormLayout socialIconsLayout;

    // ── like / nope labels ────────────────────────────────────────────────
    public final ChildView likeLabel;
    public final ChildView nopeLabel;

    /**
     * Holds the info row and the message input stacked vertically over a translucent black
     * gradient, and is pinned to the bottom of the card.
     */
    public final FormLayout bottomPanel;

    // ── ad view ───────────────────────────────────────────────────────────
    public final AdCardView adView;

    // ── report flag ───────────────────────────────────────────────────────
    public final IconBadgeView flagButton;


    public ProfileCardView(Context context) {
        super(context);
        setElevation(Dimens.elevation);
        setBackground(GradientPlaceholderDrawable.createDefault());
        socialIconsLayout = new FormLayout(context);
        bottomPanel = new FormLayout(context);
        infoRow = new FormLayout(context);
        photoCountView = new PageIndicatorView(context);
        nameText = new ChildView(context);
        likeLabel = new ChildView(context);
        distanceText = new ChildView(context);
        nopeLabel = new ChildView(context);
        subtitleText = new ChildView(context);
        photoView = new PhotoView(context);
        stickerView = new StickerView(context);
        messageInput = new CommentInputView(context);

        // ── photo fills whole card ────────────────────────────────────────
        FrameLayout.LayoutParams photoLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Children are added from back to front. With the default child drawing order, the photo
        // is the lowest layer. The ad view is added last and sized to the whole card, so it sits
        // above everything else.
        addView(photoView, photoLp);
        photoView.getHierarchy().r(0);
        photoView.getHierarchy().p(d.b1.g.e.r.b);

        // ── LIKE label (top-left) ─────────────────────────────────────────
        likeLabel.setText(R.string.like);
        likeLabel.applyLabelStyle();
        likeLabel.setTranslationY(Dimens.labelOffset);
        likeLabel.setTranslationX(Dimens.labelOffsetX);
        // Tilted -45 degrees and shifted by the label offsets. The nope label mirrors this with
        // +45 degrees and a negated X offset.
        likeLabel.setRotation(-45f);
        likeLabel.setBackground(new OutlineDrawable(ThemeManager.getInstance().green, Dimens.padding, Dimens.strokeWidth));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this text is 42dp. The other setTextSize(1,
        // ...) calls below use the same unit.
        likeLabel.setTextSize(1, 42f);
        likeLabel.setTextColor(ThemeManager.getInstance().green);
        int lp = Dimens.horizontalPadding;
        int p = Dimens.padding;
        likeLabel.setPadding(lp, p, lp, p);
        // Starts fully transparent and GONE. bindProfile resets both values for every new profile,
        // so a label state from an earlier profile is not carried over.
        likeLabel.setAlpha(0f);
        likeLabel.setVisibility(GONE);

        FrameLayout.LayoutParams likeLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(likeLabel, likeLp);

        // ── NOPE label (top-right) ────────────────────────────────────────
        nopeLabel.setText(R.string.nope);
        nopeLabel.applyLabelStyle();
        nopeLabel.setTranslationY(Dimens.labelOffset);
        nopeLabel.setTranslationX(-Dimens.labelOffsetX);
        nopeLabel.setRotation(45f);
        nopeLabel.setBackground(new OutlineDrawable(ThemeManager.getInstance().red, Dimens.padding, Dimens.strokeWidth));
        nopeLabel.setTextSize(1, 42f);
        nopeLabel.setTextColor(ThemeManager.getInstance().red);
        nopeLabel.setPadding(lp, p, lp, p);
        nopeLabel.setAlpha(0f);
        nopeLabel.setVisibility(GONE);
        FrameLayout.LayoutParams nopeLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END);
        // Gravity.END puts this label in the top-right corner, while the like label keeps the
        // default top-left position.
        addView(nopeLabel, nopeLp);

        // ── page indicator (top) ──────────────────────────────────────────
        FrameLayout.LayoutParams countLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(photoCountView, countLp);

        // ── social icons ──────────────────────────────────────────────────
        socialIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // rowSize serves as the top margin of the social row here and, further down, as the square
        // size of the info icon.
        int rowSize = Dimens.rowSpacing;
        // margins: left, top, right, bottom
        FrameLayout.LayoutParams socialLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                SOCIAL_ICON_SIZE,
                Dimens.smallSpacing, rowSize, 0, 0);
        addView(socialIconsLayout, socialLp);

        // ── bottom panel (info + input) ───────────────────────────────────
        bottomPanel.setBackground(new GradientPlaceholderDrawable(0, ThemeManager.withAlpha(Color.BLACK, 0.7f)));
        bottomPanel.setOrientation(LinearLayout.VERTICAL);

        infoRow.setOnClickListener(new ChatClickListener(this));
        // The moderator flag is checked once, at construction. Only cards built while the session
        // is a moderator get the long-click handler, and later changes to the flag do not add or
        // remove it.
        if (SessionManager.getInstance().moderator) {
            infoRow.setOnLongClickListener(new ProfileLongClickListener(this));
        }
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setPadding(lp, p, lp, lp);
        int as = Dimens.avatarSize;
        FormLayout.LayoutParams avatarLp = new FormLayout.LayoutParams(as, as, Gravity.CENTER);
        infoRow.addView(stickerView, avatarLp);

        // name + distance + subtitle all in a vertical sub-layout
        LinearLayout infoCol = new FormLayout(getContext());
        infoCol.setOrientation(LinearLayout.VERTICAL);
        infoCol.setPadding(p, 0, p, 0);

        nameText.setTypeface(ThemeManager.getInstance().boldFont);
        nameText.setTextColor(Color.WHITE);
        nameText.applySingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        float shadowRadius = Dimens.shadowRadius;
        // The shadow is offset straight down by its own radius. The same shadow is used on the
        // distance, subtitle and info icon so that white text stays readable over bright photos.
        nameText.setShadowLayer(shadowRadius, 0f, shadowRadius, Color.BLACK);
        nameText.setTextSize(1, 24f);
        FormLayout.LayoutParams nameLp = new FormLayout.LayoutParams(
                FormLayout.LayoutParams.WRAP_CONTENT,
                FormLayout.LayoutParams.WRAP_CONTENT);
        infoCol.addView(nameText, nameLp);

        distanceText.setTextColor(Color.WHITE);
        distanceText.applySingleLine();
        distanceText.setEllipsize(TextUtils.TruncateAt.END);
        distanceText.setShadowLayer(shadowRadius, 0f, shadowRadius, Color.BLACK);
        distanceText.setTextSize(1, 16f);
        FormLayout.LayoutParams distLp = new FormLayout.LayoutParams(
                FormLayout.LayoutParams.WRAP_CONTENT,
                FormLayout.LayoutParams.WRAP_CONTENT);
        infoCol.addView(distanceText, distLp);

        subtitleText.setTextColor(Color.WHITE);
        subtitleText.setShadowLayer(shadowRadius, 0f, shadowRadius, Color.BLACK);
        subtitleText.setTextSize(1, 18f);
        subtitleText.setPadding(0, Dimens.subtitlePadding, 0, 0);
        subtitleText.setMaxLines(2);
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        FormLayout.LayoutParams subLp = new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT);
        infoCol.addView(subtitleText, subLp);

        FormLayout.LayoutParams infoColLp = new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT,
                1f, Gravity.CENTER);
        // The 1f weight lets the text column take whatever width is left between the avatar and
        // the info icon.
        infoRow.addView(infoCol, infoColLp);

        // info icon
        IconBadgeView infoIcon = new IconBadgeView(getContext());
        infoIcon.setIcon(R.drawable.ic_info_circle, Color.WHITE);
        infoIcon.setShadow(shadowRadius, 0f, shadowRadius, Color.BLACK);
        FormLayout.LayoutParams infoIconLp = new FormLayout.LayoutParams(rowSize, rowSize, Gravity.CENTER);
        infoRow.addView(infoIcon, infoIconLp);

        FormLayout.LayoutParams infoRowLp = new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        bottomPanel.addView(infoRow, infoRowLp);

        messageInput.setHint(R.string.message);
        messageInput.setOnClickListener(new SendClickListener(this));

        // margins: left, top, right, bottom
        FormLayout.LayoutParams inputLp = new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM,
                p, 0, p, p);
        bottomPanel.addView(messageInput, inputLp);

        FrameLayout.LayoutParams panelLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        addView(bottomPanel, panelLp);

        // ── report flag (top-right corner) ────────────────────────────────
        flagButton = new IconBadgeView(context);
        flagButton.setIcon(R.drawable.ic_flag, Color.WHITE);
        // Report taps call submitChoice on this card before the report is sent, so the card leaves
        // the deck as a non-like.
        flagButton.setOnClickListener(new ReportClickListener(this, context));
        // margins: left, top, right, bottom
        FrameLayout.LayoutParams flagLp = new FrameLayout.LayoutParams(
                Dimens.flagSize,
                Dimens.flagSize,
                Gravity.END,
                0, Dimens.iconSize, Dimens.iconSize, 0);
        addView(flagButton, flagLp);

        // ── ad view (initially hidden) ────────────────────────────────────
        adView = new AdCardView(context);
        // Starts hidden. bindProfile hides it again for every non-empty profile and only passes
        // ads to it for empty ones.
        adView.setVisibility(GONE);
        FrameLayout.LayoutParams adLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(adView, adLp);
    }

    /**
     * A null source counts as 0 and hides the distance row. For example, maxLen() of 12 shows
     * "12", a space, then the km string.
     */
    private void setExtra(Bundle2 newProfile) {
        // Distance in km; hidden when not positive.
        int maxLen = newProfile.source != null ? newProfile.source.maxLen() : 0;
        if (maxLen > 0) {
            distanceText.setVisibility(VISIBLE);
            distanceText.setText((newProfile.source != null ? newProfile.source.maxLen() : 0) + " " + Application.context.getString(R.string.km));
        } else {
            distanceText.setVisibility(GONE);
        }
    }

    /**
     * Populate this card with a profile.
     * <p>
     * For an empty profile only its ads are handed to the {@link AdCardView}.
     *
     * @param newProfile the new profile, or null
     */
    public void bindProfile(Bundle2 newProfile) {
        // The field is assigned before the null and empty checks, so isEmpty() and getProfile()
        // reflect even a null or empty binding.
        this.profile = newProfile;
        // With a null profile, every child view keeps whatever was last bound to it.
        if (newProfile == null) return;

        // An empty profile only forwards its source to the ad view. Text, media, labels and
        // currentIndex are left as they were, and this branch does not change the ad view's
        // visibility.
        if (newProfile.isEmpty()) {
            adView.setAds(newProfile.source);
            return;
        }

        // Hide ad card
        adView.setVisibility(GONE);
        // Set to -1 so that the advance() at the end of this method moves it to 0 and shows the
        // first attachment.
        this.currentIndex = -1;

        photoCountView.setCount(profile.getCount());

        // name + age
        String name = profile.source == null ? "" : profile.source.path();
        // With the user-id setting on, the name becomes, for example, "Name (42)" using
        // getLimit(). The spans below then treat that suffix as part of the name.
        if (AppSettings.getInstance().isDisplayUserId()) {
            name = Helpers.newBuilderPair(name, " (")
                    .append(newProfile.getLimit()).append(")")
                    .toString();
        }

        int age = newProfile.source == null ? 0 : newProfile.source.length();
        int minLen = newProfile.source == null ? 0 : newProfile.source.minLen();
        boolean verified = newProfile.source != null && newProfile.source.isSecure();
        // Age is shown only from 13 up to 99. For example, 25 passes, while 0 (no source) or 120
        // is left out.
        boolean isReportedAge = age >= 13 && 100 > age;
        // Height comes from minLen(). A value of zero or below, including the 0 used when there is
        // no source, hides it.
        boolean showHeight = minLen > 0;

        StringBuilder sb = Helpers.newBuilderWith(name);
        if (isReportedAge) {
            sb.append(" ").append(Application.context.getString(R.string.center_dot)).append(" ").append(AppUtils.formatCount(age, R.string.year1, R.string.year2, R.string.year5));
        }
        if (showHeight) {
            sb.append(" ").append(Application.context.getString(R.string.center_dot)).append(" ").append(minLen).append(" ").append(Application.context.getString(R.string.cm));
        }
        SpannableString nameStr = new SpannableString(sb.toString());
        // Example: name "Name", age 25 and height 180 give "Name · <age text> · 180 <cm>".
        // Characters 0 to 3 get the very bold font, and everything after them is bold at 0.6 size.
        // Without age or height, only the name span is set.
        nameStr.setSpan(new FontSpan(R.font.very_bold), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isReportedAge || showHeight) {
            nameStr.setSpan(new FontSpan(R.font.bold), name.length(), nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameStr.setSpan(new RelativeSizeSpan(0.6f), name.length(), nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        nameText.setText(nameStr);
        // The else branch removes a badge left by an earlier verified profile, because bindProfile
        // can run again on the same card.
        if (verified) {
            nameText.setIcon(R.drawable.ic_verification, Dimens.verifiedSize, Color.WHITE);
            nameText.setCompoundDrawablePadding(Dimens.smallSpacing);
        } else {
            nameText.clearIcon();
        }

        // setExtra reads the profile field, which equals newProfile at this point.
        setExtra(profile);

        // subtitle / extra info
        String comment = newProfile.source == null ? "" : newProfile.source.keyName();
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty keyName() hides the
        // subtitle row.
        if (TextUtils.isEmpty(comment)) {
            subtitleText.setVisibility(GONE);
        } else {
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(newProfile.source == null ? "" : newProfile.source.keyName());
        }

        // sticker + background
        stickerView.setSticker(newProfile.source == null ? "" : newProfile.source.query());
        // typeName() is parsed as the sticker's background colour. Without a source it falls back
        // to white, "#ffffff".
        stickerView.setBackgroundColor(AppUtils.parseColor(newProfile.source == null ? "#ffffff" : newProfile.source.typeName()));

        // reset labels
        nopeLabel.setAlpha(0f);
        nopeLabel.setVisibility(GONE);

        likeLabel.setAlpha(0f);
        likeLabel.setVisibility(GONE);

        // ── Social icons ──────────────────────────────────────────────────
        socialIconsLayout.removeAllViews();

        String insta = profile.source == null ? "" : profile.source.comment();
        if (!TextUtils.isEmpty(insta)) {
            socialIconsLayout.addView(new SpacerView(getContext()), new FormLayout.LayoutParams(Dimens.smallSpacing, 0));
            IconBadgeView instaIcon = new IconBadgeView(getContext());
            instaIcon.setIcon(R.drawable.ic_instagram, Color.WHITE);
            socialIconsLayout.addView(instaIcon, new FormLayout.LayoutParams(SOCIAL_ICON_SIZE, SOCIAL_ICON_SIZE));
        }

        String snapchat = profile.source == null ? "" : profile.source.hostName();
        if (!TextUtils.isEmpty(snapchat)) {
            socialIconsLayout.addView(new SpacerView(getContext()), new FormLayout.LayoutParams(Dimens.smallSpacing, 0));
            IconBadgeView scIcon = new IconBadgeView(getContext());
            scIcon.setIcon(R.drawable.ic_snapchat, Color.WHITE);
            socialIconsLayout.addView(scIcon, new FormLayout.LayoutParams(SOCIAL_ICON_SIZE, SOCIAL_ICON_SIZE));
        }

        String tiktok = profile.source == null ? "" : profile.source.agent();
        if (!TextUtils.isEmpty(tiktok)) {
            socialIconsLayout.addView(new SpacerView(getContext()), new FormLayout.LayoutParams(Dimens.smallSpacing, 0));
            IconBadgeView ttIcon = new IconBadgeView(getContext());
            ttIcon.setIcon(R.drawable.ic_tiktok, Color.WHITE);
            socialIconsLayout.addView(ttIcon, new FormLayout.LayoutParams(SOCIAL_ICON_SIZE, SOCIAL_ICON_SIZE));
        }

        String telegram = profile.source == null ? "" : profile.source.fragment();
        if (!TextUtils.isEmpty(telegram)) {
            socialIconsLayout.addView(new SpacerView(getContext()), new FormLayout.LayoutParams(Dimens.smallSpacing, 0));
            IconBadgeView tgIcon = new IconBadgeView(getContext());
            tgIcon.setIcon(R.drawable.ic_telegram, Color.WHITE);
            socialIconsLayout.addView(tgIcon, new FormLayout.LayoutParams(SOCIAL_ICON_SIZE, SOCIAL_ICON_SIZE));
        }

        // Moves currentIndex from -1 to 0 and shows the first attachment. It does nothing when the
        // profile has no attachments.
        advance();
    }

    /**
     * Passes the profile to the parent {@link DeckLayout}, clearing the ad view if it is shown.
     *
     * @param profileId the numeric ID of the profile
     * @param liked     flag forwarded to the deck
     */
    public void submitChoice(long profileId, boolean liked) {
        // Returns without notifying anyone when the card is not a direct child of a DeckLayout.
        if (!(getParent() instanceof DeckLayout)) return;
        // Ads are cleared only while the ad view is showing, and this happens before the deck is
        // told the profile is gone.
        if (adView.getVisibility() == VISIBLE) {
            adView.clearAds();
        }
        DeckLayout deck = (DeckLayout) getParent();
        deck.onProfileRemoved(profileId, liked);
    }

    /**
     * Returns {@code true} when no profile is bound to this card.
     *
     * @return true if no profile is loaded
     */
    public boolean isEmpty() {
        return profile == null;
    }

    /** Scales the card evenly (the deck's back card sits at 0.8). */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    // ── internal helpers ──────────────────────────────────────────────────

    public final void advance() {
        // Does nothing for a missing profile or one without attachments, which keeps
        // showCurrentMedia from indexing an empty list.
        if (profile == null || profile.getCount() == 0) return;
        currentIndex += 1;
        // Wraps around. With 3 attachments, index 2 advances to 3 and is reset to 0.
        if (currentIndex >= profile.getCount()) currentIndex = 0;
        showCurrentMedia();
    }

    /**
     * Needs a bound profile and a currentIndex within range. advance checks the profile and the
     * count, then keeps the index inside 0 to count-1 before calling this.
     */
    public final void showCurrentMedia() {
        photoCountView.setIndex(currentIndex);
        Attachment item = profile.getItem(currentIndex);
        photoView.setMedia(item.getMediaType(), item.getUrl());

        // pre-fetch next media item
        if (currentIndex + 1 < profile.getCount()) {
            // Only the next item is prefetched. Nothing is prefetched on the last item, because
            // the wrap back to 0 is not looked ahead.
            Uri next = Uri.parse(profile.getItem(currentIndex + 1).getUrl());
            Uris.prefetch(next);
        }
    }

    // ── public API ────────────────────────────────────────────────────────

    /**
     * Returns the id of the currently displayed media item, or 0 if none.
     *
     * @return the current media item's ID, or 0
     */
    public long getCurrentMediaId() {
        // Covers three cases: no profile, the -1 left by a profile with no attachments, and any
        // index past the end.
        if (profile == null || currentIndex < 0 || currentIndex >= profile.getCount()) {
            return 0;
        }
        return profile.getItem(currentIndex).getId();
    }

    public Bundle2 getProfile() {
        return profile;
    }

    /**
     * Jumps to a specific media index (0-based).
     *
     * @param index 0-based media index to show
     */
    public void setIndex(int index) {
        // Stores one less so that advance() increments it back to the requested index: setIndex(2)
        // stores 1 and shows 2. With 3 attachments, setIndex(3) stores 2, and advance wraps it to
        // 0.
        this.currentIndex = index - 1;
        advance();
    }

    /**
     * Only records the flag. The view's own visibility is not changed.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
