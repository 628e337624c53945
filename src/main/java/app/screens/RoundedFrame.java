package app.screens;

import android.content.Context;
import android.view.View;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.OutlineView;

/**
 * The rounded marker behind the selected theme of the style screen's list. Once the list has been
 * laid out it moves under the selected theme's row in that theme's color; theme switches then
 * animate it (ColorTransitionUpdater) and scrolling carries it along (FeedScrollListener).
 */
public final class RoundedFrame extends OutlineView {
    public final StyleScreen screen;

    public RoundedFrame(StyleScreen screen, Context context) {
        super(context);
        this.screen = screen;
        setRadius(Dimens.dp(12));
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::placeOnSelected);
    }

    /** Puts the marker under the selected theme's row when that row is on screen. */
    public void placeOnSelected() {
        if (screen.layoutManager == null)
            return;
        View row = screen.layoutManager.findViewByPosition(ThemeManager.selectedIndex);
        if (row == null)
            return;
        setTranslationX(row.getLeft());
        setBackgroundColor(ThemeManager.getCurrentTheme().firstValue);
        setVisibility(View.VISIBLE);
    }
}
