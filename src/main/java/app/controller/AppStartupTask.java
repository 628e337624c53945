/*
 * Re-applies the current ThemeManager colors to static paints and shared view state, resets cached
 * drawing resources and sets the bottom-sheet slide duration. ThemeManager.applyPalette posts it
 * after recomputing its colors. It finishes by posting EVENT_THEME_REFRESHED with the
 * skipAnimation flag it was built with.
 */
package app.controller;

import app.core.EventBus;
import app.ui.cards.ChatHeaderView;
import app.ui.cards.CircleIconView;
import app.ui.cards.SlideBar;
import app.ui.cards.SongCardView;
import app.ui.cards.SpinnerView;
import app.ui.cards.TitledStickerView;
import app.chat.items.ChatListItem;
import app.chat.items.Profile;
import app.ui.dialog.ActionDialog;
import app.drawables.IconCircleDrawable;
import app.header.AvatarProvider;
import app.header.HeaderView;
import app.header.ListHeaderView;
import app.header.StatusBarView;
import app.header.TimestampView;
import app.chat.MessageDatabase;
import com.tellaria.Application;
import com.tellaria.R;

public final class AppStartupTask implements Runnable {
    public final boolean skipAnimation;

    public AppStartupTask(boolean z) {
        this.skipAnimation = z;
    }

    @Override
    public final void run() {
        boolean z = this.skipAnimation;

        MessageDatabase.sharedViewPool.clear();
        CircleIconView.updateOverlayColor();
        Profile.initStyles();
        AvatarProvider.reset();
        ChatListItem.initPaints();
        IconCircleDrawable.loadIcon();

        int duration = ActionDialog.slideDuration;
        // With animations off, sheets slide in zero time. Otherwise the duration comes from the
        // bottom_sheet_slide_duration integer resource.
        if (AppSettings.getInstance().isAnimationEnabled()) {
            ActionDialog.slideDuration = Application.context.getResources().getInteger(R.integer.bottom_sheet_slide_duration);
        } else {
            ActionDialog.slideDuration = 0;
        }

        // Each getInstance() call reads the color fields that applyPalette assigned before posting
        // this task.
        TitledStickerView.dividerPaint.setColor(ThemeManager.getInstance().rippleColor);
        TitledStickerView.titlePaint.setColor(ThemeManager.getInstance().primaryColor);
        TitledStickerView.backgroundPaint.setColor(ThemeManager.getInstance().iconTint);

        SpinnerView.paint.setColor(ThemeManager.getInstance().iconTint);
        SongCardView.updateColors();
        HeaderView.refresh();
        SlideBar.refresh();
        ChatHeaderView.refreshColors();
        StatusBarView.refresh();

        TimestampView.textPaint.setColor(ThemeManager.getInstance().primaryColor);
        ListHeaderView.paint.setColor(ThemeManager.getInstance().primaryColor);

        // Posted last, so listeners hear about the new theme only after every static paint above
        // has its new color.
        EventBus.getInstance().post(EventBus.EVENT_THEME_REFRESHED, z);
    }
}
