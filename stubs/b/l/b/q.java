// Stand-in for AndroidX ItemTouchHelper (androidx.recyclerview.widget.ItemTouchHelper), under its
// obfuscated name b.l.b.q: i = attachToRecyclerView; nested d_2 = its Callback, with the app's
// a = clearView and f = onChildDraw.
package b.l.b;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class q extends ItemTouchHelper {

    public q(d_2 callback) {
        super(callback);
    }

    /** attachToRecyclerView. */
    public void i(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /**
     * Callback. No item offers a drag or swipe direction and onMove reports no move unless a
     * subclass overrides getMovementFlags and onMove, as the app's DragItemCallback does.
     */
    public abstract static class d_2 extends ItemTouchHelper.Callback {

        /** clearView. */
        public void a(y recyclerView, y.a0 viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }

        /** onChildDraw. */
        public void f(Canvas c, y recyclerView, y.a0 viewHolder, float dX, float dY, int actionState,
                      boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            a((y) recyclerView, (y.a0) viewHolder);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            f(c, (y) recyclerView, (y.a0) viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
