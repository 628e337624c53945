package app.ui.tabs;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.items.Bundle2;
import app.header.SelectableItemView;
import app.screens.AddLocationScreen;
import app.screens.BaseListScreen;
import app.screens.FiltersScreen;
import app.ui.cards.ProfileActionBar;
import app.ui.cards.ProfileCardView;
import app.ui.cards.TabBar;
import app.ui.cards.TappableRecyclerView;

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

    /** Opens the filters from the deck's filters button. */
    public static FiltersScreen openFilters(AppRule app, ProfilesTab tab) throws InterruptedException {
        deckButton(tab, 1).performClick();
        app.idle();
        return (FiltersScreen) app.controller.get().getCurrentFragment();
    }

    /** Taps the Change row under one of the filters' lists; answers the picker it opens. */
    public static BaseListScreen change(AppRule app, View list) throws InterruptedException {
        ViewGroup form = (ViewGroup) list.getParent();
        form.getChildAt(form.indexOfChild(list) + 1).performClick();
        app.idle();
        return (BaseListScreen) app.controller.get().getCurrentFragment();
    }

    /** Taps the shown row of a picker whose title ends with text. */
    public static void pick(AppRule app, BaseListScreen picker, String text) throws InterruptedException {
        TappableRecyclerView list = find(picker.w(), TappableRecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((SelectableItemView) row).titleText.getText().toString().endsWith(text)) {
                list.onItemClickListener.onItemClick(row, list.getChildAdapterPosition(row));
                app.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Leaves a picker and then the filters, as their back buttons do. */
    public static void close(AppRule app, BaseListScreen picker, FiltersScreen filters) throws InterruptedException {
        picker.navigateBack();
        app.idle();
        filters.navigateBack();
        app.idle();
    }

    /** The device's geocoder, as the place search asks it, knows one city: every name finds Paris. */
    public static void knowParis(AddLocationScreen places) {
        Address paris = new Address(Locale.FRANCE);
        paris.setFeatureName("Paris");
        paris.setCountryName("France");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        shadowOf(places.geocoder).setFromLocation(Collections.singletonList(paris));
    }

    /** The users whose cards the deck holds, shown or next. */
    public static Set<Long> cards(ProfilesTab tab) {
        Set<Long> out = new HashSet<>();
        for (ProfileCardView card : tab.deck.cardViews) if (card.getProfile() != null) out.add(card.getProfile().getLimit());
        for (Bundle2 card : tab.deck.pendingProfiles) out.add(card.getLimit());
        return out;
    }
}
