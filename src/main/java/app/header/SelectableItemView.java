/*
 * Builds a fixed-height horizontal row with a title that fills the width and a check icon after it
 * that stays hidden until shown.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

/**
 * A row of a multi-select list: the item's title and a check icon that SelectableAdapter shows
 * while the item is selected.
 */
public class SelectableItemView extends FormLayout {
    public final ChildView titleText;
    public final IconBadgeView checkIcon;

    public SelectableItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        setPadding(Dimens.padding, 0, Dimens.padding, 0);
        // The row height is fixed at Dimens.rowHeight whatever the title length.
        setLayoutParams(new b.l.b.y.n(LayoutParams.MATCH_PARENT, Dimens.rowHeight));

        titleText = new ChildView(context);
        titleText.applySingleLine();
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Zero width with weight 1 gives the title all the room the icon leaves, and
        // applySingleLine keeps long titles on one line instead of growing the row.
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        checkIcon = new IconBadgeView(context);
        checkIcon.setIcon(R.drawable.ic_check, ThemeManager.getInstance().accent);
        // GONE rather than INVISIBLE, so the title also gets the icon's width and margin while
        // nothing is checked.
        checkIcon.setVisibility(GONE);
        addView(checkIcon, new LayoutParams(Dimens.iconSize, Dimens.iconSize, Dimens.padding, 0, 0, 0));
    }
}
