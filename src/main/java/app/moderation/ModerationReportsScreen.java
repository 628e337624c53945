/*
 * Lists moderation reports sorted by rank. S registers for BLOCKS_LOADED and ITEM_REMOVED and
 * posts LoadBlocksTask, and pull-to-refresh posts the same task again through
 * ReportsRefreshListener. onEvent merges incoming reports without duplicates and drops reports
 * whose item was removed.
 */
package app.moderation;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import b.l.b.y;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import app.core.EventBus;
import app.adapters.DescendingRankComparator;
import app.adapters.NotifyInsertRunnable;
import app.adapters.ReportAdapter;
import app.ui.cards.TappableRecyclerView;
import app.controller.LoadBlocksTask;
import app.controller.ModerationController;
import app.chat.items.Stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModerationReportsScreen extends ModerationListBase implements EventBus.EventObserver {
    public final ReportAdapter reportsAdapter;
    public b.o.a.e_2 refreshLayout;

    public ModerationReportsScreen() {
        this.reportsAdapter = new ReportAdapter();
    }

    @Override
    public void onPostStart() {
        final EventBus bus = EventBus.getInstance();
        bus.unregister(this, EventBus.BLOCKS_LOADED);
        // Drops both registrations that S makes.
        bus.unregister(this, EventBus.ITEM_REMOVED);
    }

    @Override
    public void S(View view, Bundle savedState) {
        super.S(view, savedState);

        final EventBus bus = EventBus.getInstance();
        bus.register(this, EventBus.BLOCKS_LOADED);
        bus.register(this, EventBus.ITEM_REMOVED);

        // The load is posted only after registering, so its BLOCKS_LOADED cannot arrive before
        // this screen listens.
        ModerationController.getInstance();
        ModerationController.moderationPrefs.post(LoadBlocksTask.INSTANCE);
    }

    @Override
    public CharSequence getTitle() {
        return Application.context.getString(R.string.reports);
    }

    @Override
    public void onEvent(int type, Object... args) {
        if (type == EventBus.BLOCKS_LOADED) {
            // Ends refreshing both after the first load, which createContent starts in the
            // refreshing state, and after later pulls.
            this.refreshLayout.setRefreshing(false);
            final ReportAdapter adapter = this.reportsAdapter;
            final List list = (List) args[0];
            // Copied before the merge because adapter.reports is changed in place, and the diff
            // callback needs the old contents to compare against.
            final ArrayList oldItems = new ArrayList<>(adapter.reports);
            for (int i = 0; i < list.size(); i++) {
                // A report is appended only when findPositionById finds nothing for its
                // getEndTime() value; e.g. three incoming reports, one already listed, add two.
                if (adapter.findPositionById(((Stats) list.get(i)).getEndTime()) == -1) {
                    ((List) adapter.reports).add(list.get(i));
                }
            }
            // Sorting after the merge puts the whole list, old and new entries alike, in
            // DescendingRankComparator order.
            Collections.sort(adapter.reports, DescendingRankComparator.INSTANCE);
            // The callback over the old snapshot and the updated list goes through b.l.b.n.a, and
            // the result is applied to the adapter.
            b.l.b.n.a(new ReportAdapter.ReportDiffCallback(oldItems, adapter.reports)).a(adapter);
        } else if (type == EventBus.ITEM_REMOVED) {
            final ReportAdapter adapter = this.reportsAdapter;
            // args[1] carries the removed item's id; -1 means this list does not hold it.
            final int index = adapter.findPositionById((Long) args[1]);
            if (index != -1) {
                adapter.reports.remove(index);
                // The entry is already gone from the list when the NotifyInsertRunnable is posted
                // with zero delay.
                Application.postDelayed(new NotifyInsertRunnable(adapter, index), 0L);
            }
        }
    }

    @Override
    public View createContent() {
        this.refreshLayout = new b.o.a.e_2(this.context);
        this.refreshLayout.setRefreshing(true);
        this.refreshLayout.setOnRefreshListener(new ReportsRefreshListener(this));

        final y recycler = new y(this.context);

        // Mode 2 is View.OVER_SCROLL_NEVER.
        recycler.setOverScrollMode(2);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(TappableRecyclerView.createLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(this.reportsAdapter);

        this.refreshLayout.addView(recycler, new FrameLayout.LayoutParams(-1, -1));

        return this.refreshLayout;
    }

    @Override
    public String getScreenName() {
        return "ModerationReportsScreen";
    }
}
