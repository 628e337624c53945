/*
 * A fixed-height row with a tinted icon on the left and a bold single-line label, with an optional
 * "+N" badge count added to the label. setLabelAndIcon saves the plain text so setBadge can
 * rebuild the label from it at any time. The row keeps its own id in viewId instead of the
 * standard View id.
 */
package app.header;

import android.content.Context;
import android.view.Gravity;

import com.tellaria.Application;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

public class BadgeRowView extends FormLayout {

    public static final int HEIGHT = Dimens.rowHeight;
    public final ChildView label;
    public final IconBadgeView icon;
    /**
     * Returned by getId and set by setId instead of the framework id; it starts at -1.
     */
    public int viewId = -1;
    public String text;
    /**
     * iconRes stays -1 until an icon is given; iconColor is reused whenever the icon is set again.
     */
    public int iconRes = -1,iconColor = ThemeManager.getInstance().surface;
    public BadgeRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        setPadding(Dimens.verticalPadding, 0, 0, 0);

        icon = new IconBadgeView(context);
        icon.setSize(Dimens.iconSize);
        addView(icon, new LayoutParams(HEIGHT, HEIGHT));

        label = new ChildView(context);
        label.setTextSize(16);
        label.setTextColor(ThemeManager.getInstance().primaryColor);
        label.applySingleLine();
        label.applyBoldFont();
        label.setPadding(Dimens.verticalPadding, 0, Dimens.horizontalPadding, 0);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT));
    }

    public void setTitle(int resText,int icon){
        setLabelAndIcon(Application.context.getString(resText),icon);
    }

    /**
     * Saves the plain text for later setBadge calls; an icon of -1 leaves the current icon as it
     * is.
     */
    public void setLabelAndIcon(String text,int icon){
        iconRes = icon;
        label.setText(this.text = text);
        if (iconRes != -1)
            this.icon.setIcon(iconRes,iconColor);
    }

    @Override
    public int getId() {
        return viewId;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
    }

    /**
     * Zero or a negative number restores the plain text; a text of "Inbox" with 3 becomes "Inbox
     * +3".
     */
    public void setBadge(int number) {
        if (number <= 0)
            label.setText(text);
        else
            label.setText(text + " +" + number);
    }

    /**
     * Saves the colour for later setLabelAndIcon calls and redraws the icon at once using the
     * current iconRes.
     */
    public void setIconColor(int color) {
        iconColor = color;
        icon.setIcon(iconRes,color);
    }

    @Override
    public void setId(int id) {
        this.viewId = id;
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }
}
