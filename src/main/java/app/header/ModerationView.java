/*
 * A moderation card with two layers in a FrameLayout. The lower layer stacks a title row with
 * avatar, a list for callers to fill, a summary text, a row of context, block and hide buttons,
 * and a shadow strip. The upper layer is a tinted overlay with a centred progress circle that
 * takes every touch reaching it, so the card underneath cannot be tapped while the overlay is
 * visible. The constructor does not change the overlay's visibility, so it starts out covering the
 * card.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.DimOverlayView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.OutlineView;
import app.ui.cards.StickerView;

public class ModerationView extends FrameLayout {
    public static final int FLAG_NONE = 0;

    public final ChildView titleText;
    public final ChildView summaryText;
    public final FormLayout list;
    public final CircularProgressView overlayProgress;
    public final StickerView avatar ;
    public final DimmableButton contextButton;
    public final DimmableButton blockButton;
    public final DimmableButton hideButton;
    public final FrameLayout overlay;

    public ModerationView(Context context) {
        super(context);
        LinearLayout container = new FormLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        titleText = new ChildView(context);
        titleText.applyBoldFont();
        titleText.setTextColor(ThemeManager.getInstance().primaryColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        avatar = new StickerView(context);

        LinearLayout titleLayout = new FormLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = Dimens.sidePadding;
        titleLayout.setPadding(margin, 0, margin, 0);
        // The avatar is circleSize square; the title fills the rest of the row after a start
        // margin of itemSpacing and is vertically centred.
        titleLayout.addView(avatar, new FormLayout.LayoutParams(Dimens.circleSize, Dimens.circleSize, Gravity.CENTER));
        titleLayout.addView(titleText, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Dimens.itemSpacing, 0, 0, 0));
        // The title row has a fixed height of buttonHeight, with textSpacing above and below.
        container.addView(titleLayout, new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, 0, Dimens.textSpacing,0,Dimens.textSpacing));

        list = new FormLayout(context);
        list.setOrientation(FormLayout.VERTICAL);
        container.addView(list, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        summaryText = new ChildView(context);
        summaryText.setPadding(margin, margin, margin, 0);
        summaryText.setTextColor(ThemeManager.getInstance().surfaceTint);
        summaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        container.addView(summaryText, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout optionsLayout = new FormLayout(context);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);

        contextButton = new DimmableButton(context);

        contextButton.applySingleLine();
        contextButton.setText(R.string.context);
        // The three action buttons each have weight 1 and are separated by spacers margin wide, so
        // they share the remaining width equally.
        optionsLayout.addView(contextButton, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

        optionsLayout.addView(new OutlineView(context), new FormLayout.LayoutParams(margin, 0));

        // BLOCK
        blockButton = new DimmableButton(context);

        blockButton.applySingleLine();
        blockButton.setText(R.string.block);
        blockButton.setColor(ThemeManager.getInstance().red);
        optionsLayout.addView(blockButton, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

        optionsLayout.addView(new OutlineView(context), new FormLayout.LayoutParams(margin, 0));

        hideButton = new DimmableButton(context);

        hideButton.applySingleLine();
        hideButton.setColor(ThemeManager.getInstance().paleBlue);
        hideButton.setText(R.string.hide);
        optionsLayout.addView(hideButton, new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        int horizontalMargin = Dimens.contentMargin;
        container.addView(optionsLayout, new FormLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.buttonHeight, horizontalMargin, Dimens.textSpacing, horizontalMargin, Dimens.textSpacing));
        // A shadowHeight strip at the bottom of the card, margin below the button row.
        container.addView(new DimOverlayView(context), new FormLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.shadowHeight, 0, margin, 0, 0));

        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The overlay is added after the container, so it is drawn on top. Because it never
        // intercepts, touches still reach its children (the progress circle). Because onTouchEvent
        // returns true, touches that reach it are consumed and never pass to the card beneath.
        overlay = new FrameLayout(context){
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return true;
            }
        };
        // iconTint at 0.86 alpha, so the card shows faintly through the overlay.
        overlay.setBackgroundColor(ThemeManager.withAlpha(ThemeManager.getInstance().iconTint, 0.86f));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayProgress = new CircularProgressView(context);
        overlay.addView(overlayProgress, new LayoutParams(Dimens.progressSize, Dimens.progressSize, Gravity.CENTER));
    }
}
