// Stand-in for AndroidX DiffUtil (androidx.recyclerview.widget.DiffUtil), under its obfuscated
// name b.l.b.n: a = calculateDiff, b_2 = Callback, d_2 = DiffResult. Delegates to the real DiffUtil.
package b.l.b;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public class n {

    /** calculateDiff(callback), with move detection as the real one-argument form. */
    public static d_2 a(final b_2 callback) {
        return new d_2(DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return callback.d();
            }

            @Override
            public int getNewListSize() {
                return callback.c();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return callback.b(oldItemPosition, newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return callback.a(oldItemPosition, newItemPosition);
            }
        }));
    }

    /** Callback: a = areContentsTheSame, b = areItemsTheSame, c = new list size, d = old list size. */
    public abstract static class b_2 {
        public abstract boolean a(int oldItemPosition, int newItemPosition);

        public abstract boolean b(int oldItemPosition, int newItemPosition);

        public abstract int c();

        public abstract int d();
    }

    /** DiffResult: a = dispatchUpdatesTo(adapter). */
    public static class d_2 {
        final DiffUtil.DiffResult result;

        d_2(DiffUtil.DiffResult result) {
            this.result = result;
        }

        public void a(RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }
}
