/*
 * Handles taps on the crash list. The header shows an interstitial when an activity is found and
 * then opens the liked-me screen. A card marks its report as viewed, refreshes that row and opens
 * its chat. Footer taps do nothing.
 */
package app.crash;

import android.content.Context;
import android.view.View;

import com.tellaria.StartActivity;

import app.core.EventBus;
import app.screens.LikedMeScreen;
import app.ui.cards.TappableRecyclerView;

public final class CrashItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final MatchListView fragment;
    public final Context context;

    public CrashItemClickListener(MatchListView fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onItemClick(View view, int position) {
        CrashAdapter.Row row = fragment.adapter.getItem(position);
        if (row.type == CrashAdapter.Row.TYPE_HEADER) {
            StartActivity activity = StartActivity.findActivity(this.fragment.getContext());
            if (activity != null) {
                activity.showInterstitial();
            }
            StartActivity.showFragment(context, new LikedMeScreen());
        } else if (row.type == CrashAdapter.Row.TYPE_CARD) {
            CrashAdapter.ReportRow reportRow = (CrashAdapter.ReportRow) row;
            CrashController controller = CrashController.getInstance();
            long reportId = reportRow.report.getId();
            // The viewed flag is keyed by report id in the controller's own prefs store.
            controller.prefs.putBoolean("crash.view." + reportId, true);
            int index = controller.indexOfReport(reportId);
            // Clearing cachedValid and posting the id with the list index lets listeners redraw
            // only that row; a report no longer listed skips both steps but still opens the chat.
            if (index >= 0) {
                controller.reports.get(index).cachedValid = null;
                EventBus.getInstance().post(EventBus.CRASH_UPDATED, reportId, index);
            }
            StartActivity.showChat(
                    view.getContext(),
                    reportRow.report.getId(),
                    reportRow.report.getItem(),
                    true
            );
        }
    }
}
