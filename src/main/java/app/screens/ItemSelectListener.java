/*
 * Toggles list items on tap and enforces the screen's selectedPosition as the maximum selection
 * count.
 */
package app.screens;

import android.view.View;
import android.widget.Toast;

import app.ui.cards.TappableRecyclerView;

import com.tellaria.R;

public final class ItemSelectListener implements TappableRecyclerView.OnItemClickListener {
    public final BaseListScreen screen;

    public ItemSelectListener(final BaseListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(final View view, final int position) {
        final boolean selected = screen.adapter.toggleSelection(position);

        // With a limit of 3, a tap that selects a fourth item is toggled back and a toast names
        // the limit. A limit of 0 or less, or a tap that deselects, is left as is.
        if (screen.selectedPosition <= 0 || !selected || screen.adapter.selectedItems.size() <= screen.selectedPosition)
            return;

        d.e1.b.b.g.j.u.J(view);
        screen.adapter.toggleSelection(position);
        Toast.makeText(screen.context, screen.context.getString(R.string.max_item_select, screen.selectedPosition), Toast.LENGTH_SHORT).show();
    }
}
