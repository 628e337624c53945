/*
 * Builds a fixed-height header row on a themed ripple background. A bold, single-line title takes
 * all the width left over, and a square close button follows it. onMeasure pins the height to
 * ROW_HEIGHT whatever the parent asks. setTitle shows a string resource and also hides the close
 * button.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

public class SearchHeaderView extends FormLayout {

    public final static int ROW_HEIGHT = Dimens.rowHeight;

    public final ChildView titleView;
    public final IconBadgeView closeButton;

    public SearchHeaderView(final Context context) {
        super(context);

        setPadding(Dimens.headerPadding, 0, Dimens.headerPadding, 0);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        setOrientation(HORIZONTAL);

        titleView = new ChildView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.applySingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(ThemeManager.getInstance().surface);
        titleView.applyBoldFont();

        // Weight 1 with MATCH_PARENT lets the title fill whatever width the close button does not
        // use.
        this.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));

        closeButton = new IconBadgeView(context);
        closeButton.setSize(Dimens.iconSize);

        // A square slot of ROW_HEIGHT on each side, so the button's touch area matches the row
        // height.
        this.addView(closeButton, new LayoutParams(ROW_HEIGHT, ROW_HEIGHT));
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width keeps the parent's size but as EXACTLY; height is always ROW_HEIGHT, so
        // wrap_content or taller specs are ignored.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ROW_HEIGHT, MeasureSpec.EXACTLY)
        );
    }

    public void setTitle(final int resId) {
        // Once set to GONE, the close button stays hidden; nothing in this class makes it visible
        // again.
        closeButton.setVisibility(GONE);
        titleView.setText(resId);
    }
}
