package app.chat;

import java.util.ArrayList;
import java.util.List;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.message.ChatMessage;
import app.screens.ChatScreen;
import app.ui.tabs.ChatsScreen;
import app.ui.tabs.MainFragment;

/** Small helpers the chat tests share. */
final class ChatTestUtil {
    private ChatTestUtil() {
    }

    /** Taps the chats tab as the tab bar does and answers its screen. */
    static ChatsScreen openChatsTab(StartActivity activity) {
        MainFragment main = (MainFragment) activity.mainFragment;
        main.viewPager.setCurrentItem(3);
        return (ChatsScreen) main.tabAdapter.getPage(main.viewPager, 3);
    }

    /** Waits (bounded) until the app's token sync gave the server this device's push token. */
    static void awaitPushToken(AppRule rule, long me) throws InterruptedException {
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
}
