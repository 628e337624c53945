package app.ui.dialog;

import android.widget.LinearLayout;

import app.header.BadgeRowView;
import app.ui.cards.FormLayout;

/**
 * Badge rows for an ActionMenu: each row added here stands in for the menu row of the same index
 * (which is hidden, keeping its index), shows the same icon and label, and can carry a count
 * ("Requests +3"). A tap on a row works like a tap on the menu row it replaces.
 */
public class BadgeHolder {

    public final ActionMenu menu;
    /** The BadgeRowViews, in menu order. */
    public final FormLayout rowContainer;

    public BadgeHolder(ActionMenu menu) {
        this.menu = menu;
        rowContainer = new FormLayout(menu.getContext());
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        menu.list.addView(rowContainer, new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the badge row for the next menu index and hides the plain menu row it replaces.
     */
    public BadgeRowView addRow(int iconRes, int textRes) {
        final int index = rowContainer.getChildCount();
        BadgeRowView row = new BadgeRowView(menu.getContext());
        row.setTitle(textRes, iconRes);
        row.setOnClickListener(v -> menu.onItemClick(index));
        rowContainer.addView(row, new FormLayout.LayoutParams(
                FormLayout.LayoutParams.MATCH_PARENT, BadgeRowView.HEIGHT));
        menu.hideItem(index);
        return row;
    }
}
