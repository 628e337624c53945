/*
 * A vertical block that shows one header row (avatar, bold name, end-aligned action text), a list,
 * and a separator line. addUser puts a user row into the list, and addItem adds a post preview,
 * with an optional bold label above it. The static helpers turn a permission bitmask into string
 * resources and build the labels used above items. The constructor creates every child field
 * before calling buildHeader, because buildHeader adds them to the layout.
 */
package app.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.tellaria.R;

import app.chat.data.Snapshot;
import app.chat.items.Post;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.OutlineView;
import app.ui.cards.StickerView;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;

public class PermissionsView extends FormLayout {
    public static final int FLAG_NONE = 0;

    public final ChildView nameText;
    public final ChildView actionText;
    public final FormLayout list;
    public final StickerView avatar;
    public final FormLayout header;

    public PermissionsView(Context context) {
        super(context);
        avatar = new StickerView(context);
        nameText = new ChildView(context);
        actionText = new ChildView(context);
        list = new FormLayout(context);
        header = new FormLayout(context);

        setOrientation(VERTICAL);
        // Must run after the fields above are assigned and before the list is added, so the header
        // ends up first, then the list, then the separator.
        buildHeader();
        list.setOrientation(FormLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // separator
        View view = new OutlineView(context);
        view.setBackgroundColor(ThemeManager.getInstance().rippleColor);

        // A line sidePadding thick in rippleColor, with itemSpacing above and below.
        addView(view, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.sidePadding, 0, Dimens.itemSpacing, 0, Dimens.itemSpacing));

    }

    /**
     * Checks six bits in order 1, 2, 4, 8, 16, 32 and adds one label for each bit that is set. For
     * example 5 (bits 1 and 4) gives post moderation then block user; 0 gives an empty list, and
     * higher bits are ignored.
     */
    public static List<Integer> permissionLabels(int permission) {
        List<Integer> result = new ArrayList<>();
        if (AppUtils.hasFlag(permission, 1))
            result.add(R.string.admin_post_moderation);
        if (AppUtils.hasFlag(permission, 2))
            result.add(R.string.admin_post_edit);
        if (AppUtils.hasFlag(permission, 4))
            result.add(R.string.admin_block_user);
        if (AppUtils.hasFlag(permission, 8))
            result.add(R.string.admin_edit_user);
        if (AppUtils.hasFlag(permission, 16))
            result.add(R.string.admin_view_context);
        if (AppUtils.hasFlag(permission, 32))
            result.add(R.string.admin_add_new_moder);
        return result;
    }

    /**
     * Builds the bold, vertically centred label that addItem places above a post; addItem gives it
     * a fixed height of labelHeight.
     */
    public static ChildView createLabel(Context context, String text) {
        ChildView label =new ChildView(context);
        label.setText(text);
        int sideMargin = Dimens.sidePadding;
        label.setPadding(sideMargin, 0, sideMargin, 0);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.applyBoldFont();
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        label.setTextColor(ThemeManager.getInstance().surfaceTint);
        return label;
    }

    public final void addUser(long userId) {
        // FLAG_NONE is 0, so any userId of zero or less is ignored and nothing is added.
        if (FLAG_NONE >= userId)
            return;

        // The new row fills in its name, avatar and owner from setItemId and keeps itself updated
        // while attached.
        ReportItemView item = new ReportItemView(getContext());
        item.setItemId(userId);
        int sideMargin = Dimens.sidePadding;
        int verticalMargin = Dimens.verticalPadding;
        item.setPadding(sideMargin, verticalMargin, sideMargin, verticalMargin);
        list.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void addItem(Snapshot item,String label) {
        if (item == null)
            return;

        Context context = getContext();
        // A null or empty label adds no title row, only the post preview.
        if (!TextUtils.isEmpty(label)) {
            ChildView title = createLabel(context, label);
            list.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.labelHeight));
        }

        Post post = new Post(item, false);
        PostItemView view = new PostItemView(getContext(), false);
        view.setPost(post);
        view.setOnClickListener(new PostClickListener(this, post));
        // The preview's avatar text and menu button are hidden; clicks go to a PostClickListener
        // built with this view and the new Post.
        view.avatarText.setVisibility(GONE);
        view.menuButton.setVisibility(GONE);
        int sideMargin = Dimens.sidePadding;
        int verticalMargin = Dimens.verticalPadding;
        view.setPadding(sideMargin, verticalMargin, sideMargin, verticalMargin);
        list.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void buildHeader() {
        header.setOrientation(HORIZONTAL);
        int sideMargin = Dimens.sidePadding;
        header.setPadding(sideMargin, 0, sideMargin, 0);
        header.addView(avatar, new FormLayout.LayoutParams(Dimens.progressSize, Dimens.progressSize,Gravity.CENTER));

        nameText.setGravity(Gravity.CENTER_VERTICAL);
        nameText.applySingleLine();
        nameText.applyBoldFont();
        nameText.setPadding(Dimens.textSpacing, 0, 0, 0);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameText.setTextColor(ThemeManager.getInstance().primaryColor);
        // The name has weight 1, so it takes the space left after the avatar and the wrap-content
        // action text at the end.
        header.addView(nameText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1f));

        actionText.setPadding(sideMargin, 0, sideMargin, 0);
        actionText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        actionText.applyBoldFont();
        actionText.applySingleLine();
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionText.setTextColor(ThemeManager.getInstance().primaryColor);
        Helpers.addViewAt(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, header, actionText);

        // The header height is progressSize, the same as the avatar's size.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.progressSize));
    }
}
