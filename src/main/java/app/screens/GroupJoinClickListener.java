package app.screens;

import android.view.View;

import com.tellaria.Application;

import app.api.JoinGroupRequest;
import app.chat.ChatManager;

/**
 * The group chat footer's Join (or Back, for a group the user left) button: joins the group on the
 * server, then reopens the chat with its input and reloads the chat list, which now holds it.
 */
public final class GroupJoinClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public GroupJoinClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        final ChatScreen screen = this.screen;
        final long groupId = screen.peerId;
        ChatManager.getInstance().queue.post(new Runnable() {
            @Override
            public void run() {
                if (new JoinGroupRequest(groupId).execute()) {
                    ChatManager.getInstance().reload("groupJoin");
                    Application.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screen.restartChat();
                        }
                    }, 0L);
                }
            }
        });
    }
}
