/*
 * On click, queues a PostUpdateRequest with the field's text for the post's owner id and closes
 * the dialog. It does this only when the text length is valid and a post is set. Otherwise it
 * shakes the field and leaves the dialog open.
 */
package d.y0.postedit;

import android.view.View;

import app.data.admin.DataLoader;
import app.core.data.api.PostUpdateRequest;
import app.util.AngleUtils;

public final class SaveClickListener implements View.OnClickListener{
	public final EditPostDialog dialog;

	public SaveClickListener(EditPostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		EditPostDialog dialog = this.dialog;
		if (dialog.input.isLengthValid() && dialog.post != null) {
			DataLoader loader = DataLoader.getInstance();
			long ownerId = dialog.post.getOwnerId();
			String text = dialog.input.getTextString();
			loader.queue.post(new PostUpdateRequest(loader, ownerId, text));
			dialog.dismiss();
		} else {
			AngleUtils.shake(dialog.input);
		}

	}
}
