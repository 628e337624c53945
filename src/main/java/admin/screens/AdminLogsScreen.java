/*
 * Shows the unfiltered admin log as a page inside an overlay and loads further pages as the list
 * nears its end. Requests go out as a LoadLogsTask with user id 0 and type 0. Replies arrive as
 * LOGS_LOADED events carrying those same values. The loading and exhausted flags keep one request
 * in flight and stop requests after an empty page.
 */
package admin.screens;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.EventBus;
import app.adapters.AdminLogAdapter;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.data.admin.DataLoader;
import app.data.admin.LoadLogsTask;

import java.util.List;

public class AdminLogsScreen extends AdminBaseScreen implements EventBus.EventObserver {
    public RefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public final AdminLogAdapter adapter = new AdminLogAdapter();

    public boolean loading = false;
    public boolean exhausted = false;

    @Override
    public void onContentReady() {
        // Registered before the first request so the reply is not missed; this needs refreshLayout
        // from createContent.
        EventBus.getInstance().register(this, EventBus.LOGS_LOADED);
        loadLogs(0);
    }

    @Override
    public CharSequence getTitle() {
        return Application.context.getString(R.string.admin_logs);
    }

    public final void loadLogs(long offset) {
        if (loading || exhausted)
            return;
        loading = true;
        refreshLayout.setRefreshing(true);
        // A zero user id and a zero type mark the unfiltered request, and onEvent matches on them
        // below.
        DataLoader.getInstance().queue.post(new LoadLogsTask(0, offset, (byte) 0));
    }

    @Override
    public void onEvent(int message, Object... args) {
        if (message == EventBus.LOGS_LOADED)
            if ((Long) args[1] == 0)
                if ((Byte) args[2] == 0) {
                    refreshLayout.setRefreshing(false);
                    adapter.appendEntries((List) args[0]);
                    loading = false;
                    exhausted = ((List) args[0]).size() == 0;
                }
    }

    @Override
    public View createContent() {
        refreshLayout = new RefreshLayout(context);
        refreshLayout.setOnRefreshListener(new ListResetListener(this));
        refreshLayout.setRefreshing(true);

        TappableRecyclerView list = new TappableRecyclerView(context);
        layoutManager = list.useLinearLayout(RecyclerView.VERTICAL, false);
        list.setAdapter(adapter);
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also reports dy 0 after a layout pass, which is not a user scroll.
                if (dy == 0)
                    return;

                // Load the next page once the last visible item is close to the end
                if (loading || exhausted)
                    return;
                int last = layoutManager.findLastVisibleItemPosition();
                // Example: with 60 items and item 48 the last visible one, 60 minus 48 is 12, so
                // the page after the adapter's last id is requested; a last id of 0 leaves nothing
                // to page from.
                if (last != -1 && 12 >= adapter.getItemCount() - last && adapter.getLastId() > 0)
                    loadLogs(adapter.getLastId());
            }
        });
        refreshLayout.addView(list, new ViewGroup.LayoutParams(-1, -1));

        return refreshLayout;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.LOGS_LOADED);
    }

    @Override
    public String getScreenName() {
        return "AdminLogsScreen";
    }
}
