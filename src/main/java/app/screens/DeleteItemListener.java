package app.screens;

import android.view.View;

import com.tellaria.R;

import app.ui.cards.TappableRecyclerView;
import app.ui.dialog.DialogBuilder;

/**
 * A tap on a photo tile of the profile form asks whether to delete that photo; confirming removes
 * it (PositionCallback).
 */
public final class DeleteItemListener implements TappableRecyclerView.OnItemClickListener {
    public final EditProfileScreen screen;

    public DeleteItemListener(EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= screen.mediaAdapter.photos.size())
            return;
        DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(view.getContext(), R.drawable.ic_trash);
        builder.setMessage(R.string.delete);
        builder.setButtons(R.string.delete, R.string.cancel);
        builder.callback = new PositionCallback(screen, position);
        builder.show();
    }
}
