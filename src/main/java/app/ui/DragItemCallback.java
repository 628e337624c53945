/*
 * Lets the user reorder photo tiles in a grid by dragging. Dragged photos swap positions in the
 * adapter's photos list. While a drag is active the tile is lifted above its siblings. Its
 * original elevation is kept in a view tag so the lift can be undone when the drag ends.
 */
package app.ui;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.l.b.q;
import b.l.b.y;

import com.tellaria.R;

import app.adapters.PhotoAdapter;

public class DragItemCallback extends q.d_2 {
	public final PhotoAdapter adapter;

	public DragItemCallback(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Photo tiles drag in every grid direction; empty slots stay put, and nothing swipes.
		return viewHolder.getItemViewType() == 1 ? makeMovementFlags(q.UP | q.DOWN | q.LEFT | q.RIGHT, 0) : 0;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// A photo dropped on another takes its place; the first tile is the main photo.
		if (target.getItemViewType() != 1) {
			return false;
		}
		int from = viewHolder.getAdapterPosition();
		int to = target.getAdapterPosition();
		// Remove-then-insert shifts the tiles in between: photos [A, B, C] moved from 0 to 2
		// become [B, C] and then [B, C, A].
		adapter.photos.add(to, adapter.photos.remove(from));
		// Notified after the list changes, so the adapter and its data stay in the same order.
		adapter.notifyItemMoved(from, to);
		return true;
	}

	@Override
	public void a(y recyclerView, y.a0 viewHolder) {
		View itemView = viewHolder.a;
		Object backupElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
		if (backupElevation instanceof Float) {
			float floatVal = (Float) backupElevation;
			itemView.setElevation(floatVal);
		}

		itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
		itemView.setTranslationX(0.0f);
		itemView.setTranslationY(0.0f);
		viewHolder.a.setPressed(false);
	}

	@Override
	public void f(Canvas cv, y recyclerView, y.a0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		View itemView = viewHolder.a;
		// The tag is null only on the first active frame of a drag, so the lift is computed once
		// and the saved elevation is the true original, not an already raised one.
		if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
			Float originalElevation = itemView.getElevation();
			int childCount = recyclerView.getChildCount();
			float max = 0;
			for (int i = 0; i < childCount; i++) {
				View child = recyclerView.getChildAt(i);
				if (child != itemView) {
					float elevation = child.getElevation();
					if (elevation > max) {
						max = elevation;
					}
				}
			}
			// Places the tile one unit above the highest other child: siblings at 2 and 4 give the
			// dragged tile 5.
			itemView.setElevation(max + 1.0f);
			itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
		}
		// Translation follows the finger on every frame, active or not, so the tile also tracks
		// the settle-back motion.
		itemView.setTranslationX(dX);
		itemView.setTranslationY(dY);
	}
}
