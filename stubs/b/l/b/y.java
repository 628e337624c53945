// Stand-in for AndroidX RecyclerView (androidx.recyclerview.widget.RecyclerView), under its
// obfuscated name b.l.b.y. Extends the real RecyclerView; the nested classes extend the real
// nested ones and map the app's obfuscated overrides onto the real callbacks:
// e_2 = Adapter, a0 = ViewHolder, n = LayoutParams, r = OnScrollListener, l = ItemDecoration,
// f = the adapter's data observable.
package b.l.b;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class y extends RecyclerView {

    public y(Context context) {
        super(context);
    }

    public y(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public y(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** exceptionLabel: names this list, its adapter, layout and context for error messages. */
    public String A() {
        return " " + super.toString() + ", adapter:" + getAdapter() + ", layout:" + getLayoutManager()
                + ", context:" + getContext();
    }

    /** addOnScrollListener. */
    public void h(r listener) {
        addOnScrollListener(listener);
    }

    /**
     * getChildViewHolderInt: the view holder of a child of any RecyclerView, or null when the view
     * is not such a child.
     */
    public static RecyclerView.ViewHolder L(View child) {
        if (child == null) {
            return null;
        }
        ViewParent parent = child.getParent();
        if (parent instanceof RecyclerView) {
            return ((RecyclerView) parent).getChildViewHolder(child);
        }
        return null;
    }

    /** addItemDecoration. */
    public void g(RecyclerView.ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    /**
     * Adapter. The app's adapters override a (getItemCount), b (getItemId), c (getItemViewType),
     * g (onBindViewHolder), h (onCreateViewHolder), i (onViewRecycled) and call d, e, f
     * (notifyItemChanged, notifyItemInserted, notifyItemRemoved) and j (setHasStableIds).
     */
    public abstract static class e_2<VH extends a0> extends RecyclerView.Adapter<VH> {
        /** mObservable: notifies the attached lists of data changes. */
        public final f a = new f(this);

        /** getItemCount. */
        public abstract int a();

        /** getItemId; RecyclerView.NO_ID unless overridden. */
        public long b(int position) {
            return RecyclerView.NO_ID;
        }

        /** getItemViewType. */
        public int c(int position) {
            return 0;
        }

        /** notifyItemChanged. */
        public final void d(int position) {
            notifyItemChanged(position);
        }

        /** notifyItemInserted. */
        public final void e(int position) {
            notifyItemInserted(position);
        }

        /** notifyItemRemoved. */
        public final void f(int position) {
            notifyItemRemoved(position);
        }

        /** onBindViewHolder. */
        public abstract void g(VH holder, int position);

        /** onCreateViewHolder. */
        public abstract VH h(ViewGroup parent, int viewType);

        /** onViewRecycled. */
        public void i(VH holder) {
        }

        /** setHasStableIds. */
        public final void j(boolean hasStableIds) {
            setHasStableIds(hasStableIds);
        }

        @Override
        public int getItemCount() {
            return a();
        }

        @Override
        public long getItemId(int position) {
            return b(position);
        }

        @Override
        public int getItemViewType(int position) {
            return c(position);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.f = holder.getItemViewType();
            g(holder, position);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            VH holder = h(parent, viewType);
            if (holder != null) {
                holder.f = viewType;
            }
            return holder;
        }

        @Override
        public void onViewRecycled(VH holder) {
            i(holder);
        }
    }

    /** AdapterDataObservable, reached as adapter.a: forwards to the adapter's notify methods. */
    public static final class f {
        final RecyclerView.Adapter<?> adapter;

        f(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        /** notifyChanged. */
        public void b() {
            adapter.notifyDataSetChanged();
        }

        /** notifyItemRangeChanged(positionStart, itemCount, payload). */
        public void d(int positionStart, int itemCount, Object payload) {
            adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        /** notifyItemRangeInserted. */
        public void e(int positionStart, int itemCount) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        /** notifyItemRangeRemoved. */
        public void f(int positionStart, int itemCount) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    /** ViewHolder: a = itemView, f = item view type; g = getAdapterPosition. */
    public abstract static class a0 extends RecyclerView.ViewHolder {
        public final View a;
        /** mItemViewType, set when the holder is created and bound. */
        public int f;

        public a0(View itemView) {
            super(itemView);
            this.a = itemView;
        }

        /** getAdapterPosition. */
        public final int g() {
            return getAdapterPosition();
        }
    }

    /** LayoutParams. */
    public static class n extends RecyclerView.LayoutParams {
        public n(int width, int height) {
            super(width, height);
        }
    }

    /**
     * OnScrollListener: a = onScrollStateChanged, b = onScrolled. Overrides taking b.l.b.y are
     * called for lists of that class; overrides taking RecyclerView for any list.
     */
    public abstract static class r extends RecyclerView.OnScrollListener {
        public void a(y recyclerView, int newState) {
        }

        public void a(RecyclerView recyclerView, int newState) {
            if (recyclerView instanceof y) {
                a((y) recyclerView, newState);
            }
        }

        public void b(y recyclerView, int dx, int dy) {
        }

        public void b(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView instanceof y) {
                b((y) recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            a(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            b(recyclerView, dx, dy);
        }
    }

    /** ItemDecoration: f = getItemOffsets. */
    public abstract static class l extends RecyclerView.ItemDecoration {
        public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            f(outRect, view, parent, state);
        }
    }
}
