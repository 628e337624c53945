package d.y0.postedit;

import android.view.View;

import app.core.data.api.DataLoader;
import app.core.data.api.PostUpdateRequest;
import app.core.ui.view.input.anim.feedback.AngleUtils;

public final class SaveClickListener implements View.OnClickListener{
	public final EditPostDialog dialog;

	public SaveClickListener(EditPostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		EditPostDialog dialog = this.dialog;
		// Saving needs both a valid length and a loaded post; otherwise the field is flagged and
		// the dialog stays open.
		if (dialog.input.isLengthValid() && dialog.post != null) {
			DataLoader loader = DataLoader.getInstance();
			long ownerId = dialog.post.getOwnerId();
			String text = dialog.input.getTextString();
			loader.queue.enqueue(new PostUpdateRequest(loader, ownerId, text));
			dialog.dismiss();
		} else {
			AngleUtils.showInvalid(dialog.input);
		}

	}
}
