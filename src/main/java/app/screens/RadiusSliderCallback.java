/*
 * Connects FiltersScreen's radius slider to the stored filters. When a drag starts it marks the
 * screen changed and stores the current progress through setRadius; each progress change updates
 * the label and restarts a 200 ms delayed ProgressSaveTask.
 */
package app.screens;

import com.tellaria.Application;

import app.crash.FilterManager;
import app.header.TextHolder;
import app.ui.cards.ProgressSlider;

public class RadiusSliderCallback implements ProgressSlider.SliderListener
{
	public final FiltersScreen screen;
	public final TextHolder label;
	
	public RadiusSliderCallback(FiltersScreen screen, TextHolder label)
	{
		this.screen = screen;
		this.label = label;
	}
	
	@Override
	public void onStartTracking()
	{
		screen.hasChanged = true;
		FilterManager fm = FilterManager.getInstance();
		fm.setRadius(screen.radiusSlider.getProgress());
	}
	
	@Override
	public void onProgressChanged()
	{
		// debounce the refresh while the slider is moving
		Application.removeCallbacks(screen.pendingRefresh);
		// The previous task is cancelled before a new one is posted, so only the last change
		// inside a 200 ms window runs it; the new task is kept in screen.pendingRefresh for the
		// next cancel.
		Application.postDelayed(screen.pendingRefresh = new ProgressSaveTask(screen), 200);
		label.setText(FiltersScreen.formatRadiusLabel(screen.radiusSlider.getProgress()));
	}
	
	@Override
	public void onStopTracking()
	{
	
	}
}
