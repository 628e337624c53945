package app.ui.tabs;

import android.view.View;

import com.tellaria.R;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;

import java.util.List;

import app.adapters.ListingAdapter;
import app.chat.items.MessageHolder;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.crash.CrashController;
import app.crash.ReloadAllTask;
import app.ui.base.OverlayFragment;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;

/**
 * The last tab (the list icon, the default tab): who liked me, as a grid under a top bar. It is
 * loaded when the tab first shows with an empty list; pulling down reloads it from the server
 * (AuthChangeListener). screenState counts the loads this tab has received.
 */
public class NotificationsScreen extends OverlayFragment implements EventBus.EventObserver {
    public static int screenState;

    public final ListingAdapter likedAdapter = new ListingAdapter();
    public RefreshLayout refreshLayout;

    @Override
    public String getScreenName() {
        return "NotificationsScreen";
    }

    @Override
    public CharSequence getTitle() {
        return context != null ? context.getString(R.string.liked_me) : "";
    }

    @Override
    public View createContent() {
        FrameLayout frameLayout = new FrameLayout(context);
        refreshLayout = new RefreshLayout(context);
        // A pull reloads the matches strip (AuthChangeListener) and this grid with it.
        refreshLayout.setOnRefreshListener(() -> {
            AuthChangeListener.INSTANCE.onRefresh();
            CrashController.LOG.post(ReloadAllTask.INSTANCE);
        });

        TappableRecyclerView recyclerView = new TappableRecyclerView(context);
        recyclerView.setGridLayout(3);
        recyclerView.setPadding(Dimens.listPadding, Dimens.listPadding, Dimens.listPadding, Dimens.listPadding);
        recyclerView.addItemDecoration(new AppUtils.PaddingDecoration(Dimens.itemSpacing));
        recyclerView.setAdapter(likedAdapter);
        // A tap opens the liker's profile, as on LikedMeScreen (MediaItemClickListener).
        recyclerView.setOnItemClickListener((view, position) -> {
            if (position >= 0 && position < likedAdapter.listings.size()) {
                MessageHolder item = likedAdapter.listings.get(position);
                StartActivity.setPendingPeer(view.getContext(), item.getId(), item.getTitle(), true);
            }
        });
        refreshLayout.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(refreshLayout, new FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));

        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.liked_me);
        topBar.hideActions();
        frameLayout.addView(topBar, new FrameLayout.LayoutParams(-1, -2));
        return frameLayout;
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.CRASHES_RELOADED);
        EventBus.getInstance().register(this, EventBus.likeRemoved);
        if (likedAdapter.getItemCount() == 0) {
            refreshLayout.setRefreshing(true);
            CrashController.getInstance();
            CrashController.LOG.post(ReloadAllTask.INSTANCE);
        }
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.CRASHES_RELOADED);
        EventBus.getInstance().unregister(this, EventBus.likeRemoved);
    }

    @Override
    public void onReselected() {
        refreshLayout.setRefreshing(true);
        AuthChangeListener.INSTANCE.onRefresh();
        CrashController.LOG.post(ReloadAllTask.INSTANCE);
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.CRASHES_RELOADED) {
            screenState++;
            refreshLayout.setRefreshing(false);
            // A reload answers the whole first page, so it replaces what was shown.
            likedAdapter.listings.clear();
            //noinspection unchecked
            likedAdapter.listings.addAll((List) args[0]);
            likedAdapter.a.b();
        } else if (id == EventBus.likeRemoved) {
            long peerId = (Long) args[0];
            for (int i = 0; i < likedAdapter.listings.size(); i++) {
                if (likedAdapter.listings.get(i).getId() == peerId) {
                    likedAdapter.listings.remove(i);
                    likedAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }
}
