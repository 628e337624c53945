/*
 * Turns on search from the profile tab and checks that the server flag, the shown count and the
 * result list all reflect the one other user. It then deletes the search through its confirm
 * dialog. Both the server flag and SearchController must end up off.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.controller.SearchController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void searchFromTheProfileTabFindsTheOtherUserAndDeleteLeavesTheSearch() throws Exception {
        long me = app.signUp("Alex");
        long eve = app.server.createUser("Evelyn");
        app.server.setSexAge(eve, 2, 30);
        StartActivity activity = app.start();
        View profile = Dating.openTab(app, activity, 2, ProfileScreen.class).w();
        // Clicks any text view reading Search in the profile tab's view tree.
        clickText(profile, "Search");
        app.idle();

        assertEquals("true", app.server.userField(me, "searchEnabled"));
        assertTrue(app.shows("Search: 1"));
        SearchScreen.ResultList results = Dating.find(activity.getWindow().getDecorView(), SearchScreen.ResultList.class);
        SearchScreen.ResultAdapter adapter = (SearchScreen.ResultAdapter) results.getAdapter();
        assertEquals(1, adapter.items.size());
        assertEquals("Evelyn, 30", String.valueOf(adapter.items.get(0).getTitle()));

        // The delete button, once confirmed, takes the user out of search on the server.
        clickText(activity.getWindow().getDecorView(), "Delete");
        app.idle();
        // The confirmation is the latest dialog Robolectric has recorded; its Yes is searched in
        // the dialog's own window, which lies outside the activity's tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        app.idle();
        assertEquals("false", app.server.userField(me, "searchEnabled"));
        assertFalse(SearchController.getInstance().isEnabled());
    }

    /**
     * Clicks every TextView whose text equals text exactly, not just the first, because after a
     * match the parent's loop goes on with the remaining children. A matched view's own children
     * are not searched.
     */
    static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) clickText(group.getChildAt(i), text);
        }
    }
}
