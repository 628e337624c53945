/*
 * Click handler for the scope screen: it reads the moderator's id and scope bit flags, posts a
 * LoadTask carrying them onto DataLoader's queue, then reloads the screen's activity.
 */
package admin.screens;

import android.view.View;

import app.data.admin.DataLoader;
import app.data.loader.LoadTask;

public final class ApplyFilterClickListener implements View.OnClickListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onClick(View view) {
		AdminScopeScreen adminScopeScreen = this.screen;
		DataLoader loader = DataLoader.getInstance();
		long userId = adminScopeScreen.getModerator().id;
		int flags = adminScopeScreen.getModerator().scope;
		loader.queue.post(new LoadTask(loader, userId, flags));
		adminScopeScreen.reloadActivity();
	}

	public ApplyFilterClickListener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
