package app.ui.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.ui.cards.ProfileActionBar;
import app.ui.cards.TabBar;

/** Shared steps of the dating tests: reaching a tab the way a tap on the tab bar does. */
public final class Dating {
    private Dating() {
    }

    /** The first view of type under root, depth first, or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps tab index of the main screen's tab bar and lets the app run; answers the tab's screen. */
    public static <T> T openTab(AppRule app, StartActivity activity, int index, Class<T> type) throws InterruptedException {
        find(activity.getWindow().getDecorView(), TabBar.class).setActiveIndex(index);
        app.idle();
        MainFragment main = (MainFragment) activity.mainFragment;
        return type.cast(main.tabAdapter.getPage(main.viewPager, index));
    }

    /** The deck's action bar buttons: 0 close (nope), 1 filters, 2 like. */
    public static View deckButton(ProfilesTab tab, int index) {
        ProfileActionBar bar = find(tab.deck, ProfileActionBar.class);
        return ((ViewGroup) bar.getChildAt(0)).getChildAt(index);
    }
}
