/*
 * Shows the listings delivered by CRASHES_RELOADED in a three-column grid under a top bar.
 * onContentReady registers for CRASHES_RELOADED and likeRemoved and queues ReloadAllTask when the
 * grid is empty. Each likeRemoved event drops the matching listing, and the screen closes once
 * none are left. onPostStart unregisters both events.
 */
package app.screens;

import android.view.View;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.adapters.ListingAdapter;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.crash.CrashController;
import app.crash.ReloadAllTask;
import app.ui.base.BaseFragment;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;

import java.util.List;

public class LikedMeScreen extends BaseFragment implements EventBus.EventObserver {
    public final ListingAdapter likedAdapter = new ListingAdapter();
    public RefreshLayout refreshLayout;

    @Override
    public View createContent() {
        final FrameLayout frameLayout = new FrameLayout(context);

        refreshLayout = new RefreshLayout(context);
        // The spinner starts on, and only the CRASHES_RELOADED event turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new ClearCacheListener(this));

        final TappableRecyclerView recyclerView = new TappableRecyclerView(context);
        recyclerView.setGridLayout(3);
        recyclerView.setPadding(Dimens.listPadding, Dimens.listPadding, Dimens.listPadding, Dimens.listPadding);
        recyclerView.setOnItemClickListener(new MediaItemClickListener(this));
        recyclerView.addItemDecoration(new AppUtils.PaddingDecoration(Dimens.itemSpacing));
        recyclerView.setAdapter(likedAdapter);

        refreshLayout.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));

        // The list is offset from the top by the bar's total height; the bar itself is added
        // afterwards at wrap-content height.
        frameLayout.addView(refreshLayout, new FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));

        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.liked_me);
        topBar.listener = new LikedMeTopBarListener(this);
        topBar.hideActions();

        frameLayout.addView(topBar, new FrameLayout.LayoutParams(-1, -2));

        return frameLayout;
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.CRASHES_RELOADED);
        EventBus.getInstance().register(this, EventBus.likeRemoved);

        // Only an empty adapter triggers a reload, so returning to a filled grid keeps its
        // listings.
        if (likedAdapter.getItemCount() == 0) {
            CrashController.getInstance();
            CrashController.LOG.post(ReloadAllTask.INSTANCE);
        }
    }

    @Override
    public void H() {
        super.H();
        finishActivity();
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.CRASHES_RELOADED);
        EventBus.getInstance().unregister(this, EventBus.likeRemoved);
    }

    @Override
    public void O() {
        super.O();

        if (canShowRating())
            requestAppReview();
    }

    @Override
    public String getScreenName() {
        return "LikedMeScreen";
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.CRASHES_RELOADED) {
            refreshLayout.setRefreshing(false);

            //noinspection unchecked
            List users = (List) args[0];

            // New listings are appended to those already in the adapter.
            likedAdapter.listings.addAll(users);
            likedAdapter.a.b();
        } else if (id == EventBus.likeRemoved) {
            final long peerId = (Long) args[0];

            // Finds the first listing with a matching id: with ids [5, 9] and peer 9, index 1 is
            // removed and notified, leaving one item.
            int index = -1;
            for (int i = 0; i < likedAdapter.listings.size(); i++) {
                if (likedAdapter.listings.get(i).getId() == peerId) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                likedAdapter.listings.remove(index);
                likedAdapter.notifyItemRemoved(index);
            }

            // This runs whether or not a match was found, so an empty grid always closes the
            // screen.
            if (likedAdapter.getItemCount() == 0)
                navigateBack();
        }
    }
}
