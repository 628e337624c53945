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

/** A sent new chat refreshes the credits: with none left, the next new chat opens the order sheet. */
@RunWith(RobolectricTestRunner.class)
public class NewChatCreditTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theSecondNewChatWithNoCreditLeftOpensTheOrderSheet() throws Exception {
        long gus = app.server.createUser("Gus");
        long hal = app.server.createUser("Hal");
        long postId = FeedSteps.rootLong(app.server.callAs(gus, "posts.create", "text", "Anyone for chess?", "comments", 1));
        app.server.callAs(hal, "users.lookup", "id", postId, "name", "I play");
        long me = app.signUp("Alex");
        app.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        app.start();
        BackgroundSync.start(); // the session sync that brings the counters in
        HomeScreen home = FeedSteps.openFeed(app);
        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Anyone for chess?"));
        app.idle();
        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);

        FeedSteps.tap(screen.listView, FeedSteps.positionOf(screen.feedAdapter, "Anyone for chess?"));
        app.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gus", shadowOf(dialog).getTitle().toString());
        app.controller.get().newChatDialog.input.setText("Which opening?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals(Collections.singletonList("1:Which opening?"), app.server.messages(me, gus));

        // The credit is spent: the commenter's new chat goes to the order sheet, and nothing is sent.
        FeedSteps.tap(screen.listView, screen.feedAdapter.items.size() - 1);
        app.idle();
        assertTrue(app.controller.get().paymentSheet.isShowing());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.emptyList(), app.server.messages(me, hal));
    }
}
