/*
 * Drives a mutual like end to end against the test server. Two users who already liked the
 * signed-up user are set up, and one match, Cleo, is made through the server before the app
 * starts. The remaining like is given through the deck's button. The test then checks the screen
 * that like opens, sends a first message from it, and backs out to the chats tab. Finally it
 * checks both the app's lists and the server's answers for Bobby's side.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.api.ApiRequest;
import app.chat.data.EntryTable;
import app.chat.items.MessageHolder;
import app.crash.CrashController;
import app.screens.CrashScreen;
import app.sticker.StickerRenderer;
import app.tasks.ProfileSaveTask;
import app.tasks.BackgroundSync;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aLikeOfSomeoneWhoLikedMeOpensTheNewMatchScreenAndListsTheMatchForBoth() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        long cleo = app.server.createUser("Cleo", 2);
        // Both others get a sticker selfie, a photo and counters, then like me, so a like of mine
        // to either of them is mutual.
        for (long other : new long[] {bob, cleo}) {
            app.server.callAs(other, "selfie", "hash", StickerRenderer.getInstance().buildStickerCode(true));
            app.server.addPhoto(other);
            app.server.setCounters(other, 0, 0, 0, 0, 1, 0);
            app.server.callAs(other, "likes.choice", "id", me, "like", 1);
        }
        // an earlier match (Cleo) is in the strip; one like is left for Bobby
        app.server.addPhoto(me);
        app.server.setCounters(me, 0, 0, 0, 0, 2, 0);
        // Liking Cleo back through the server before the app starts makes the match that the strip
        // must already show.
        app.server.callAs(me, "likes.choice", "id", cleo, "like", 1);
        StartActivity activity = app.start();
        // the session sync and the own profile (as the edit screen loads it) bring both in
        BackgroundSync.start();
        ProfileSaveTask.getInstance().setEnabled(true);
        Dating.openTab(app, activity, 3, ChatsScreen.class);
        // Only Cleo is listed, since Bobby's like has not been returned yet.
        assertEquals(Collections.singletonList(cleo), stripIds());
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        // Deck button 2 gives the like; the server's record must then hold Cleo's like first and
        // Bobby's second, in the order they were sent.
        Dating.deckButton(deck, 2).performClick();
        app.idle();
        assertEquals(Arrays.asList(cleo + ":like", bob + ":like"), app.server.choicesOf(me));
        assertTrue(activity.getCurrentFragment() instanceof CrashScreen);
        CrashScreen screen = (CrashScreen) activity.getCurrentFragment();
        // The opened screen is about the user just liked, whose id its sticker carries.
        assertEquals(bob, screen.stickerRef.getId());

        screen.messageInput.setText("Hi Bobby");
        ((ViewGroup) screen.messageInput.getParent()).getChildAt(1).performClick();
        app.idle();
        assertTrue(app.server.messages(me, bob).contains("1:Hi Bobby"));

        // Backs out one screen per round until none is current; the limit of five rounds ends the
        // loop if a screen never closes.
        for (int i = 0; i < 5 && activity.getCurrentFragment() != null; i++) {
            activity.getCurrentFragment().navigateBack();
            app.idle();
        }
        ChatsScreen chats = Dating.openTab(app, activity, 3, ChatsScreen.class);
        assertTrue(chats.chatList.getIds().contains(bob));
        assertTrue(stripIds().contains(bob));
        // Bobby's side: the chat is no request, and the match is in his strip
        assertTrue(ids(app.server.callAs(bob, "chats.list", "requests", 0)).contains(me));
        assertFalse(ids(app.server.callAs(bob, "chats.list", "requests", 1)).contains(me));
        // The likes.list answer is read as a little-endian table whose first entry must be me.
        EntryTable his = EntryTable.parseRoot(ByteBuffer.wrap(app.server.callAs(bob, "likes.list")).order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(me, his.entries(0).id());
    }

    /**
     * Ids of the entries CrashController holds in its reports, in their order; this is the strip
     * the assertions compare.
     */
    private static List<Long> stripIds() {
        List<Long> ids = new ArrayList<>();
        for (MessageHolder report : CrashController.getInstance().reports) ids.add(report.getId());
        return ids;
    }

    /** The ids (field 0) of the records a chats.list answer holds. */
    private static List<Long> ids(byte[] answer) {
        ByteBuffer bb = ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN);
        List<Long> ids = new ArrayList<>();
        // Each root table found from offset 0 gives one id, the long read at the position that
        // field 0 resolves to.
        for (int table : ApiRequest.rootTables(bb, 0)) ids.add(bb.getLong(ApiRequest.field(bb, table, 0)));
        return ids;
    }
}
