/*
 * A vertical card that stacks a bold title, a body text, an empty contentBox for callers to fill,
 * a row with reject and approve buttons, and an inset divider. All parts are public final fields,
 * so callers set text, add content and attach click handlers directly.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.OutlineView;

public class ApproveRejectView extends FormLayout {

    /**
     * Horizontal margin for the title, body and button row; the divider at the bottom is inset by
     * the same amount.
     */
    public static final int MARGIN = Dimens.horizontalPadding;
    public static final int INSET = Dimens.inset;
    public final ChildView titleText;
    public final ChildView bodyText;
    public final FormLayout contentBox;
    public final DimmableButton rejectButton;
    public final DimmableButton approveButton;

    public ApproveRejectView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        titleText = new ChildView(context);
        titleText.applyBoldFont();
        titleText.setTextColor(ThemeManager.getInstance().primaryColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        addView(titleText, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, MARGIN, Dimens.textSpacing, MARGIN, 0));

        bodyText = new ChildView(context);
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        bodyText.setTextColor(ThemeManager.getInstance().surfaceTint);
        addView(bodyText, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, MARGIN, Dimens.textSpacing, MARGIN, 0));

        contentBox = new FormLayout(context);
        // The horizontal padding is MARGIN minus INSET, so a child that adds INSET of its own
        // lines up with the title and body at MARGIN.
        contentBox.setPadding(MARGIN - INSET, Dimens.textSpacing, MARGIN - INSET, Dimens.textSpacing);
        contentBox.setOrientation(VERTICAL);
        addView(contentBox, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout layout = new FormLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        rejectButton = new DimmableButton(context);
        rejectButton.applySingleLine();
        rejectButton.setText(R.string.reject);
        rejectButton.setColor(ThemeManager.getInstance().red);
        // Both buttons have weight 1 inside the horizontal row, so they split the width left over
        // after the fixed-width spacer equally.
        layout.addView(rejectButton, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

        // An OutlineView sidePadding wide with zero height, acting as a gap between the two
        // buttons.
        layout.addView(new OutlineView(context), new FormLayout.LayoutParams(Dimens.sidePadding, 0));

        // APPROVE
        approveButton = new DimmableButton(context);

        approveButton.applySingleLine();
        approveButton.setText(R.string.approve);
        layout.addView(approveButton, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

        // The button row has a fixed buttonHeight, side margins of MARGIN and a bottom margin of
        // itemSpacing before the divider.
        addView(layout, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.buttonHeight, MARGIN, 0, MARGIN, Dimens.itemSpacing));
        addView(new InsetDividerView(context,MARGIN), new LayoutParams(LayoutParams.MATCH_PARENT,Dimens.sidePadding));
    }
}
