/*
 * Checks that tapping a post's author or a commenter on the comment screen starts a new chat
 * through a first-message dialog. That works only while a chat credit is left; when the credit is
 * used up, the payment sheet opens and nothing is sent. Counters are set on the server, then
 * brought in by the session sync.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tellaria.AppRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.tasks.BackgroundSync;
import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentNewChatTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tappingAnAuthorWithNoChatStartsOneWithACredit() throws Exception {
        long bob = app.server.createUser("Bob");
        long carol = app.server.createUser("Carol");
        long postId = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1));
        app.server.callAs(carol, "users.lookup", "id", postId, "name", "Count me in!");
        long me = app.signUp("Alex");
        // The server starts Alex with one credit of the kind these chats use; the check after the
        // first chat reads that counter back as "0".
        app.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        app.start();
        BackgroundSync.start(); // the session sync that brings the counters in
        HomeScreen home = FeedSteps.openFeed(app);
        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner"));
        app.idle();
        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);

        // The post's author: no chat yet, so the first-message dialog opens with his name.
        FeedSteps.tap(screen.listView, FeedSteps.positionOf(screen.feedAdapter, "Looking for a hiking partner"));
        app.idle();
        // The newest alert dialog is the first-message dialog, titled with the author's name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bob", shadowOf(dialog).getTitle().toString());
        // The text goes into the activity's dialog input; the positive button sends it as the
        // chat's first message.
        app.controller.get().newChatDialog.input.setText("Which trail?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        // Exactly one message to Bob, carrying the typed text.
        assertEquals(Collections.singletonList("1:Which trail?"), app.server.messages(me, bob));
        // The server counter dropping to "0" shows the one credit was spent on this chat.
        assertEquals("0", app.server.userField(me, "postCreateChat"));

        // The commenter: the credit is spent, so the order sheet opens and nothing is sent.
        FeedSteps.tap(screen.listView, screen.feedAdapter.items.size() - 1);
        app.idle();
        assertTrue(app.controller.get().paymentSheet.isShowing());
        // The latest dialog is still Bob's, so no new first-message dialog opened for Carol.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.emptyList(), app.server.messages(me, carol));
    }
}
