/*
 * Admin user list screen with a top bar whose add action opens the add-user screen through
 * AddUserActionListener. onContentReady registers for the loaded, added and removed events before
 * asking DataLoader for the users. The adapter is built from the loaded list, and the add and
 * remove events then change that same adapter, so both are dropped until a load has arrived.
 * Pull-to-refresh loads again through ListRefreshListener, and the three observers are
 * unregistered in onPostStart.
 */
package admin.screens;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.core.Dimens;
import app.core.EventBus;
import app.adapters.ReferenceListAdapter;
import app.ui.cards.RefreshLayout;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;
import app.data.admin.DataLoader;
import app.comment.Comment;

import java.util.List;

/**
 * admin console : list of admin users
 */
public class AdminListScreen extends AdminModerBaseScreen implements EventBus.EventObserver {

	public final static int initialPage = 0;

	public TappableRecyclerView feedList;
	/**
	 * Stays null until the first adminUsersLoaded event that carries a list; the add and remove
	 * handlers check for null.
	 */
	public ReferenceListAdapter adapter = null;
	public RefreshLayout refreshLayout;

	@Override
	public void onContentReady() {
		EventBus.getInstance().register(this, EventBus.adminUsersLoaded);
		EventBus.getInstance().register(this, EventBus.adminUserAdded);
		EventBus.getInstance().register(this, EventBus.adminUserRemoved);
		DataLoader.getInstance().loadAdminUsers();
	}

	@Override
	public void onEvent(final int event, Object... args) {

		if (event == EventBus.adminUsersLoaded) {
			refreshLayout.setRefreshing(false);

			// set newly loaded items
			if (args.length > 0)
				feedList.setAdapter(adapter = new ReferenceListAdapter((List<Comment>) args[0]));

		} else if (event == EventBus.adminUserAdded) {

			if (args.length > 0 && adapter != null)
				adapter.addItem((Comment) args[0]);

		}

		// args[0] is the user id as a Long and args[1] a Boolean success flag; a failed removal
		// leaves the list unchanged.
		if (event == EventBus.adminUserRemoved && adapter != null) {

			// remove the item once the removal succeeded
			if ((Boolean) args[1]) {
				// A negative index means the user is not in the list, and then nothing is removed.
				int index = adapter.indexOfId((Long) args[0]);
				if (index >= 0) {
					adapter.items.remove(index);
					adapter.f(index);
				}
			}
		}

	}

	@Override
	public View createContent() {
		FrameLayout layout = new FrameLayout(context);

		// add button
		TopBar topBar = new TopBar(this.context);
		topBar.listener = new AddUserActionListener(this);
		topBar.setTitle(R.string.admin_users);
		topBar.setActionIcon(R.drawable.ic_add);
		layout.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		refreshLayout = new RefreshLayout(context);
		refreshLayout.setRefreshing(true);
		refreshLayout.setOnRefreshListener(ListRefreshListener.INSTANCE);

		feedList = new TappableRecyclerView(context);
		feedList.useLinearLayout(LinearLayout.VERTICAL, false);
		refreshLayout.addView(feedList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The top margin of bar height plus status bar height places the list below the top bar
		// instead of under it.
		layout.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, TopBar.BAR_HEIGHT + Dimens.statusBarHeight(), 0, 0));

		return layout;
	}

	@Override
	public void onPostStart() {
		EventBus.getInstance().unregister(this, EventBus.adminUsersLoaded);
		EventBus.getInstance().unregister(this, EventBus.adminUserAdded);
		EventBus.getInstance().unregister(this, EventBus.adminUserRemoved);
	}

	@Override
	public String getScreenName() {
		return "AdminListScreen";
	}
}
