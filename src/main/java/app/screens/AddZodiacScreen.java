/*
 * Lets the user choose zodiac signs for the chat filter. Every sign is listed with its index as
 * the value, and the signs already in the filter's category ids are then passed to appendItems.
 * navigateBack writes the collected Integer values back into categoryIds, saves them and posts
 * zodiacFiltersChanged.
 */
package app.screens;

import android.os.Bundle;

import app.adapters.SelectableAdapter.Item;
import app.chat.items.ChatFilterSettings;
import app.core.EventBus;
import app.crash.FilterManager;
import app.ui.ZodiacSigns;

import java.util.ArrayList;
import java.util.List;

public class AddZodiacScreen extends BaseListScreen {
    @Override
    public void F(final Bundle params) {
        super.F(params);

        ArrayList<Item> signs = new ArrayList<>();

        for (int i = 0; i < ZodiacSigns.items.length; i++)
            signs.add(new Item(ZodiacSigns.getSignLabel(i), i));

        setItems(signs);

        final List<Integer> filterSigns = FilterManager.getInstance().getFilters().getCategoryIds();

        ArrayList<Item> items = new ArrayList<>();

        for (int i = 0; i < filterSigns.size(); i++) {
            final int signId = filterSigns.get(i);
            items.add(new Item(ZodiacSigns.getSignLabel(signId), signId));
        }

        appendItems(items);
    }

    @Override
    public void navigateBack() {
        final FilterManager filterManager = FilterManager.getInstance();

        final List selectedItems = getItemsOfType(Integer.class);
        final ChatFilterSettings settings = filterManager.getFilters();
        settings.categoryIds.clear();
        if (selectedItems.size() != 0)
            settings.categoryIds.addAll(selectedItems);
        filterManager.saveFilters();

        EventBus.getInstance().post(EventBus.zodiacFiltersChanged);

        super.navigateBack();
    }

    @Override
    public String getScreenName() {
        return "AddZodiacScreen";
    }
}
