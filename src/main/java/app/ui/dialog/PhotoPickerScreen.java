/*
 * A sliding sheet for choosing photos from MediaLoader.images. It has a title row with a gallery
 * button, a warning strip, a photo list, and a send bar that follows the sheet as it slides. The
 * constructor subscribes to MEDIA_LOADED, and each event calls refreshList. refreshList attaches
 * the shared PhotoPickerAdapter in a three-column grid when images exist, or a blank spacer list
 * when there are none. animateSelection toggles a photo and animates its selection icon, and
 * updateSendButton labels the send button with the selected count. dismiss clears the selection
 * and detaches the adapter, the decoration and the item listener, which lets the next refreshList
 * rebuild the grid.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;

import app.adapters.PhotoPickerAdapter;
import app.adapters.SpacerAdapter;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.drawables.GradientPlaceholderDrawable;
import app.gallery.MediaLoader;
import app.chat.view.PhotoItemView;
import app.header.ScaleUpdateListener;
import app.header.SelectionAnimatorListener;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.HintTextView;
import app.ui.cards.TappableRecyclerView;

/**
 * Receives events through onEvent because it implements EventBus.EventObserver.
 */
public class PhotoPickerScreen extends SlidingDialog implements EventBus.EventObserver {
	public static final int headerHeight = Dimens.headerHeight;
	public static final int warningHeight = Dimens.warningHeight;
	/**
	 * The list starts below both the title row and the warning strip, so its top margin is the sum
	 * of their heights.
	 */
	public static final int contentTopOffset = headerHeight + warningHeight;
	public final StartActivity activity;
	public final FrameLayout rootLayout;
	public final int bottomPadding = Dimens.bottomPadding;
	public final int padding = Dimens.padding;
	/**
	 * A single decoration instance, so the same object can be removed in dismiss and in the
	 * empty-list case.
	 */
	public final androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = new AppUtils.PaddingDecoration(padding);
	public final TappableRecyclerView photoList;
	/**
	 * Created once over MediaLoader.images and reused on every refresh; its selection set is
	 * cleared in dismiss.
	 */
	public final PhotoPickerAdapter adapter = new PhotoPickerAdapter(MediaLoader.images);
	public final FrameLayout bottomBar;
	public final DimmableButton sendButton;
	/**
	 * Incremented each time animateSelection undoes a toggle.
	 */
	public int skippedCount = 0;
	public PhotoPickerListener callback;

	public PhotoPickerScreen(StartActivity activity2) {
		super(activity2);
		this.activity = activity2;
		rootLayout = new FrameLayout(activity2);
		photoList = new TappableRecyclerView(activity2);
		bottomBar = new FrameLayout(activity2);
		sendButton = new DimmableButton(getContext());
		rootLayout.setBackgroundColor(ThemeManager.getInstance().iconTint);
		LinearLayout headerLayout = new FormLayout(getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		ChildView headerText = new ChildView(getContext());
		headerText.setText(R.string.select_photo);
		headerText.applyStyle();
		headerText.setPadding(Dimens.spacing, padding, 0, 0);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		headerText.setTextColor(ThemeManager.getInstance().primaryColor);
		headerText.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.addView(headerText, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1f
		));
		ChildView galleryButton = new ChildView(getContext());
		galleryButton.setText(R.string.open_gallery);
		// Gallery taps go to OpenGalleryClickListener, which is given this screen.
		galleryButton.setOnClickListener(new OpenGalleryClickListener(this));
		galleryButton.applyStyle();
		galleryButton.setBackground(ThemeManager.getInstance().rippleBackground(
				ThemeManager.getInstance().dimColor
		));
		galleryButton.setPadding(
				Dimens.spacing,
				padding,
				Dimens.spacing,
				0
		);
		galleryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		galleryButton.setTextColor(ThemeManager.getInstance().surface);
		galleryButton.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.addView(galleryButton, new FormLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		rootLayout.addView(headerLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				headerHeight,
				Gravity.TOP
		));
		android.widget.FrameLayout messageContainer = new FrameLayout(getContext());
		HintTextView messageText = new HintTextView(getContext());
		messageText.setText(R.string.warning_face_photo);
		messageContainer.addView(messageText, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER
		));
		// A top margin of headerHeight places the warning strip directly under the title row.
		rootLayout.addView(messageContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				warningHeight,
				Gravity.TOP,
				0,
				headerHeight,
				0,
				0
		));
		// Nested scrolling is enabled so the sheet that contains the list can take part in its
		// scrolls.
		photoList.setNestedScrollingEnabled(true);
		// contentTopOffset as the top margin keeps the list clear of the title row and the warning
		// strip.
		rootLayout.addView(photoList, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0,
				contentTopOffset,
				0,
				0
		));
		sendButton.setOnClickListener(new SendClickListener(this));
		bottomBar.setBackground(new GradientPlaceholderDrawable(0, ThemeManager.getInstance().iconTint));
		// The bar starts a full display height down, off screen, until onSlide first positions it.
		bottomBar.setTranslationY(Dimens.displaySize.y);
		bottomBar.setPadding(Dimens.spacing, 0, Dimens.spacing, 0);
		bottomBar.addView(sendButton, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER,
				Dimens.spacing,
				Dimens.spacing,
				Dimens.spacing,
				Dimens.spacing
		));
		// The bar's height is bottomPadding. refreshList adds the same amount to the list's bottom
		// padding, so the last row can scroll clear of the bar.
		rootLayout.addView(bottomBar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				bottomPadding
		));
		setContentView(rootLayout);
		// Registered once per instance, for MEDIA_LOADED only.
		EventBus.getInstance().register(this, EventBus.MEDIA_LOADED);
	}

	@Override
	public void onEvent(int i, Object... data) {
		// Every event code other than MEDIA_LOADED is ignored.
		if (i == EventBus.MEDIA_LOADED) {
			refreshList();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The selection is cleared and the adapter is detached after the sheet closes. This lets
		// refreshList's instanceof check pass next time, so the grid is rebuilt.
		adapter.selected.clear();
		photoList.setAdapter(null);
		photoList.removeItemDecoration(itemDecoration);
		photoList.setOnItemClickListener(null);
	}

	@Override
	public void onSlide(float f, int i) {
		// Keeps the bar at the visible bottom of the sheet, clamped so it is never negative.
		// Worked example: a 2000 px root, i of 800 and a 150 px bar give a translation of 1050.
		int translationY = Math.max(
				0,
				rootLayout.getMeasuredHeight() - i - bottomBar.getMeasuredHeight()
		);
		bottomBar.setTranslationY(translationY);
	}

	public final void animateSelection(GridLayoutManager gridLayoutManager, int i, boolean z) {
		// The toggle happens first, and its boolean result decides every branch below.
		boolean toggleSelection = adapter.toggleSelection(adapter.items.get(i));
		// The icon is animated when z is true or the toggle returned false. When z is false and
		// the toggle returned true, the code below reverts it instead.
		if (z || !toggleSelection) {
			View selectionView = gridLayoutManager.findViewByPosition(i);
			// If no view is laid out at position i, the method makes the adapter call below and
			// returns without animating.
			if (selectionView == null) {
				adapter.a.d(i, 1, null);
				return;
			}
			PhotoItemView itemView = (PhotoItemView) selectionView;
			// The icon is shown at scale 0 before animating. The thumbnail gets a hardware layer
			// for the 120 ms animation.
			itemView.selectionIcon.setScale(0.0f);
			itemView.selectionIcon.setVisibility(View.VISIBLE);
			itemView.thumbnail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ValueAnimator animator;
			// When the toggle returned true the scale runs from 0 to 1, otherwise from 1 to 0.
			// SelectionAnimatorListener receives the same flag.
			if (toggleSelection) {
				animator = ValueAnimator.ofFloat(0.0f, 1.0f);
			} else {
				animator = ValueAnimator.ofFloat(1.0f, 0.0f);
			}
			animator.addUpdateListener(new ScaleUpdateListener(itemView));
			animator.addListener(new SelectionAnimatorListener(itemView, toggleSelection));
			animator.setDuration(120);
			animator.start();
			return;
		}
		// Selection is not allowed here: undo the toggle.
		adapter.toggleSelection(adapter.items.get(i));
		skippedCount++;
	}

	public final void refreshList() {
		// Returns early while the photo adapter is attached, so repeated MEDIA_LOADED events do
		// not rebuild the grid.
		if (photoList.getAdapter() instanceof PhotoPickerAdapter) {
			return;
		}

		// With no images, the list gets a single SpacerAdapter of imageHeight in a linear layout,
		// and item taps are disabled.
		if (MediaLoader.images.size() == 0) {
			photoList.setPadding(0, 0, 0, bottomPadding);
			photoList.removeItemDecoration(itemDecoration);
			photoList.setAdapter(new SpacerAdapter(
					0,
					Dimens.imageHeight
			));
			photoList.useLinearLayout(1, false);
			photoList.setOnItemClickListener(null);
		} else {
			// Three columns. Padding surrounds the grid, and the bottom adds bottomPadding so the
			// last row can rise above the send bar.
			GridLayoutManager manager = photoList.setGridLayout(3);
			photoList.setPadding(
					padding,
					padding,
					padding,
					bottomPadding + padding
			);
			photoList.setAdapter(adapter);
			photoList.addItemDecoration(itemDecoration);
			photoList.setOnItemClickListener(new PhotoItemClickListener(
					this,
					manager
			));
			// RefreshRunnable is posted with zero delay instead of being called inline.
			Application.postDelayed(new RefreshRunnable(this), 0);
		}
	}

	public final void updateSendButton() {
		// Example: with 3 photos selected the button is undimmed and reads the send string, a
		// space, then 3. With 0 it is dimmed and shows the plain send string.
		int size = adapter.getSelectedCount();
		if (size > 0) {
			sendButton.undim();
			StringBuilder text = new StringBuilder(Application.context.getString(R.string.send));
			sendButton.setText(text.append(" ").append(size).toString());
			return;
		}
		sendButton.dim();
		sendButton.setText(R.string.send);
	}

	/**
	 * Callback for the picked photos; the list is passed without a type parameter.
	 */
	public interface PhotoPickerListener {
		void onPhotosPicked(java.util.List items);
	}
}
