/*
 * A horizontal row for one choice: a square icon, a label in the space between, and a check mark
 * that starts hidden. The owner fills the views and switches checkView on and off.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

/**
 * One choice of a single-choice list: an icon, a label and a check mark that ChoiceAdapter shows
 * on the selected row only.
 */
public class ChoiceItemView extends FormLayout {
    public final ImageView iconView;
    public final ChildView labelView;
    public final IconBadgeView checkView;

    public ChoiceItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A ripple in the theme's surface tint gives the row its tap feedback.
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        setPadding(Dimens.padding, Dimens.smallPadding, Dimens.padding, Dimens.smallPadding);
        setLayoutParams(new b.l.b.y.n(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(Dimens.avatarSize, Dimens.avatarSize));

        labelView = new ChildView(context);
        labelView.applySingleLine();
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Width 0 with weight 1f gives the label whatever width the icon and check mark leave,
        // with a margin of Dimens.padding on both sides.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f, Dimens.padding, 0, Dimens.padding, 0));

        checkView = new IconBadgeView(context);
        checkView.setIcon(R.drawable.ic_check, ThemeManager.getInstance().accent);
        // Hidden at first, so a new row shows no check until checkView is made visible.
        checkView.setVisibility(GONE);
        addView(checkView, new LayoutParams(Dimens.iconSize, Dimens.iconSize));
    }
}
