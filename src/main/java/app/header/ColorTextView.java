package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import app.chat.items.ChatListItem;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;

/**
 * The group's own row in its member list: the group color as a dot and the group title beside
 * it. MixedListAdapter sets chat, the color and the title on every bind.
 */
public class ColorTextView extends FormLayout {
    public ChatListItem chat;
    public final ColorDotView colorView;
    public final ChildView titleView;

    public ColorTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        setPadding(Dimens.padding, 0, Dimens.padding, 0);
        setMinimumHeight(Dimens.rowHeight);

        colorView = new ColorDotView(context);
        addView(colorView, new LayoutParams(Dimens.iconSize, Dimens.iconSize));

        titleView = new ChildView(context);
        titleView.applyTitleStyle();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(titleView, new LayoutParams(0, Dimens.rowHeight, 1f, Dimens.padding, 0, 0, 0));
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }
}
