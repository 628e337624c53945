/*
 * Acts on the choice made in a dialog about a comment, whose author is held here as moderator.
 */
package app.startup;

import android.os.Bundle;

import com.tellaria.StartActivity;

import app.data.admin.DataLoader;
import app.chat.data.LoadChatRequest;
import app.dialog.ChoiceDialog;
import app.comment.Comment;
import admin.screens.AdminScopeScreen;

public final class DialogChoiceHandler implements ChoiceDialog.Listener {
    
    public final Comment moderator;
    
    public final StartActivity activity;
    
    public DialogChoiceHandler(StartActivity activity, Comment moderator) {
        this.activity = activity;
        this.moderator = moderator;
    }
    
    public void onChoice(int which) {
        StartActivity activity = this.activity;
        Comment moderator = this.moderator;
        // Choice 0 puts a LoadChatRequest for the moderator's id, with an empty string, on
        // DataLoader's queue.
        if (which == 0) {
            DataLoader.getInstance()
                    .queue.post(new LoadChatRequest(moderator.id, ""));
        } else if (which == 1) {
            int defaultIndex = AdminScopeScreen.defaultIndex;
            Bundle args = new Bundle();
            args.putParcelable("moder", moderator);
            AdminScopeScreen screen = new AdminScopeScreen();
            screen.moder = moderator;
            screen.setArguments(args);
            activity.pushFragment(screen);
        }
        // The confirm dialog is dismissed after every choice, including ones not handled above.
        activity.confirmDialog.dismiss();
    }
}
