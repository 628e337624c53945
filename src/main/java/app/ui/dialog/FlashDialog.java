/*
 * Shows a one-screen notice sheet: an icon badge, a centered bold title, a smaller description and
 * an OK button that closes the sheet through DismissClickListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

public class FlashDialog extends SlidingDialog {
    public FlashDialog(Context context) {
        super(context);

        LinearLayout root = new FormLayout(context);
        // All children stack vertically in the order they are added below.
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);

        IconBadgeView badge = new IconBadgeView(getContext());
        badge.setIcon(R.drawable.ic_flash, ThemeManager.getInstance().surface);
        // The badge is a square of Dimens.iconSize on each side, centered in the column.
        root.addView(badge, new FormLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize, Gravity.CENTER));

        ChildView title = new ChildView(getContext());
        title.setText(R.string.flash_title);
        title.setGravity(Gravity.CENTER);
        title.applyBoldFont();
        title.setMultiline();
        title.setTextColor(ThemeManager.getInstance().primaryColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        root.addView(title, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.padding, 0, 0));

        ChildView description = new ChildView(getContext());
        description.setText(R.string.flash_desc);
        description.setGravity(Gravity.CENTER);
        // The description uses the theme's surfaceTint color at 14dp, while the title uses the
        // primary color at 18dp.
        description.setTextColor(ThemeManager.getInstance().surfaceTint);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        root.addView(description, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.spacing, 0, 0));

        DimmableButton button = new DimmableButton(getContext());
        button.setText(R.string.ok);
        // DismissClickListener is given this sheet so that the tap can close it.
        button.setOnClickListener(new DismissClickListener(this));

        // The button spans the full column width, with a fixed height of Dimens.buttonHeight.
        root.addView(button, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.padding, 0, 0));
        setContentView(root);
    }
}
