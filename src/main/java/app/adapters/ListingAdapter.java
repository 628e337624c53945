/*
 * Shows the MessageHolder entries in listings as StickerCardView cells. a() reports the size of
 * listings, and nothing in this class adds to that list.
 */
package app.adapters;

import android.view.ViewGroup;

import app.ui.cards.TappableRecyclerView;
import app.crash.CrashAdapter.ReportRow;
import app.dating.view.StickerCardView;
import app.chat.items.MessageHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ListingAdapter extends b.l.b.y.e_2 {
    public final List<MessageHolder> listings = new ArrayList<>();

    @Override public int a() { return listings.size(); }

    @Override public void g(b.l.b.y.a0 rawHolder, int position) {
        final TappableRecyclerView.ItemHolder h = (TappableRecyclerView.ItemHolder)rawHolder;
        // A new ReportRow wraps the entry on every bind. The cast on the next line assumes the
        // holder came from h, which only builds StickerCardView cells.
        final ReportRow report = new ReportRow(listings.get(position));
        ((StickerCardView)h.a).bind(report);
    }

    @Override public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        final StickerCardView cell = new StickerCardView(parent.getContext());
        cell.setLayoutParams(new b.l.b.y.n(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TappableRecyclerView.ItemHolder(cell);
    }
}
