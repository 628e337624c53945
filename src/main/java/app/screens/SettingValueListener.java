/*
 * Range-slider listener on FiltersScreen that writes the chosen range into FilterManager's
 * ChatFilterSettings, storing start in maxSize and end in minCount. When the pair already equals
 * the stored values, nothing happens. Otherwise the settings are saved, the label shows
 * FiltersScreen.formatAgeLabel(start, end), and the screen's hasChanged flag is set.
 */
package app.screens;

import app.chat.items.ChatFilterSettings;
import app.crash.FilterManager;
import app.header.TextHolder;
import app.ui.cards.RangeSliderView;

public final class SettingValueListener implements RangeSliderView.RangeListener {
    public final FiltersScreen screen;
    public final TextHolder label;

    @Override
    public final void onRangeChanged(int start, int end) {
        final FiltersScreen screen = this.screen;

        final TextHolder ageLabel = label;

        {
            FilterManager filterManager = FilterManager.getInstance();

            final ChatFilterSettings settings = filterManager.getFilters();

            // True when the new range equals the stored one. For example, stored maxSize 18 and
            // minCount 30 with start 18 and end 30 skips the save.
            boolean hasChanged = settings.maxSize == start && settings.minCount == end;

            if (!hasChanged) {
                FilterManager controller = FilterManager.getInstance();
                final ChatFilterSettings current = controller.getFilters();
                current.maxSize = start;
                current.minCount = end;
                current.getMinCount();
                current.getMaxSize();
                controller.saveFilters();
                final String formatted = FiltersScreen.formatAgeLabel(start, end);
                ageLabel.setText(formatted);
                screen.hasChanged = true;
            }
        }
    }

    public SettingValueListener(FiltersScreen screen, TextHolder label) {
        this.screen = screen;
        this.label = label;
    }
}
