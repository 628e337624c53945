/*
 * Shows an admin log list narrowed to one user id and one log type, appending pages as they
 * arrive. Each load posts a LoadLogsTask to the DataLoader queue. The reply comes back as a
 * LOGS_LOADED event, which is matched by user id and type before it is used. The loading and
 * exhausted flags are shared with the scroll and refresh listeners, so only one page request is
 * outstanding at a time and none is sent after an empty page.
 */
package admin.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.R;

import app.core.EventBus;
import app.adapters.AdminLogAdapter;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;
import app.data.admin.DataLoader;
import app.data.admin.LoadLogsTask;

import java.util.List;

public class AdminFilteredLogsScreen extends AdminModerBaseScreen implements EventBus.EventObserver {
    public byte type;
    public long userId;
    public RefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public boolean loading = false;
    public boolean exhausted = false;
    public final AdminLogAdapter adapter = new AdminLogAdapter();

    /**
     * The filter is kept both in the fields and in the argument Bundle, so F can restore it when
     * the screen is recreated with the fields back at 0.
     */
    public static AdminModerBaseScreen newInstance(long userId, byte type) {
        AdminFilteredLogsScreen screen = new AdminFilteredLogsScreen();
        screen.type = type;
        screen.userId = userId;
        Bundle args = new Bundle();
        args.putByte("type", type);
        args.putLong("user_id", userId);
        screen.setArguments(args);
        return screen;
    }

    @Override
    public void onContentReady() {
        // Registers before the first load is posted so the reply cannot arrive unobserved;
        // refreshLayout must already exist, so createContent has to run first.
        EventBus.getInstance().register(this, EventBus.LOGS_LOADED);
        loadLogs(0);
    }

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        // Only fields still at their default are filled; a missing Bundle leaves both filters at
        // 0.
        if (type <= 0)
            type = arguments == null ? 0 : arguments.getByte("type");
        if (0 >= userId)
            userId = arguments == null ? 0 : arguments.getLong("user_id", 0);
    }

    public final void loadLogs(long offset) {
        // A page already in flight, or an earlier empty page, drops the request; offset is 0 for
        // the first page and otherwise the adapter's last entry id.
        if (loading || exhausted)
            return;
        loading = true;
        refreshLayout.setRefreshing(true);
        DataLoader.getInstance().queue.post(new LoadLogsTask(userId, offset, type));
    }

    @Override
    public void onEvent(int message, Object... args) {
        if (message == EventBus.LOGS_LOADED)
            if ((Long) args[1] == userId)
                if ((Byte) args[2] == type) {
                    refreshLayout.setRefreshing(false);
                    adapter.appendEntries((List) args[0]);
                    loading = false;
                    // An empty page marks the end, so later scroll or refresh calls to loadLogs
                    // return at once.
                    exhausted = ((List) args[0]).size() == 0;
                }
    }

    @Override
    public View createContent() {
        Context context = this.context;

        FrameLayout layout = new com.widget.FrameLayout(context);

        TopBar toolbar = new TopBar(context);
        toolbar.listener = new ModeratorToggleListener(this);
        toolbar.setTitle(R.string.admin_logs);
        toolbar.hideActions();
        layout.addView(toolbar, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        refreshLayout = new RefreshLayout(context);
        refreshLayout.setOnRefreshListener(new ReloadListener(this));
        refreshLayout.setRefreshing(true);

        TappableRecyclerView list = new TappableRecyclerView(context);
        layoutManager = list.useLinearLayout(RecyclerView.VERTICAL, false);
        list.setAdapter(adapter);
        list.setOnScrollListener(new LogsScrollListener(this));
        refreshLayout.addView(list, new ViewGroup.LayoutParams(-1, -1));

        layout.addView(refreshLayout, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));
        return layout;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.LOGS_LOADED);
    }

    @Override
    public String getScreenName() {
        return "AdminFilteredLogsScreen";
    }
}
