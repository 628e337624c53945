/*
 * Bottom action bar with three round buttons in a centered horizontal row: close, filters and
 * like. Each button's click listener receives this bar. The close listener reports through
 * callback, which may be null until setCallback runs. onMeasure forces the bar's height to
 * ICON_SLOT.
 */
package app.ui.cards;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;

public class ProfileActionBar extends FrameLayout {

    public final static int ICON_SLOT = Dimens.actionBarHeight;

    /**
     * Example: with an ICON_SLOT of 168, BUTTON_SIZE is ceil(168 / 1.15) = 147 and
     * SMALL_BUTTON_SIZE is ceil(168 / 1.45) = 116.
     */
    public final static int BUTTON_SIZE = (int) Math.ceil(ICON_SLOT / 1.15F);
    public final static int SMALL_BUTTON_SIZE = (int) Math.ceil(ICON_SLOT / 1.45F);

    public ActionCallback callback;
    public CircleIconView filtersButton;

    public ProfileActionBar(final Context context) {
        super(context);

        final FormLayout row = new FormLayout(context);
        row.setPadding(0, 0, 0, Dimens.spacingSmall);
        row.setOrientation(LinearLayout.HORIZONTAL);

        final CircleIconView closeButton = new CircleIconView(context);
        closeButton.setOnClickListener(new CloseClickListener(this));
        closeButton.setPadding(Dimens.buttonPadding);
        // Each icon takes half of its button's side.
        closeButton.setIconSize(BUTTON_SIZE / 2);
        closeButton.setIcon(R.drawable.ic_close, ThemeManager.getInstance().red);
        row.addView(closeButton, new FormLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE, Gravity.CENTER));

        filtersButton = new CircleIconView(context);
        filtersButton.setPadding(Dimens.spacingSmall);
        filtersButton.setOnClickListener(new ActionClickListener(this));
        filtersButton.setIconSize(SMALL_BUTTON_SIZE / 2);
        filtersButton.setIcon(R.drawable.ic_filters, ThemeManager.getInstance().surface);
        // The filters button is narrower and stretches to the row height. It gets Dimens.spacing
        // margins on both sides, which separate it from the larger buttons.
        row.addView(filtersButton, new FormLayout.LayoutParams(SMALL_BUTTON_SIZE, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, Dimens.spacing, 0, Dimens.spacing, 0));

        final CircleIconView likeButton = new CircleIconView(context);
        likeButton.setOnClickListener(new ForwardClickListener(this));
        likeButton.setPadding(Dimens.buttonPadding);
        likeButton.setMarginTop(Dimens.spacingTiny);
        likeButton.setIconSize(BUTTON_SIZE / 2);
        likeButton.setIcon(R.drawable.ic_like, ThemeManager.getInstance().green);
        row.addView(likeButton, new FormLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE, Gravity.CENTER));

        // The row wraps its width and is centered, so the buttons stay grouped in the middle of a
        // wider bar.
        addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width follows the parent; height is always exactly ICON_SLOT.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ICON_SLOT, MeasureSpec.EXACTLY));
    }

    public void setCallback(final ActionCallback callback) {
        this.callback = callback;
    }

    public interface ActionCallback {
        void onFilters();
        void onChoice(boolean like);
    }
}
