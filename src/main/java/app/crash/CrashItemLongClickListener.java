/*
 * For report cards only, a long press records the report's id and title as the pending peer and
 * returns true to consume the press. Header and footer rows return false, so the press is passed
 * on.
 */
package app.crash;

import android.view.View;

import com.tellaria.StartActivity;

import app.ui.cards.TappableRecyclerView;

public final class CrashItemLongClickListener implements TappableRecyclerView.OnItemLongClickListener {
    public final MatchListView fragment;

    public CrashItemLongClickListener(MatchListView fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        CrashAdapter.Row row = fragment.adapter.getItem(position);
        if (row.type == CrashAdapter.Row.TYPE_CARD) {
            CrashAdapter.ReportRow reportRow = (CrashAdapter.ReportRow) row;
            StartActivity.setPendingPeer(
                    view.getContext(),
                    reportRow.report.getId(),
                    reportRow.report.getTitle(),
                    false
            );
            return true;
        }
        return false;
    }
}
