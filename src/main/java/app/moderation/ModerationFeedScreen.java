/*
 * Lists posts for moderation, with pull-to-refresh and paging. Loads are requested through
 * ModerationController.schedule. Results arrive as USER_POSTS_LOADED events, which update the
 * adapter and attach it to the list. Taps open a post menu, long presses open the shared
 * ActionMenu, and a scroll listener asks for the next page.
 */
package app.moderation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import b.l.b.y;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.core.EventBus;
import app.adapters.FeedAdapter;
import app.adapters.SpacerAdapter;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.controller.ModerationController;
import app.ui.dialog.ActionMenu;
import app.chat.items.FolderList;

public class ModerationFeedScreen extends ModerationListBase implements EventBus.EventObserver {
    /**
     * Created in the constructor, so it exists before createContent runs and is reused if the view
     * is built again.
     */
    public final FeedAdapter feedAdapter;
    /**
     * Built lazily by FeedItemLongClickListener and reused for every later long press.
     */
    public ActionMenu menu;
    public RefreshLayout refreshLayout;
    public TappableRecyclerView feedList;
    public LinearLayoutManager layoutManager;

    public ModerationFeedScreen() {
        this.feedAdapter = new FeedAdapter();
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.USER_POSTS_LOADED);
    }

    @Override
    public void O() {
        super.O();
        // A load from 0L is scheduled only while a() is 0.
        if (this.feedAdapter.a() == 0) {
            ModerationController.getInstance().schedule(0L);
        }
    }

    @Override
    public void logScreenEvent(long id, String slug, int type, long arg3, String arg5) {
        final StartActivity activity = this.getStartActivity();
        if (activity != null) {
            activity.startNewChat(id, slug, type, arg3, arg5);
        }
    }

    @Override
    public CharSequence getTitle() {
        return Application.context.getString(R.string.feed);
    }

    @Override
    public void S(View view, Bundle savedState) {
        super.S(view, savedState);
        EventBus.getInstance().register(this, EventBus.USER_POSTS_LOADED);
    }

    @Override
    public View createContent() {
        final FrameLayout layout = new com.widget.FrameLayout(this.context);

        refreshLayout = new RefreshLayout(this.context);
        refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));

        feedList = new TappableRecyclerView(this.context);
        feedList.setOnItemLongClickListener(new FeedItemLongClickListener(this));
        feedList.setOnItemClickListener(new FeedItemClickListener(this));

        layoutManager = feedList.useLinearLayout(LinearLayoutManager.VERTICAL, false);

        feedList.setOnScrollListener(new y.r() {
            @Override
            public void b(y recycler, int dx, int dy) {
                // Paging needs a() of at least 15, no load in progress, a last timestamp of at
                // least 2, and a() within 5 of the last visible position; e.g. a() 20 with
                // position 16 visible gives 4 and loads, while position 14 gives 6 and does not.
                if (ModerationFeedScreen.this.feedAdapter.a() >= 15) {
                    if (!ModerationFeedScreen.this.feedAdapter.isLoading() && ModerationFeedScreen.this.feedAdapter.getLastTimestamp() >= 2L) {
                        if (5 >= Math.abs(ModerationFeedScreen.this.feedAdapter.a() - ModerationFeedScreen.this.layoutManager.findLastVisibleItemPosition())) {
                            ModerationFeedScreen.this.feedAdapter.refreshLoading();
                            // добавить следующую страницу
                            ModerationController.getInstance().schedule(ModerationFeedScreen.this.feedAdapter.getLastTimestamp());
                        }
                    }
                }
            }
        });

        refreshLayout.addView(feedList, new com.widget.FrameLayout.LayoutParams(-1, -1));

        layout.addView(refreshLayout, new com.widget.FrameLayout.LayoutParams(-1, -1));

        // Attaches the first adapter, since the list has none until this call.
        this.updateAdapter();
        return layout;
    }

    @Override
    public String getScreenName() {
        return "ModerationFeedScreen";
    }

    /**
     * SpacerAdapter is attached while a() is 0 and feedAdapter otherwise, so this call must follow
     * every feed update for the list to switch over.
     */
    public final void updateAdapter() {
        if (this.feedAdapter.a() == 0) {
            this.feedList.setAdapter(new SpacerAdapter());
        } else {
            this.feedList.setAdapter(this.feedAdapter);
        }
    }

    @Override
    public void onEvent(int type, Object... args) {
        if (type == EventBus.USER_POSTS_LOADED) {
            // Ends the refreshing state for every load result, whether it came from a pull or from
            // paging.
            this.refreshLayout.setRefreshing(false);
            this.feedAdapter.updateFeed((FolderList) args[0]);
            this.updateAdapter();
        }
    }
}
