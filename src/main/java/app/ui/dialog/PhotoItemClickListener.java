package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.cards.TappableRecyclerView;

/**
 * A tap on a photo in the picker grid toggles its selection (with the icon animation) and updates
 * the send button. A new selection is allowed only below MAX_SELECTED photos.
 */
public final class PhotoItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public static final int MAX_SELECTED = 10;
    public final PhotoPickerScreen picker;
    public final GridLayoutManager manager;

    public PhotoItemClickListener(PhotoPickerScreen picker, GridLayoutManager manager) {
        this.picker = picker;
        this.manager = manager;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= picker.adapter.items.size()) {
            return;
        }
        picker.animateSelection(manager, position, picker.adapter.getSelectedCount() < MAX_SELECTED);
        picker.updateSendButton();
    }
}
