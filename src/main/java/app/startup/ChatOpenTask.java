/*
 * Calls StartActivity.startNewChat later with the values captured at construction, but only if a
 * premium check passes.
 */
package app.startup;

import com.tellaria.StartActivity;

import app.controller.PremiumController;

public final class ChatOpenTask implements Runnable {
    
    
    public final StartActivity activity;
    
    
    public final long chatId;
    
    public final int mode;
    
    public final long messageId;
    
    public final String title, extra;
    
    /**
     * screenTitle and toUserId are stored as title and extra, matching the argument order of
     * startNewChat.
     */
    public ChatOpenTask(StartActivity activity, long chatId, String screenTitle, int mode, long messageId, String toUserId) {
        this.activity = activity;
        this.chatId = chatId;
        this.title = screenTitle;
        this.mode = mode;
        this.messageId = messageId;
        this.extra = toUserId;
    }
    
    @Override
    public void run() {
        StartActivity activity = this.activity;
        long chatId = this.chatId;
        String title = this.title;
        
        int mode = this.mode;
        
        long messageId = this.messageId;
        String extra = this.extra;
        
        // When hasPostCreateChat returns false the task does nothing at all; no chat is started.
        if (PremiumController.getInstance().hasPostCreateChat()) {
            activity.startNewChat(chatId, title, mode, messageId, extra);
        }
    }
    
}
