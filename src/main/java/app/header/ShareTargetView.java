package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

/**
 * One square cell of the share sheet: the app's icon (icon) or, for the built-in actions, a
 * themed round badge (badge), with the label under it. ShareTargetAdapter shows one of the two.
 */
public class ShareTargetView extends FormLayout {
    public final ImageView icon;
    public final IconBadgeView badge;
    public final ChildView label;

    public ShareTargetView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        int size = Dimens.dp(32);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));

        badge = new IconBadgeView(context);
        badge.setSize(Dimens.dp(20));
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));

        label = new ChildView(context);
        label.applySingleLine();
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, Dimens.dp(2), 0, 0));
    }
}
