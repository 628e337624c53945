/*
 * Vertical panel that stacks an EmptyStickerView over a filters button, both centered
 * horizontally; the button's click goes to OpenSettingsClickListener.
 */
package app.ui.cards;

import android.content.Context;
import android.view.Gravity;

import com.tellaria.R;

import app.core.Dimens;

public class FilterPanel extends FormLayout {

    public final EmptyStickerView emptyView;

    public FilterPanel(final Context context) {
        super(context);

        setOrientation(VERTICAL);

        this.emptyView = new EmptyStickerView(context);

        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final DimmableButton button = new DimmableButton(context);
        button.setOnClickListener(new OpenSettingsClickListener(this));
        button.setText(R.string.filters);
        button.setPadding(Dimens.mediumSize, 0, Dimens.mediumSize, 0);

        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, Dimens.buttonHeight, Gravity.CENTER));
    }

    @Override
    public void setVisibility(final int v) {
        super.setVisibility(v);

        // Each switch to VISIBLE starts a fresh sticker load. setStickerDrawable defers itself if
        // the view has not been measured yet, so this call is allowed before layout.
        if (v == VISIBLE) {
            emptyView.loadSticker();
        }
    }
}
