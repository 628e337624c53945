/*
 * Handles the confirm dialog of AdminAddUserScreen. Choice 0 queues a SaveUserTask with the chosen
 * user id and comment text, then leaves the screen at once without waiting for the result; any
 * other choice does nothing.
 */
package admin.screens;

import app.data.admin.DataLoader;
import app.data.admin.SaveUserTask;
import app.ui.dialog.DialogBuilder;

public final class ModerActionListener implements DialogBuilder.Callback {
    public final AdminAddUserScreen owner;

    public ModerActionListener(AdminAddUserScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChoice(int actionId) {
        if (actionId == 0) {
            DataLoader.getInstance().queue.post(new SaveUserTask(owner.getSelectedUserId(), owner.commentField.getTextString()));
            owner.navigateBack();
        }
    }
}
