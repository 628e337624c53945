/*
 * Lets the user pick places for the location filter. F lists the saved places from FilterManager
 * and passes them to appendItems. Each search text goes through handleSearch, which schedules a
 * GeocodeLauncher after 300 ms, and showResults lists geocoded addresses after the saved places
 * for the query they answer. navigateBack writes the collected Location2 values into the filter
 * settings, saves them and posts locationFiltersChanged.
 */
package app.screens;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;

import app.adapters.SelectableAdapter.Item;
import app.chat.items.ChatFilterSettings;
import app.chat.items.Location2;
import app.core.AppUtils;
import app.core.EventBus;
import app.crash.FilterManager;

import com.tellaria.Application;

import java.util.ArrayList;
import java.util.List;

public class AddLocationScreen extends BaseListScreen {
    public final Geocoder geocoder = new Geocoder(Application.context);
    public Runnable pendingSearch = null;

    @Override
    public void F(final Bundle params) {
        super.F(params);

        // An empty address list with an empty query lists only the saved places, as long as the
        // search bar is absent or blank.
        showResults(new ArrayList<Address>(), "");

        // ItemSelectListener treats selectedPosition as the selection limit and reverts any tap
        // that selects more than this many items, so at most three places stay selected.
        selectedPosition = 3;

        List<Location2> items = FilterManager.getInstance().getPlaces();
        ArrayList<Item> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final Location2 location = items.get(i);
            selectedItems.add(new Item(location.title, location));
        }

        appendItems(selectedItems);
    }

    @Override
    public void M() {
        super.M();
        Application.removeCallbacks(pendingSearch);
    }

    @Override
    public boolean canLoadMore() {
        // At three or more selected items this returns false; otherwise it hides the search
        // keyboard and returns true.
        if (adapter.selectedItems.size() >= 3)
            return false;

        if (searchBar != null)
            searchBar.inputField.setKeyboardVisible(false);

        return true;
    }

    @Override
    public boolean handleSearch(final String query) {
        // Each call cancels the search still waiting and schedules a new one, so typing p, pa and
        // par within 300 ms starts only the search for par; M cancels the last one.
        Application.removeCallbacks(pendingSearch);
        Application.postDelayed(pendingSearch = new GeocodeLauncher(this, query), 300L);
        return true;
    }

    public final void showResults(final List<Address> addresses, final String query) {
        if (!(searchBar == null ? "" : searchBar.getText()).equals(query))
            return; // skip outdated response

        // Saved places are listed first so they stay visible next to fresh results; a saved place
        // found again is listed once.
        final List<Location2> selectedItems = FilterManager.getInstance().getPlaces();
        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            final Location2 location = selectedItems.get(i);
            final String label = location.title;
            items.add(new Item(label, location));
        }

        for (int i = 0; i < addresses.size(); i++) {
            final Address address = addresses.get(i);
            final double latitude = address.getLatitude();
            final double longitude = address.getLongitude();

            // Empty parts are skipped, so an address with a feature and a country but no admin
            // area gets two comma-joined parts, and one with none gets an empty title.
            final List<String> parts = new ArrayList<>();
            if (!TextUtils.isEmpty(address.getFeatureName()))
                parts.add(AppUtils.capitalize(address.getFeatureName()));
            if (!TextUtils.isEmpty(address.getAdminArea()))
                parts.add(AppUtils.capitalize(address.getAdminArea()));
            if (!TextUtils.isEmpty(address.getCountryName()))
                parts.add(AppUtils.capitalize(address.getCountryName()));

            final String title = TextUtils.join(", ", parts);
            final String label = title;

            final Location2 location = new Location2(
                    latitude, longitude, title
            );

            items.add(new Item(
                    label,
                    location
            ));
        }

        setItems(AppUtils.distinctList(items));
    }

    @Override
    public void navigateBack() {
        final FilterManager filterManager = FilterManager.getInstance();

        final List selectedItems = getItemsOfType(Location2.class);
        final ChatFilterSettings settings = filterManager.getFilters();
        // Clearing first means that leaving with nothing collected removes every place from the
        // filter rather than keeping the old ones.
        settings.items.clear();
        if (selectedItems.size() != 0)
            settings.items.addAll(selectedItems);
        filterManager.saveFilters();

        EventBus.getInstance().post(EventBus.locationFiltersChanged);

        super.navigateBack();
    }

    @Override
    public String getScreenName() {
        return "AddLocationScreen";
    }

}
