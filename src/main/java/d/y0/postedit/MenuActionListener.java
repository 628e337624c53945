/*
 * Turns the position chosen in PostMenuDialog into an action on the post the menu was opened for,
 * then dismisses the menu. The positions follow the order in which PostMenuDialog adds its items.
 * An unmatched position only dismisses.
 */
package d.y0.postedit;

import com.tellaria.StartActivity;

import app.chat.items.Post;
import app.core.ExternalLinks;
import app.data.admin.DataLoader;
import app.ui.dialog.ActionMenu;
import app.ui.dialog.PostDetailDialog;

public final class MenuActionListener implements ActionMenu.ActionListener{
	public final PostMenuDialog menu;
	public final Post post;

	public MenuActionListener(PostMenuDialog menu, Post post) {
		this.menu = menu;
		this.post = post;
	}

	@Override
	public final void onOptionSelected(int position) {
		PostMenuDialog menu = this.menu;
		Post post = this.post;
		switch (position) {
			// Positions 0 to 2 send ratePost values 1, 2 and 3 for the post's owner id.
			case 0:
				DataLoader.getInstance().ratePost(post.getOwnerId(), 1);
				break;
			case 1:
				DataLoader.getInstance().ratePost(post.getOwnerId(), 2);
				break;
			case 2:
				DataLoader.getInstance().ratePost(post.getOwnerId(), 3);
				break;
			case 3:
				ExternalLinks.sendToTranslator(post.getDisplayName());
				break;
			case 4:
				PostDetailDialog dialog = new PostDetailDialog(menu.getContext());
				dialog.showPost(post.getId(), post.getSlug(), 1, post.getAuthorId(), post.getDisplayName());
				break;
			case 5:
				// This last case has no break, but nothing follows it except the dismiss below.
				StartActivity.openModeration(menu.getContext(), post.getAuthorId());
		}
		menu.dismiss();
	}
}
