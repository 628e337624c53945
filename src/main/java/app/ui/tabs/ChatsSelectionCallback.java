/*
 * Forwards chat-list callbacks to ChatsScreen. The selection count becomes the selection bar's
 * title, and the list's scroll offset slides the matches strip up by at most one item width.
 * Entering or leaving selection mode runs a 180 ms fade driven by FadeAnimationListener and
 * AnimationEndAdapter.
 */
package app.ui.tabs;

import android.animation.ValueAnimator;
import android.view.View;

import com.tellaria.R;

import app.chatlist.ChatListView;

public class ChatsSelectionCallback implements ChatListView.ListCallback {

    public final ChatsScreen screen;

    public ChatsSelectionCallback(ChatsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelectionCountChanged(int count) {
        screen.selectionBar.setTitle(screen.getString(R.string.selected) + ' ' + count);
    }

    @Override
    public void onOffsetChanged(int offset) {
        // With an item width of 100, an offset of 40 shifts the strip to -40, an offset of 150
        // caps it at -100, and 0 or less puts it back at 0.
        if (offset > screen.listContainer.getItemWidth()) {
            screen.listContainer.setTranslationY(-screen.listContainer.getItemWidth());
        } else if (offset <= 0) {
            screen.listContainer.setTranslationY(0);
        } else {
            screen.listContainer.setTranslationY(-offset);
        }
    }

    @Override
    public void onSelectionModeChanged(boolean inSelectionMode) {
        if (screen.titleBar == null || screen.selectionBar == null) {
            return;
        }

        if (inSelectionMode) {
            // On entry the bar is shown at alpha 0, so the fade starts from transparent.
            screen.selectionBar.setAlpha(0f);
            screen.selectionBar.setVisibility(View.VISIBLE);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new FadeAnimationListener(screen, inSelectionMode));
        animator.addListener(new AnimationEndAdapter(screen, inSelectionMode, animator));
        animator.setDuration(180);
        animator.start();
    }
}
