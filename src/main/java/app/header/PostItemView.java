/*
 * Builds a horizontal post row with a vertical column of three text lines beside a menu button,
 * then fills those lines from a Post in setPost. The constructor fixes the layout and colors once.
 * setPost only replaces the text and keeps the Post in post, so a row can be rebound to another
 * post without rebuilding its children. compact is read only in the constructor, so a row cannot
 * switch between compact and full after it is created.
 */
package app.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.chat.items.Post;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

/**
 * A post row: the author's name (avatarText) above the post's text and its comment count, with a
 * menu button at the end. compact drops the comment count line.
 */
public class PostItemView extends FormLayout {
    public final boolean compact;
    public final ChildView avatarText;
    public final ChildView bodyText;
    public final ChildView commentsText;
    public final IconBadgeView menuButton;
    public Post post;

    public PostItemView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().rippleColor));

        FormLayout texts = new FormLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);

        avatarText = new ChildView(context);
        avatarText.applyBoldFont();
        avatarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        avatarText.setTextColor(ThemeManager.getInstance().primaryColor);
        texts.addView(avatarText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        bodyText = new ChildView(context);
        bodyText.setMultiline();
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        bodyText.setTextColor(ThemeManager.getInstance().primaryColor);
        texts.addView(bodyText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        commentsText = new ChildView(context);
        commentsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        commentsText.setTextColor(ThemeManager.getInstance().surfaceTint);
        // GONE rather than INVISIBLE, so a compact row gives no height to the comment line;
        // setPost still fills its text.
        commentsText.setVisibility(compact ? GONE : VISIBLE);
        texts.addView(commentsText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        // Weight 1 gives the text column all the width the menu button leaves, so long text wraps
        // instead of pushing the button off the row.
        addView(texts, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 1f));

        menuButton = new IconBadgeView(context);
        menuButton.setIcon(R.drawable.ic_more_horizontal, ThemeManager.getInstance().surface);
        // Gravity.TOP pins the button level with the first line instead of centring it against a
        // multi-line body.
        addView(menuButton, new FormLayout.LayoutParams(Dimens.badgeSize, Dimens.badgeSize, Gravity.TOP));
    }

    /** Shows the post: author, text (its title) and comment count. */
    public void setPost(Post post) {
        this.post = post;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the display
        // name.
        avatarText.setText(TextUtils.isEmpty(post.getAuthorName()) ? post.getDisplayName() : post.getAuthorName());
        // post.data and its title may each be null; either case shows an empty body instead of
        // keeping text from a previously bound post.
        bodyText.setText(post.data != null && post.data.title() != null ? post.data.title() : "");
        commentsText.setText(post.getCommentsLabel());
    }
}
