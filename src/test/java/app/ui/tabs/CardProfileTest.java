/*
 * Checks two ways into a profile from the dating deck. Tapping the top card's info row opens Bob's
 * ProfileScreen. On that screen, a long press on a phone number in the about text opens a sheet
 * that lists the installed messenger apps. A fake messenger package is installed in Robolectric's
 * package manager so the sheet has a row to show. The find helper matches exact text anywhere in a
 * view tree.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ProfileScreen;
import app.ui.cards.ProfileCardView;
import app.ui.dialog.WhatsAppDialog;

@RunWith(RobolectricTestRunner.class)
public class CardProfileTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tappingTheTopCardsInfoOpensTheProfile() throws Exception {
        app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        // The deck keeps two card views; topIsFirst decides whether the top one is at index 1 or
        // 0.
        ProfileCardView top = deck.deck.topIsFirst ? deck.deck.cardViews[1] : deck.deck.cardViews[0];
        top.infoRow.performClick();
        app.idle();
        assertTrue(activity.getCurrentFragment() instanceof ProfileScreen);
        // The opened profile's checkedAt value must equal Bob's id.
        assertEquals(bob, ((ProfileScreen) activity.getCurrentFragment()).profile.checkedAt());
    }

    @Test
    public void aLongPressOnAPhoneNumberInTheAboutListsTheMessengers() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        whatsApp.applicationInfo.nonLocalizedLabel = "WhatsApp";
        // Robolectric's package manager now reports this package, labeled "WhatsApp", as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        // Bob's description is set to a phone number on the server before the app starts, so his
        // profile shows it as the about text.
        app.server.callAs(bob, "profile.save", "description", "+33 6 12 34 56 78");
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        ProfileCardView top = deck.deck.topIsFirst ? deck.deck.cardViews[1] : deck.deck.cardViews[0];
        top.infoRow.performClick();
        app.idle();
        // The long press goes to the view whose text is exactly the number, searched within the
        // profile screen's root view.
        find(activity.getCurrentFragment().w(), "+33 6 12 34 56 78").performLongClick();
        app.idle();
        WhatsAppDialog sheet = activity.stickerScreen;
        assertTrue(sheet.isShowing());
        // A gone loading view means the sheet has finished listing the apps.
        assertEquals(View.GONE, sheet.loadingView.getVisibility());
        View label = find(sheet.getWindow().getDecorView(), "WhatsApp");
        // The app's label must be in the sheet's window and actually shown, not just present.
        assertTrue(label != null && label.isShown());
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches when its
        // characters are equal.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and returns the first match; null means no view in the
                // tree shows the text.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
