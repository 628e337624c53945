/*
 * Adapter for an optional header row, one card per report held by the controller singleton, and an
 * optional footer row. Row count, ids and view types all come from getItem, which maps a position
 * onto this layout by reading the controller's list on every call. The controller's list must
 * therefore be changed before the adapter is notified.
 */
package app.crash;

import android.view.ViewGroup;

import b.l.b.y;

import app.chat.items.MessageHolder;
import app.dating.view.AspectFrameLayout;
import app.dating.view.FooterView;
import app.dating.view.LikeMeHeaderView;
import app.dating.view.StickerCardView;
import app.ui.cards.TappableRecyclerView;

public class CrashAdapter extends y.e_2 {
    /**
     * Shared rows whose ids are fixed at 0 and -1 by Row.getItemId, so the header and footer keep
     * stable ids.
     */
    public static final Row HEADER_ITEM = new Row(Row.TYPE_HEADER);
    public static final Row FOOTER_ITEM = new Row(Row.TYPE_FOOTER);

    public boolean showFooter = false;

    public CrashAdapter() {
        j(true);
    }

    @Override
    public int a() {
        // Reports, plus one for the header when hasLikeMe holds, plus one for a shown footer; e.g.
        // 3 reports with both extras gives 5.
        return CrashController.getInstance().reports.size()
                + (CrashController.getInstance().hasLikeMe() ? 1 : 0)
                + (showFooter ? 1 : 0);
    }

    @Override
    public long b(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public int c(int position) {
        return getItem(position).type;
    }

    @Override
    public void g(y.a0 holder, int position) {
        TappableRecyclerView.ItemHolder cardHolder = (TappableRecyclerView.ItemHolder) holder;
        Row item = getItem(position);
        ((AspectFrameLayout) cardHolder.a).bind(item);
    }

    @Override
    public y.a0 h(ViewGroup parent, int viewType) {
        AspectFrameLayout cardView;
        if (viewType == Row.TYPE_HEADER) {
            cardView = new LikeMeHeaderView(parent.getContext());
        } else if (viewType == Row.TYPE_FOOTER) {
            cardView = new FooterView(parent.getContext());
        } else {
            // Any view type other than header or footer, card included, gets a sticker card view.
            cardView = new StickerCardView(parent.getContext());
        }
        cardView.matchHeight = true;
        cardView.setLayoutParams(new y.n(-2, -1));
        return new TappableRecyclerView.ItemHolder(cardView);
    }

    public Row getItem(int position) {
        // The header takes position 0 only while hasLikeMe is true.
        if (position == 0 && CrashController.getInstance().hasLikeMe()) {
            return HEADER_ITEM;
        }
        if (showFooter && position >= a()) {
            return FOOTER_ITEM;
        }
        CrashController controller = CrashController.getInstance();
        if (CrashController.getInstance().hasLikeMe()) {
            // Step past the header, so position 1 maps to reports index 0.
            position--;
        }
        MessageHolder report;
        if (position >= 0 && position < controller.reports.size()) {
            report = controller.reports.get(position);
        } else {
            report = null;
        }
        // An index outside the report list falls back to the footer row rather than throwing.
        if (report == null) {
            return FOOTER_ITEM;
        }
        return new ReportRow(report);
    }

    /**
     * When the value changes, the footer's position is the last row counted while it is shown.
     */
    public void setShowFooter(boolean show) {
        if (showFooter == show) {
            a.b();
        } else {
            showFooter = show;
            // Once shown, the footer is the last counted row, e.g. count 5 gives position 4; once
            // hidden, the count already excludes it, so its old position equals the new count.
            int position = showFooter ? a() - 1 : a();
            if (showFooter) {
                e(position);
            } else {
                f(position);
            }
        }
    }

    public static class Row {
        static final int TYPE_CARD = 2;
        static final int TYPE_HEADER = 1;
        static final int TYPE_FOOTER = 3;

        public final int type;

        public Row(int type) {
            this.type = type;
        }

        /**
         * Card rows override this with the report id; any type other than header or footer gets
         * -2.
         */
        public long getItemId() {
            switch (type) {
                case TYPE_HEADER:
                    return 0;
                case 3:
                    return -1;
                default:
                    return -2;
            }
        }
    }

    public static class ReportRow extends Row {
        public final MessageHolder report;

        public ReportRow(MessageHolder report) {
            super(Row.TYPE_CARD);
            this.report = report;
        }

        @Override
        public long getItemId() {
            return report.getId();
        }
    }
}
