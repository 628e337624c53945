/*
 * Lists profiles for admins and fills a SlotAdapter from background loads. onContentReady
 * registers for PROFILES_LOADED and PROFILE_REMOVED, then posts reloadProfiles on the DataLoader
 * queue. A loaded list replaces every card, and a removal drops the matching card.
 */
package admin.screens;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.EventBus;
import app.adapters.SlotAdapter;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.data.admin.DataLoader;

import java.util.List;

public class AdminProfilesScreen extends AdminBaseScreen implements EventBus.EventObserver {
    public final SlotAdapter adapter = new SlotAdapter();
    public RefreshLayout refreshLayout;
    public static int defaultTab;

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.PROFILES_LOADED);
        EventBus.getInstance().register(this, EventBus.PROFILE_REMOVED);
        DataLoader loader = DataLoader.getInstance();
        // Registration comes first so the reply to this reload is caught.
        loader.queue.post(loader::reloadProfiles);
    }

    @Override
    public CharSequence getTitle() {
        return Application.context.getString(R.string.admin_profiles);
    }

    @Override
    public void onEvent(int message, Object... args) {
        if (message == EventBus.PROFILES_LOADED) {
            List list = (List) args[0];
            // A full reload replaces the cards rather than merging, so duplicates cannot build up
            // across refreshes.
            adapter.cards.clear();
            adapter.cards.addAll(list);
            adapter.a.b();
            refreshLayout.setRefreshing(false);
        } else if (message == EventBus.PROFILE_REMOVED) {
            long userId = (Long) args[0];
            for (int i = 0; i < adapter.cards.size(); i++) {
                // Cards are matched by checkedAt() against the removed id; the loop returns after
                // the first match, so one event removes at most one card and an unknown id changes
                // nothing.
                if (adapter.cards.get(i).checkedAt() == userId) {
                    adapter.f(i);
                    adapter.cards.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public View createContent() {
        refreshLayout = new RefreshLayout(context);
        // Pull-to-refresh goes through the shared RefreshTaskListener singleton instead of this
        // screen.
        refreshLayout.setOnRefreshListener(RefreshTaskListener.INSTANCE);
        refreshLayout.setRefreshing(true);

        TappableRecyclerView list = new TappableRecyclerView(context);
        list.useLinearLayout(RecyclerView.VERTICAL, false);
        list.setAdapter(adapter);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        return refreshLayout;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.PROFILES_LOADED);
        EventBus.getInstance().unregister(this, EventBus.PROFILE_REMOVED);
    }

    @Override
    public String getScreenName() {
        return "AdminProfilesScreen";
    }
}
