/*
 * On click, opens a new FiltersScreen through StartActivity using the panel's context; the clicked
 * view itself is not used.
 */
package app.ui.cards;

import android.view.View;

import app.screens.FiltersScreen;
import com.tellaria.StartActivity;

public final class OpenSettingsClickListener implements View.OnClickListener
{
	public final FilterPanel screen;

	public OpenSettingsClickListener( FilterPanel screen )
	{
		this.screen = screen;
	}

	@Override
	public final void onClick( View v )
	{
		StartActivity.showFragment( screen.getContext(),
				new FiltersScreen() );
	}
}
