package app.chat;

import static org.robolectric.Shadows.shadowOf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.message.ChatMessage;
import app.screens.ChatScreen;
import app.ui.dialog.ConfirmDialog;
import app.ui.tabs.ChatsScreen;
import app.ui.tabs.MainFragment;

/** Small helpers the chat tests share. */
public final class ChatTestUtil {
    private ChatTestUtil() {
    }

    /** Taps the chats tab as the tab bar does and answers its screen. */
    static ChatsScreen openChatsTab(StartActivity activity) {
        MainFragment main = (MainFragment) activity.mainFragment;
        main.viewPager.setCurrentItem(3);
        return (ChatsScreen) main.tabAdapter.getPage(main.viewPager, 3);
    }

    /** Waits (bounded) until the app's token sync gave the server this device's push token. */
    public static void awaitPushToken(AppRule rule, long me) throws InterruptedException {
        for (int i = 0; i < 40 && "null".equals(rule.server.userField(me, "pushToken")); i++) rule.idle();
    }

    /** The messages the open chat shows, newest first, as "kind:text". */
    static List<String> shown(ChatScreen screen) {
        List<String> out = new ArrayList<>();
        for (MessageAdapter.Item item : screen.chatList.messageAdapter.items) {
            if (item instanceof MessageAdapter.MessageItem) {
                ChatMessage m = ((MessageAdapter.MessageItem) item).message;
                out.add(m.kind + ":" + m.content);
            }
        }
        return out;
    }

    /** Starts the app and opens the chat with peer, as a tellaria://chat link does. */
    static ChatScreen openChat(AppRule rule, long peer) throws InterruptedException {
        StartActivity activity = rule.start();
        StartActivity.loadPeer(activity, peer, false);
        rule.idle();
        return (ChatScreen) activity.getCurrentFragment();
    }

    /** Starts the app and, once pushes reach it, opens the chat in the chats tab's first row. */
    static ChatScreen openLiveChat(AppRule rule, long me) throws InterruptedException {
        StartActivity activity = rule.start();
        awaitPushToken(rule, me);
        ChatsScreen chats = openChatsTab(activity);
        rule.idle();
        chats.chatList.onRowClick(0);
        rule.idle();
        return (ChatScreen) activity.getCurrentFragment();
    }

    /** Presses the chat's voice button for ms (the main looper's clock runs meanwhile) and lifts. */
    static void press(ChatScreen chat, long ms) {
        long down = SystemClock.uptimeMillis();
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * In video-note mode, holds the voice button until the sheet opens, and lets its camera record:
     * the host has a back and a front camera and a microphone read in real time, and the preview
     * gets the surface a window would give it (none comes under Robolectric).
     */
    static ConfirmDialog recordVideoNote(AppRule rule, ChatScreen chat) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                int read = Math.min(buffer.remaining(), sizeInBytes);
                buffer.position(buffer.position() + read);
                return read;
            }
        });
        press(chat, 300);
        chat.recordScreen.cameraView.textureView.setSurfaceTexture(new SurfaceTexture(0));
        rule.idle();
        return chat.recordScreen;
    }
}
