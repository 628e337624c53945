package d.y0.postedit;

import android.content.Context;

import com.tellaria.R;

import app.chat.items.Post;
import app.data.admin.DataLoader;
import app.ui.dialog.ActionMenu;

public class PostMenuDialog extends ActionMenu{


	/**
	 * The six items are added in a fixed order, and their indexes 0 to 5 are the positions
	 * MenuActionListener switches on.
	 */
	public PostMenuDialog(Context context) {
		super(context);
		addItem(R.drawable.ic_not, R.string.admin_post_reject);
		addItem(R.drawable.ic_check, R.string.admin_post_approved);
		addItem(R.drawable.ic_vulgar, R.string.admin_post_vulgar_approved);
		addItem(R.drawable.ic_translate, R.string.translate);
		addItem(R.drawable.ic_messages, R.string.message);
		addItem(R.drawable.ic_antiscam, R.string.block);
	}

	public void showFor(Post post) {
		if (post == null)return;
		// Item 2 is shown again for unlocked posts, but the moderator check below can hide it once
		// more.
		if (post.isLocked()) {
			hideItem(2);
		} else {
			showItem(2);
		}
		if (!DataLoader.getInstance().isLoggedIn()) {
			// Items hidden here are not shown again anywhere in showFor, so a reused dialog keeps
			// them hidden.
			hideItem(5);
		}
		if (!DataLoader.getInstance().isModerator()) {
			hideItem(0);
			hideItem(1);
			hideItem(2);
		}
		listener = new MenuActionListener(this, post);
		show();
	}
}
