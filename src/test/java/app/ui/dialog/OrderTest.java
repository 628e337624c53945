/*
 * Checks the order sheet that lets an action be paid with tokens instead of a spent counter. Each
 * test sets the user's server counters, starts the app and triggers the action. The action is
 * either a message on the dating deck's top card or the second-chance button of a declined chat.
 * The sheet then opens on the activity's paymentSheet. The rows helper reads the sheet's balance,
 * price and total, in that order. Tapping buy must then charge tokens and complete the action, or,
 * when the total is negative, change nothing and point to the screen for getting tokens.
 */
package app.ui.dialog;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;
import app.screens.PremiumMoreScreen;
import app.ui.cards.ProfileCardView;
import app.ui.tabs.Dating;
import app.ui.tabs.ExploreScreen;
import app.tasks.ProfileSaveTask;

/** Paying for an action with tokens on the order sheet. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aNewChatIsBoughtWithTokens() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        app.server.addPhoto(me);
        app.server.setCounters(me, 0, 0, 0, 0, 0, 50);
        StartActivity activity = app.start();
        // topCard opens the dating tab and picks the card currently on top.
        ProfileCardView top = topCard(app, activity, me);
        top.messageInput.inputField.setText("hi bob");
        top.messageInput.submitButton.performClick();
        app.idle();
        OrderDialog sheet = activity.paymentSheet;
        assertTrue(sheet.isShowing());
        // A balance of 50 and a price of 10 give a total of 50 - 10 = 40, so no warning is needed.
        assertEquals(Arrays.asList("50", "10", "40"), rows(sheet));
        assertNotEquals(View.VISIBLE, sheet.warningText.getVisibility());

        sheet.buyButton.performClick();
        app.idle();
        // After buying, the server balance drops to the total shown, the chat counter still reads
        // 0, and the message reaches Bob.
        assertEquals("40", app.server.userField(me, "tokens"));
        assertEquals("0", app.server.userField(me, "postCreateChat"));
        assertEquals(Arrays.asList("1:hi bob"), app.server.messages(bob, me));
        // The message likes the card too: with no likes left, the like is offered next.
        assertEquals(Arrays.asList("40", "5", "35"), rows(sheet));
    }

    @Test
    public void aSecondChanceIsBoughtWithTokens() throws Exception {
        long me = app.signUp("Alex");
        long bea = app.server.createUser("Bea");
        app.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        // The first message goes out before the chat is declined, so a closed chat exists for the
        // second-chance button.
        app.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        app.server.callAs(bea, "chats.decline", "id", me);
        // Counters are reset after the decline so the only thing left to pay with is 50 tokens.
        app.server.setCounters(me, 0, 0, 0, 0, 0, 50);
        StartActivity activity = app.start();
        // Opening the chat with Bea directly puts the ChatScreen on top.
        StartActivity.loadPeer(activity, bea, false);
        app.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        assertTrue(chat.isChatClosed);
        ((ViewGroup) chat.footerLayout.getChildAt(0)).getChildAt(2).performClick();
        app.idle();
        // The second chance costs the same 10 as a new chat: 50 - 10 = 40.
        assertEquals(Arrays.asList("50", "10", "40"), rows(activity.paymentSheet));

        activity.paymentSheet.buyButton.performClick();
        app.idle();
        assertEquals("40", app.server.userField(me, "tokens"));
        // The last message in the thread must start with the prefix 6:; the whole message is the
        // failure text.
        assertEquals("0", app.server.userField(me, "secondChances"));
        String last = app.server.messages(me, bea).get(app.server.messages(me, bea).size() - 1);
        assertTrue(last, last.startsWith("6:"));
    }

    @Test
    public void tooFewTokensShowTheWarningAndGrantNothing() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        app.server.addPhoto(me);
        app.server.setCounters(me, 0, 0, 0, 0, 0, 5);
        StartActivity activity = app.start();
        ProfileCardView top = topCard(app, activity, me);
        top.messageInput.inputField.setText("hi bob");
        top.messageInput.submitButton.performClick();
        app.idle();
        OrderDialog sheet = activity.paymentSheet;
        // A balance of 5 against a price of 10 gives a total of 5 - 10 = -5, and the warning is
        // shown.
        assertEquals(Arrays.asList("5", "10", "-5"), rows(sheet));
        assertEquals(View.VISIBLE, sheet.warningText.getVisibility());

        sheet.buyButton.performClick();
        app.idle();
        // Buying with a negative total changes nothing: the balance stays 5 and no message is
        // sent.
        assertEquals("5", app.server.userField(me, "tokens"));
        assertEquals("0", app.server.userField(me, "postCreateChat"));
        assertEquals(Arrays.asList(), app.server.messages(bob, me));
        // The warning opens the screen where tokens are had.
        sheet.warningText.performClick();
        app.idle();
        assertTrue(activity.getCurrentFragment() instanceof PremiumMoreScreen);
    }

    /** The dating deck's top card; the deck deals cards once the own profile (with a photo) is known. */
    static ProfileCardView topCard(AppRule app, StartActivity activity, long me) throws InterruptedException {
        // The save task is enabled before the tab opens, so the own profile is saved and the deck
        // can deal.
        ProfileSaveTask.getInstance().setEnabled(true);
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        // The deck keeps two card views; when topIsFirst is set the top card is at index 1,
        // otherwise at index 0.
        return deck.deck.topIsFirst ? deck.deck.cardViews[1] : deck.deck.cardViews[0];
    }

    static java.util.List<String> rows(OrderDialog sheet) {
        // Balance, price and total are read as shown text, in that order.
        return Arrays.asList(sheet.tokenRow.valueText.getText().toString(), sheet.priceRow.valueText.getText().toString(),
                sheet.totalRow.valueText.getText().toString());
    }
}
