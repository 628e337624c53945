/*
 * Registers the app's notification channels and posts chat-message notifications. If
 * Application.context is already set when the class loads, the static initializer creates the
 * shared manager and all channels. getInstance lazily creates the single instance, and its
 * constructor replaces the manager. showMessage takes the cached per-chat builder from
 * ChatNotificationBuilder, adds the text as a message from the signed-in user, and passes the
 * built result to manager.b under the chat's tag.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import b.e.b.i;
import b.e.b.m;
import b.e.b.n;

import com.tellaria.Application;
import com.tellaria.R;

import app.controller.UserDatabase;
import app.chat.items.Profile;
import app.worker.SessionManager;

public class NotificationChannels {
    
    /**
     * This is null if Application.context is not yet set when the class loads; the static block is
     * skipped in that same case.
     */
    public static final String defaultChannelId = Application.context != null
            ? Application.context.getString(R.string.default_notification_channel_id) : null;
    
    public static volatile NotificationChannels instance;
    
    @SuppressLint("StaticFieldLeak")
    public static m manager = null;
    
    static {
        // With no context at class load, manager stays null until getInstance runs the
        // constructor, and no channels are created here.
        if (Application.context != null) {
            manager = new m(Application.context);
            createChannels();
        }
    }
    
    public NotificationChannels() {
        manager = new m(Application.context);
    }
    
    public static void createChannels() {
        // Channels exist only from Android O (API 26), so on older versions this returns without
        // creating any.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        createChannel("new_chat", R.string.channel_new_chat);
        createChannel("new_request", R.string.channel_new_request);
        
        
        createChannel("new_message", R.string.channel_new_message);
        
        createChannel("new_like", R.string.channel_new_like);
        createChannel("new_crash", R.string.channel_new_crash);
        
        createChannel("typing", R.string.channel_typing);
        createChannel("online", R.string.channel_online);
        
        createChannel("comment", R.string.comments);
        
        
        createChannel("reply_comment", R.string.reply_comment_channel);
        
        createChannel(defaultChannelId, R.string.channel_other);
    }
    
    public static NotificationChannels getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second read inside the lock stops two threads from each creating
        // one.
        NotificationChannels var = instance;
        if (var == null) {
            synchronized (NotificationChannels.class) {
                var = instance;
                if (var == null) {
                    instance = var = new NotificationChannels();
                }
            }
        }
        return var;
    }
    
    public static NotificationChannel createChannel(String id, int nameResId) {
        m compat = manager;
        int sdk = Build.VERSION.SDK_INT;
        NotificationChannel notificationChannel;
        // An existing channel is returned unchanged, so importance, lights, vibration and sound
        // are applied only when the channel is first created.
        if (sdk >= 26) {
            notificationChannel = compat.b_4.getNotificationChannel(id);
        } else {
            notificationChannel = null;
        }
        
        if (notificationChannel == null) {
            int importance;
            // Only "new_request" gets default importance and is made quiet, with no lights,
            // vibration, badge or sound; every other id gets high importance with lights,
            // vibration and a badge.
            if (id.equals("new_request")) {
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            } else {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }
            notificationChannel =
                    new NotificationChannel(
                            id, Application.context.getString(nameResId), importance);
            
            if (id.equals("new_request")) {
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setSound(null, null);
            } else {
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);
            }
            
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            m currentManager = manager;
            if (sdk >= 26) {
                currentManager.b_4.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChannel;
    }
    
    public void showMessage(long chatId, String text) {
        ChatNotificationBuilder builder = ChatNotificationBuilder.forChat(chatId);
        
        // The text goes to the chat's cached builder, so settings left by earlier calls stay on
        // it.
        builder.builder.d(text);
        
        long when = b.e.b.b_2.s0() * 1000L;
        
        // The sender is the signed-in user from SessionManager, not the peer; if that profile is
        // not cached, buildPerson returns the placeholder person.
        long firebaseId = SessionManager.getInstance().userId;
        
        Profile user = UserDatabase.getInstance().getCachedUser(firebaseId);
        
        n person = ChatNotificationBuilder.buildPerson(user);
        
        b.e.b.i.a_2 message = new i.a_2(text, when, person);
        
        // Every call for a chat adds to the same style object held by that chat's cached builder.
        builder.style.c(message);
        
        // Each call for one chat uses the same tag "chat<id>" and the same id 0.
        manager.b(builder.getChatTag(), 0, builder.builder.a());
    }
}
