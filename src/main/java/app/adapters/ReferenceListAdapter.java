/*
 * Shows Comment objects as ReportItemView rows with at most one comment per id. The constructor
 * passes each given comment through addItem. addItem drops nulls and ids already present, inserts
 * at the front and calls e(0) each time.
 */
package app.adapters;

import android.view.ViewGroup;

import app.comment.Comment;
import app.header.ReportItemView;
import app.ui.cards.TappableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReferenceListAdapter extends b.l.b.y.e_2 {
    public final List<Comment> items = new ArrayList<>();

    public ReferenceListAdapter(List<Comment> items) {
        // Each item goes to index 0, so the order is reversed: comments with ids 1, 2, 3 end up as
        // 3, 2, 1, and a second comment with id 2 is dropped.
        for (int i = 0; i < items.size(); i++) {
            this.addItem(items.get(i));
        }
    }

    @Override
    public int a() {
        return this.items.size();
    }

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        TappableRecyclerView.ItemHolder itemHolder = (TappableRecyclerView.ItemHolder) holder;
        ReportItemView reportItemView = (ReportItemView) itemHolder.a;
        // The comment is assigned to the view before refresh is called on it.
        reportItemView.comment = this.items.get(position);
        reportItemView.refresh();
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        ReportItemView reportItemView = new ReportItemView(parent.getContext());
        return new TappableRecyclerView.ItemHolder(reportItemView);
    }

    public void addItem(Comment item) {
        if (item == null) return;
        int index = this.indexOfId(item.id);
        if (index != -1) return;
        this.items.add(0, item);
        this.e(0);
    }

    /**
     * Linear search on the long id; returns -1 when no item matches, including on an empty list.
     */
    public final int indexOfId(long id) {
        for (int idx = 0; idx < this.items.size(); ++idx) {
            if (this.items.get(idx).id == id) {
                return idx;
            }
        }
        return -1;
    }
}
