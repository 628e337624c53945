/*
 * Pages AdminFilteredLogsScreen on scroll: near the end of the list it asks the screen for the
 * entries after the adapter's last id.
 */
package admin.screens;

import androidx.recyclerview.widget.RecyclerView;

public class LogsScrollListener extends RecyclerView.OnScrollListener {
    public final AdminFilteredLogsScreen screen;

    public LogsScrollListener(AdminFilteredLogsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            // Load the next page once the last visible item is close to the end
            if (!screen.loading && !screen.exhausted) {
                int last = screen.layoutManager.findLastVisibleItemPosition();
                // Triggers when 12 or fewer items remain past the last visible one, e.g. 40 items
                // with item 28 visible.
                if (last != -1 && 12 >= screen.adapter.getItemCount() - last && screen.adapter.getLastId() > 0)
                    screen.loadLogs(screen.adapter.getLastId());
            }
        }
    }
}
