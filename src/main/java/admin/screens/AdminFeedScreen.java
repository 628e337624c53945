/*
 * Admin feed screen: a pull-to-refresh list of post cards filled by DataLoader.loadAdminFeed.
 * onContentReady registers for adminFeedLoaded and adminPostRemoved before it starts the load, so
 * the result event finds an observer. A loaded list replaces all items and shows a toast when it
 * is empty, while a removal event finds the post by id and drops it from the adapter. Taps and
 * long taps on items go to listeners holding this screen, and the observers are unregistered in
 * onPostStart.
 */
package admin.screens;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.EventBus;
import app.adapters.ItemCardAdapter;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.data.admin.DataLoader;
import d.y0.postedit.EditPostDialog;
import d.y0.postedit.PostMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class AdminFeedScreen extends AdminBaseScreen implements EventBus.EventObserver {

	public final static int initialPage = 0;

	public final ItemCardAdapter feedAdapter = new ItemCardAdapter();
	public RefreshLayout refreshLayout;
	public PostMenuDialog feedHolder;
	public EditPostDialog feedPanel;

	@Override
	public void onContentReady() {
		EventBus.getInstance().register(this, EventBus.adminFeedLoaded);
		EventBus.getInstance().register(this, EventBus.adminPostRemoved);
		DataLoader.getInstance().loadAdminFeed();
	}

	@Override
	public void M() {
		super.M();
		// Both dialog references are cleared after the base class's work, so the screen holds no
		// dialog once this runs.
		this.feedPanel = null;
		this.feedHolder = null;
	}

	@Override
	public CharSequence getTitle() {
		return Application.context.getString(R.string.admin_feed);
	}

	@Override
	public void onEvent(final int event, Object... args) {

		if (event == EventBus.adminFeedLoaded) {

			// Stops the spinner that createContent turned on, whether or not the load brought any
			// items.
			refreshLayout.setRefreshing(false);

			// set newly loaded items
			List list = (ArrayList) args[0];
			// The whole list is replaced rather than merged, so a refresh never leaves stale or
			// duplicate posts.
			feedAdapter.items.clear();
			feedAdapter.items.addAll(list);
			// notify the adapter that its data changed
			feedAdapter.a.b();

			if (list.size() == 0) {
				Toast.makeText(
						Application.context,
						R.string.admin_empty_feed,
						Toast.LENGTH_SHORT).show();
			}

		} else if (event == EventBus.adminPostRemoved) {

			long id = (Long) args[0];
			// Linear search for the first item whose id matches; -1 means the post is not shown,
			// and then nothing changes.
			int index = -1;
			for (int i = 0; i < feedAdapter.items.size(); i++) {
				if (feedAdapter.items.get(i).getId() == id) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				feedAdapter.items.remove(index);
				feedAdapter.f(index);
			}

		}

	}

	@Override
	public View createContent() {
		refreshLayout = new RefreshLayout(context);
		refreshLayout.setOnRefreshListener(PullRefreshListener.INSTANCE);
		// The spinner is on from the start and stays on until the first adminFeedLoaded event
		// turns it off.
		refreshLayout.setRefreshing(true);

		TappableRecyclerView feedList = new TappableRecyclerView(context);
		feedList.useLinearLayout(LinearLayout.VERTICAL, false);
		feedList.setAdapter(feedAdapter);
		feedList.setOnItemLongClickListener(new ItemLongClickListener(this));
		feedList.setOnItemClickListener(new ItemClickListener(this));

		refreshLayout.addView(feedList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return refreshLayout;
	}

	@Override
	public void onPostStart() {
		EventBus.getInstance().unregister(this, EventBus.adminFeedLoaded);
		EventBus.getInstance().unregister(this, EventBus.adminPostRemoved);
	}

	@Override
	public String getScreenName() {
		return "AdminFeedScreen";
	}

}
