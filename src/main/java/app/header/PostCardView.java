/*
 * A vertical card for one post: a header row with an optional sticker beside a column of name and
 * user id, then the post text, then an info line. The constructor builds the views once. bind
 * fills them from a Post and can be called again with another one.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import app.chat.items.Post;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.StickerView;

import com.tellaria.R;

/**
 * A post as a card: the author's sticker, name (titleView) and user id (subtitleView), then the
 * post text and a line with the post's flags (pinned by its author, comments allowed). With
 * showAvatar false the sticker is left out.
 */
public class PostCardView extends FormLayout {
    public final boolean showAvatar;
    public final StickerView avatar;
    public final ChildView titleView;
    public final ChildView subtitleView;
    public final ChildView textView;
    public final ChildView infoView;
    public Post post;

    public PostCardView(Context context, boolean showAvatar) {
        super(context);
        this.showAvatar = showAvatar;
        setOrientation(VERTICAL);
        ThemeManager theme = ThemeManager.getInstance();
        setBackground(theme.rippleBackground(theme.surfaceTint));

        FormLayout header = new FormLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        avatar = new StickerView(context);
        // A GONE sticker stays in the header but takes no space, and bind never sets it when
        // showAvatar is false.
        avatar.setVisibility(showAvatar ? VISIBLE : GONE);
        header.addView(avatar, new LayoutParams(Dimens.avatarSize, Dimens.avatarSize));

        FormLayout names = new FormLayout(context);
        names.setOrientation(VERTICAL);
        titleView = new ChildView(context);
        titleView.applyTitleStyle();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        names.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subtitleView = new ChildView(context);
        subtitleView.applySingleLine();
        subtitleView.setTextColor(theme.surfaceTint);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        names.addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The names column takes the width left after the sticker. Its start margin is dropped
        // when there is no sticker, so the text lines up with the card edge.
        header.addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f, showAvatar ? Dimens.padding : 0, 0, 0, 0));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        textView = new ChildView(context);
        textView.setMultiline();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, Dimens.smallPadding, 0, 0));

        infoView = new ChildView(context);
        infoView.applySingleLine();
        infoView.setTextColor(theme.surfaceTint);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, Dimens.smallPadding, 0, 0));
    }

    public void bind(Post post) {
        this.post = post;
        if (showAvatar) {
            avatar.setSticker(post.getUserSticker());
        }
        titleView.setText(post.getAuthorName());
        // Puts the localized user_id label and a colon before the id; a label of "ID" and id 42
        // give "ID: 42".
        subtitleView.setText(getContext().getString(R.string.user_id) + ": " + post.getAuthorId());
        textView.setText(post.getDisplayName());

        // The info line can hold two parts: the post_pin_list text when isHidden is true, and the
        // comments label when isPinned is true.
        StringBuilder info = new StringBuilder();
        if (post.isHidden()) {
            info.append(getContext().getString(R.string.post_pin_list));
        }
        if (post.isPinned()) {
            // A middle dot separates the two parts only when both are present.
            if (info.length() > 0) info.append(" \u00b7 ");
            info.append(post.getCommentsLabel());
        }
        infoView.setText(info);
        // An empty info line is hidden rather than left as a blank row.
        infoView.setVisibility(info.length() > 0 ? VISIBLE : GONE);
    }
}
