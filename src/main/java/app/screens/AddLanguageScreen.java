/*
 * Builds a selectable list of languages for the chat filter and writes the chosen ones back when
 * the screen closes. F fills the list from the platform's ISO language codes, then appends items
 * for the codes already stored in the filter settings, both through makeLanguageItem. navigateBack
 * replaces the stored language list with the codes of the Locale items the list returns, saves it,
 * and posts filterLanguagesChanged so listeners re-read it.
 */
package app.screens;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapters.SelectableAdapter;
import app.chat.items.ChatFilterSettings;
import app.core.AppUtils;
import app.core.EventBus;
import app.crash.FilterManager;

public class AddLanguageScreen extends BaseListScreen
{
	public AddLanguageScreen()
	{
	}
	
	@Override
	public String getScreenName()
	{
		return "AddLangScreen";
	}
	
	@Override
	public void F(Bundle savedInstanceState)
	{
		super.F(savedInstanceState);
		
		ArrayList<SelectableAdapter.Item> result = new ArrayList<>();
		String[] languages = Locale.getISOLanguages();
		for (int i = 0; i < languages.length; i++)
		{
			// makeLanguageItem returns null for codes longer than two letters, and those are
			// skipped, so only two-letter codes reach setItems.
			SelectableAdapter.Item item = makeLanguageItem(languages[i]);
			if (item != null)
				result.add(item);
		}
		
		setItems(result);
		
		List<String> languages2 = FilterManager.getInstance().getFilters().getLanguages();
		ArrayList<SelectableAdapter.Item> selectedItems = new ArrayList<>();
		for (int i = 0; i < languages2.size(); i++)
		{
			SelectableAdapter.Item item = makeLanguageItem(languages2.get(i));
			if (item != null)
				selectedItems.add(item);
		}
		
		// The stored codes pass through the same length filter, so a saved code longer than two
		// letters gets no item here; these are handed over only after setItems has run.
		appendItems(selectedItems);
	}
	
	@Override
	public void navigateBack()
	{
		FilterManager fm = FilterManager.getInstance();
		List<Locale> selectedLangIds = getItemsOfType(Locale.class);
		ChatFilterSettings filters = fm.getFilters();
		// Clearing first makes the saved list exactly the current Locale items; with none, the
		// language filter is saved empty.
		filters.languages.clear();
		
		if (selectedLangIds.size() != 0)
			for (int j = 0; j < selectedLangIds.size(); j++)
				filters.languages.add(AppUtils.languageCode(selectedLangIds.get(j).toLanguageTag()));
		
		fm.saveFilters();
		// Posted after saveFilters, so FiltersScreen.populateLanguages reads the updated list when
		// it handles this event.
		EventBus.getInstance().post(EventBus.filterLanguagesChanged);
		super.navigateBack();
	}
	
	// only two-letter ISO codes are offered
	public static SelectableAdapter.Item makeLanguageItem(String languageCode)
	{
		// For example "en" yields an item with its countryFlag text and new Locale("en"), while
		// any three-letter code returns null.
		if (languageCode.length() > 2)
			return null;
		
		String flag = AppUtils.countryFlag(languageCode);
		return new SelectableAdapter.Item(flag, new Locale(languageCode));
	}
}
