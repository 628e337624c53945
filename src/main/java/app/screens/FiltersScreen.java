/*
 * Builds the filter settings form (location, search radius, sex, age range, languages and zodiac
 * signs) from FilterManager's stored filters and wires each control to a listener that edits them.
 * The location, language and zodiac sections are rows rebuilt by populate methods, which onEvent
 * calls when the matching EventBus event arrives. onContentReady registers for those three events
 * and onPostStart unregisters them. Any of these events, or the start of a radius drag, sets
 * hasChanged, and navigateBack then posts filtersChanged. While location filtering is inactive,
 * the radius block is dimmed and swallows touches.
 */
package app.screens;

import android.Manifest;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.controller.ThemeManager;
import app.crash.FilterManager;
import app.worker.SessionManager;
import app.ui.ZodiacSigns;
import app.ui.base.BaseFragment;
import app.header.BadgeRowView;
import app.header.SpacerView;
import app.header.TextHolder;
import app.header.VerifiedToggle;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.ProgressSlider;
import app.ui.cards.RangeSliderView;
import app.ui.cards.SegmentedTabBar;
import app.ui.cards.TopBar;
import app.chat.items.Location2;
import app.util.AngleUtils;
import app.util.Helpers;

import java.util.List;
import java.util.Objects;

public class FiltersScreen extends BaseFragment implements EventBus.EventObserver
{
	public BadgeRowView changeButton;
	public ProgressSlider radiusSlider;
	/**
	 * Holds the last delayed task posted by RadiusSliderCallback, so the next slider move can
	 * cancel it.
	 */
	public Runnable pendingRefresh = null;
	/**
	 * Set by onEvent and by the start of a radius drag; navigateBack reads it to decide whether to
	 * post filtersChanged.
	 */
	public boolean hasChanged = false;
	public FormLayout languagesContainer, locationsContainer, zodiacContainer;
	public VerifiedToggle locationCheckBox;
	public FormLayout radiusContainer;
	
	public FiltersScreen()
	{
	}
	
	@Override
	public String getScreenName()
	{
		return "FiltersScreen";
	}
	
	public final boolean hasLocationPermission()
	{
		return hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}
	
	@Override
	public void onPermissionResult(int requestCode)
	{
		// 1261: asked from the location toggle, 1262: asked from the add location button
		if (requestCode == 1261 && hasLocationPermission())
		{
			// Permission is checked again here, so a denied request with either code changes
			// nothing.
			locationCheckBox.setChecked(true);
		}
		else if (requestCode == 1262 && hasLocationPermission())
		{
			pushScreen(new AddLocationScreen());
		}
	}
	
	@Override
	public void onContentReady()
	{
		// Registers for the three events onEvent handles; onPostStart removes the same three.
		EventBus.getInstance().register(this, EventBus.locationFiltersChanged);
		EventBus.getInstance().register(this, EventBus.filterLanguagesChanged);
		EventBus.getInstance().register(this, EventBus.zodiacFiltersChanged);
	}
	
	@Override
	public void O()
	{
		super.O();
		
		// canShowRating decides whether the rating prompt is requested when the screen resumes.
		if (canShowRating())
			requestAppReview();
	}
	
	@Override
	public void onPostStart()
	{
		EventBus.getInstance().unregister(this, EventBus.locationFiltersChanged);
		EventBus.getInstance().unregister(this, EventBus.filterLanguagesChanged);
		EventBus.getInstance().unregister(this, EventBus.zodiacFiltersChanged);
	}
	
	@Override
	public View createContent()
	{
		// Created before the rest of the form so populateLocations, called further down, can
		// already set its alpha.
		radiusContainer = new FormLayout(context)
		{
			// Counts every intercepted touch event, moves included, to alternate which control is
			// shaken.
			public int touchCount = 0;
			
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev)
			{
				touchCount++;
				
				// while location filtering is off, point the user at the location controls instead
				if (!FilterManager.getInstance().isFilterActive())
				{
					// Odd counts shake the change button and even counts the location toggle, so
					// touches 1 and 2 hit the button and then the toggle; returning true keeps the
					// slider from receiving the touch.
					View target = touchCount % 2 == 0 ? locationCheckBox : changeButton;
					AngleUtils.shake(target);
					return true;
				}
				else
					return super.onInterceptTouchEvent(ev);
			}
		};
		com.widget.FrameLayout layout = new com.widget.FrameLayout(context);
		TopBar bar = new TopBar(context);
		bar.setTitle(R.string.filters);
		
		bar.listener = new TopBar.ActionListener()
		{
			@Override
			public void onChange(boolean backAction)
			{
				if (backAction)
					navigateBack();
			}
		};
		
		bar.hideActions();
		
		layout.addView(bar, new com.widget.FrameLayout.LayoutParams(-1, -2));
		
		NoOverlayScrollView scroller = new NoOverlayScrollView(context);
		scroller.setFillViewport(true);
		FormLayout formLayout = new FormLayout(context);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		{
			TextHolder locHeader = new TextHolder(context);
			formLayout.addView(locHeader, Helpers.setTextWithLayout(locHeader, R.string.location, -1, -2));
			
			locationCheckBox = new VerifiedToggle(context);
			locationCheckBox.setChecked(false);
			
			// The toggle shows filtering on only when the stored flag is set and permission is
			// still granted; a stored on flag without permission is switched off and saved, so the
			// stored state matches the toggle.
			if (FilterManager.getInstance().getFilters().filtered && hasLocationPermission())
			{
				locationCheckBox.setChecked(true);
				locationCheckBox.setTextColor(ThemeManager.getInstance().accent);
			}
			else if (FilterManager.getInstance().getFilters().filtered)
			{
				FilterManager fm = FilterManager.getInstance();
				fm.getFilters().filtered = false;
				fm.saveFilters();
			}
			
			locationCheckBox.setTitle(R.string.current_location);
			locationCheckBox.setOnCheckedChangeListener(new LocationPermissionListener(this));
			formLayout.addView(locationCheckBox, new FormLayout.LayoutParams(-1, -2));
			
			locationsContainer = new FormLayout(context);
			locationsContainer.setOrientation(LinearLayout.VERTICAL);
			populateLocations();
			formLayout.addView(locationsContainer, new FormLayout.LayoutParams(-1, -2));
			
			changeButton = createChangeButton(context);
			changeButton.setOnClickListener(new LocationPermissionClickListener(this));
			formLayout.addView(changeButton, new FormLayout.LayoutParams(-1, -2));
			
			addSpacer(formLayout);
			radiusContainer.setOrientation(LinearLayout.VERTICAL);
			
			TextHolder radiusLabel = new TextHolder(context);
			radiusContainer.addView(radiusLabel, new FormLayout.LayoutParams(-1, -2));
			
			radiusSlider = new ProgressSlider(context);
			// The thumb radii are half of the small and large thumb dimensions.
			float minRadius = Dimens.sliderThumbSmall / 2.0f;
			float maxRadius = Dimens.sliderThumbLarge / 2.0f;
			// the current radius follows the minimum while it still sits on it
			if (radiusSlider.thumbRadius == radiusSlider.minRadius)
				radiusSlider.thumbRadius = minRadius;
			// Assigned after the check above, so that comparison still sees the slider's own
			// starting minimum.
			radiusSlider.minRadius = minRadius;
			radiusSlider.maxRadius = maxRadius;
			radiusSlider.setCallback(new RadiusSliderCallback(this, radiusLabel));
			// The stored limit becomes progress by dividing by 40, the inverse of
			// formatRadiusLabel; a limit of 20 gives progress 0.5 and a label of 20 km.
			radiusSlider.setProgress(FilterManager.getInstance().getFilters().limit / 40.0f);
			radiusSlider.setTheme(ThemeManager.getInstance().accent);
			radiusLabel.setText(formatRadiusLabel(radiusSlider.getProgress()));
			radiusContainer.addView(radiusSlider, new FormLayout.LayoutParams(-1, Dimens.sliderHeight, Dimens.rowPadding, 0, Dimens.rowPadding, 0));
			formLayout.addView(radiusContainer, new FormLayout.LayoutParams(-1, -2));
			
			addSpacer(formLayout);
			
			TextHolder sexHeader = new TextHolder(context);
			formLayout.addView(sexHeader, Helpers.setTextWithLayout(sexHeader, R.string.sex, -1, -2));
			
			// gender codes: 2 for girls, 1 for men
			SegmentedTabBar segmentedTabBar = new SegmentedTabBar(context);
			segmentedTabBar.addSegment(new SegmentedTabBar.Segment(R.string.not_selected));
			segmentedTabBar.addSegment(new SegmentedTabBar.Segment(R.string.mans, ThemeManager.colorForMode(1)));
			segmentedTabBar.addSegment(new SegmentedTabBar.Segment(R.string.girls, ThemeManager.colorForMode(2)));
			// maxCount is the segment index, which is the gender code: 0 is not selected, 1 is men
			// and 2 is girls (its default, getOppositeMode, is a gender code).
			segmentedTabBar.setSelectedIndex(FilterManager.getInstance().getFilters().maxCount);
			
			// Segment changes go to RatingSelectedListener, which receives this screen.
			segmentedTabBar.setCallback(new RatingSelectedListener(this));
			formLayout.addView(segmentedTabBar, new FormLayout.LayoutParams(-1, -2, Dimens.sideMargin, Dimens.topMargin, Dimens.sideMargin, Dimens.spacing));
			addSpacer(formLayout);
			
			TextHolder ageHeader = new TextHolder(context);
			formLayout.addView(ageHeader, Helpers.setTextWithLayout(ageHeader, R.string.age, -1, -2));
			
			RangeSliderView sliderView = new RangeSliderView(context);
			sliderView.setMinDiff(2);
			sliderView.setRange(SessionManager.getInstance().getFeatureLevel(), SessionManager.getInstance().getTierCode());
			// Range changes go to SettingValueListener, which also receives the age header.
			sliderView.setRangeListener(new SettingValueListener(this, ageHeader));
			
			// The selection is clamped to searchLimit ± 2 and to the filters' getMaxSize and
			// getMinCount values: searchLimit 25, getMaxSize 18 and getMinCount 30 give 23 to 27,
			// while getMaxSize 24 and getMinCount 26 give 24 to 26.
			int minValue = Math.max(FilterManager.getInstance().getSearchLimit() - 2, FilterManager.getInstance().getFilters().getMaxSize());
			int maxValue = Math.min(FilterManager.getInstance().getSearchLimit() + 2, FilterManager.getInstance().getFilters().getMinCount());
			sliderView.setSelection(minValue, maxValue);
			
			formLayout.addView(sliderView, new FormLayout.LayoutParams(-1, -2, Dimens.sideMargin, Dimens.topMargin, Dimens.sideMargin, Dimens.spacing));
			
			// The header label uses the same clamped pair as the slider selection.
			minValue = Math.max(FilterManager.getInstance().getSearchLimit() - 2, FilterManager.getInstance().getFilters().getMaxSize());
			maxValue = Math.min(FilterManager.getInstance().getSearchLimit() + 2, FilterManager.getInstance().getFilters().getMinCount());
			ageHeader.setText(formatAgeLabel(minValue, maxValue));
			
			addSpacer(formLayout);
			TextHolder langHeader = new TextHolder(context);
			formLayout.addView(langHeader, Helpers.setTextWithLayout(langHeader, R.string.lang, -1, -2));
			
			languagesContainer = new FormLayout(context);
			languagesContainer.setOrientation(LinearLayout.VERTICAL);
			populateLanguages();
			formLayout.addView(languagesContainer, new FormLayout.LayoutParams(-1, -2));
			
			LinearLayout addHolder = createChangeButton(context);
			// This change button opens the language picker through OpenScreenClickListener.
			addHolder.setOnClickListener(new OpenScreenClickListener(this));
			formLayout.addView(addHolder, new FormLayout.LayoutParams(-1, -2));
			
			addSpacer(formLayout);
			
			TextHolder zodiacHeader = new TextHolder(context);
			formLayout.addView(zodiacHeader, Helpers.setTextWithLayout(zodiacHeader, R.string.zodiac, -1, -2));
			
			zodiacContainer = new FormLayout(context);
			zodiacContainer.setOrientation(LinearLayout.VERTICAL);
			populateZodiac();
			formLayout.addView(zodiacContainer, new FormLayout.LayoutParams(-1, -2));
			
			addHolder = createChangeButton(context);
			addHolder.setOnClickListener(new ActionClickListener(this));
			formLayout.addView(addHolder, new FormLayout.LayoutParams(-1, -2));
		}
		scroller.addView(formLayout, new ViewGroup.LayoutParams(-1, -1));
		// The scroller starts below the top bar's total height, so the bar does not cover the
		// form.
		layout.addView(scroller, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));
		return layout;
	}
	
	public final void populateZodiac()
	{
		zodiacContainer.removeAllViews();
		
		List<Integer> zodiacCodes = FilterManager.getInstance().getFilters().getCategoryIds();
		
		if (zodiacCodes.size() == 0)
		{
			// An empty zodiac list shows a single "no matter" row instead of an empty section.
			zodiacContainer.addView(createOptionView(context, context.getString(R.string.no_matter)), new FormLayout.LayoutParams(-1, Dimens.rowHeight));
		}
		else
			for (int i = 0; i < zodiacCodes.size(); i++)
				zodiacContainer.addView(createOptionView(context, ZodiacSigns.getSignLabel(zodiacCodes.get(i))), new FormLayout.LayoutParams(-1, Dimens.rowHeight));
	}
	
	public static String formatAgeLabel(int minValue, int maxValue)
	{
		// A range of 23 to 27 gives the age string followed by " (23-27)".
		return Application.context.getString(R.string.age) + " (" + minValue + "-" + maxValue + ')';
	}
	
	public static BadgeRowView createChangeButton(Context context)
	{
		BadgeRowView addHolder = new BadgeRowView(context);
		addHolder.setTitle(R.string.change, R.drawable.ic_add);
		return addHolder;
	}
	
	public static String formatRadiusLabel(float progress)
	{
		String radius = Application.context.getString(R.string.radius);
		// Throws if getFilters returns null, before any label text is built.
		Objects.requireNonNull(FilterManager.getInstance().getFilters());
		// Progress is scaled by 40 and never shown below 3: 0.5 gives 20 km, 0.05 gives 2, which
		// is raised to 3, and the cast truncates, so 0.51 (20.4) shows 20.
		return radius + " (" + (int)Math.max(3.0F, progress * 40.0F) + ' ' + Application.context.getString(R.string.km) + ')';
	}
	
	public static ChildView createOptionView(Context context, String text)
	{
		ChildView titleView = new ChildView(context);
		titleView.applyDefaultStyle();
		titleView.applyRowStyle();
		titleView.setText(text);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		titleView.setPadding(Dimens.rowPadding, 0, Dimens.rowPadding, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(ThemeManager.getInstance().primaryColor);
		return titleView;
	}
	
	public final void populateLanguages()
	{
		languagesContainer.removeAllViews();
		
		List<String> languageCodes = FilterManager.getInstance().getFilters().getLanguages();
		for (int i = 0; i < languageCodes.size(); i++)
		{
			// Each language row shows only the countryFlag text for its code.
			String flag = AppUtils.countryFlag(languageCodes.get(i));
			languagesContainer.addView(createOptionView(context, flag), new FormLayout.LayoutParams(-1, Dimens.rowHeight));
		}
	}
	
	public final void populateLocations()
	{
		locationsContainer.removeAllViews();
		
		// radiusContainer is null until createContent assigns it; the block is fully opaque while
		// location filtering is active and half transparent otherwise.
		if (radiusContainer != null)
			radiusContainer.setAlpha(FilterManager.getInstance().isFilterActive() ? 1.0f : 0.5f);
		
		// Without location permission no place rows are shown, and the stored items are cleared.
		if (!hasLocationPermission())
		{
			FilterManager fm = FilterManager.getInstance();
			if (fm.getPlaces().size() != 0)
			{
				// The items are cleared and saved only when getPlaces is non-empty, so an empty
				// list causes no write.
				fm.getFilters().items.clear();
				fm.saveFilters();
			}
			return;
		}
		
		List<Location2> places = FilterManager.getInstance().getPlaces();
		for (int i = 0; i < places.size(); i++)
			locationsContainer.addView(createOptionView(context, places.get(i).title), new FormLayout.LayoutParams(-1, Dimens.rowHeight));
	}
	
	public final void addSpacer(FormLayout formLayout)
	{
		formLayout.addView(new SpacerView(context, Dimens.spacing), new FormLayout.LayoutParams(-1, -2));
	}
	
	@Override
	public void onEvent(int id, Object... args)
	{
		if (id == EventBus.locationFiltersChanged)
			populateLocations();
		else if (id == EventBus.filterLanguagesChanged)
			populateLanguages();
		else if (id == EventBus.zodiacFiltersChanged)
			populateZodiac();
		
		// Set for any id that reaches onEvent, whether or not one of the branches above handled
		// it.
		hasChanged = true;
	}
	
	@Override
	public void navigateBack()
	{
		// super.navigateBack runs first; the filtersChanged event and then either the rating
		// prompt or finishActivity follow it.
		super.navigateBack();
		
		if (hasChanged)
			EventBus.getInstance().post(EventBus.filtersChanged);
		
		// The if/else means exactly one of the rating prompt or finishActivity runs.
		if (canShowRating())
			requestAppReview();
		else finishActivity();
	}
}
