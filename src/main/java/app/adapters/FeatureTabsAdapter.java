/*
 * Builds one page per avatar part for the face editor. The constructor picks which part names
 * become pages, d gives each page a localized title, and e creates a 12-span grid of that part's
 * options. Clicks on the grid write a color, a palette or a cleared part into the editor's sticker
 * and save it. Pages are created on demand and removed again by a; page state is never kept, since
 * h returns null and g ignores what it is given.
 */
package app.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.screens.FaceEditorScreen;
import app.sticker.ColorPalettes;
import app.sticker.Sticker;
import emoji.avatar.AvatarCategories;
import app.ui.cards.TappableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeatureTabsAdapter extends b.q.a.a_2 {
	public final FaceEditorScreen avatarEditor;
	public final boolean male;
	public List<String> options;

	public FeatureTabsAdapter(FaceEditorScreen faceEditorScreen, boolean z) {
		this.avatarEditor = faceEditorScreen;
		this.male = z;
		int[] iArr = ColorPalettes.fixedIds;
		ArrayList arrayList = new ArrayList();
		// Copies partNames in order, skipping "beard" when male is true and "mouth" when it is
		// false, so exactly one of those two names is left out.
		for (int i = 0; i < AvatarCategories.partNames.length; i++) {
			if (!((z && AvatarCategories.partNames[i].equals("beard")) || (!z && AvatarCategories.partNames[i].equals("mouth")))) {
				arrayList.add(AvatarCategories.partNames[i]);
			}
		}
		this.options = arrayList;
	}

	@Override
	public void a(ViewGroup viewGroup, int i, Object obj) {
		viewGroup.removeView((View) obj);
	}

	@Override
	public int c() {
		return this.options.size();
	}

	@Override
	public CharSequence d(int i) {
		// Part names without a case below fall through to default and are returned unchanged as
		// the page title.
		String str = this.options.get(i);
		int[] iArr = ColorPalettes.fixedIds;
		switch (str) {
			case "beard":
				str = Application.context.getString(R.string.beard);
				break;
			case "body":
				str = Application.context.getString(R.string.body);
				break;
			case "hair":
				str = Application.context.getString(R.string.hair);
				break;
			case "head":
				str = Application.context.getString(R.string.head);
				break;
			case "eyebrows":
				str = Application.context.getString(R.string.eyebrows);
				break;
			case "eyes":
				str = Application.context.getString(R.string.eyes);
				break;
			case "facelines":
				str = Application.context.getString(R.string.face_lines);
				break;
			case "tattoos":
				str = Application.context.getString(R.string.tattoos);
				break;
			case "nose":
				str = Application.context.getString(R.string.nose);
				break;
			case "mouth":
				str = Application.context.getString(R.string.mouth);
				break;
			case "accessories":
				str = Application.context.getString(R.string.accessories);
				break;
			case "glasses":
				str = Application.context.getString(R.string.glasses);
				break;
			default:
				break;
		}
		return str;
	}

	@Override
	public Object e(final ViewGroup viewGroup, int i) {
		final String str = this.options.get(i);
		final AvatarOptionAdapter optionAdapter = new AvatarOptionAdapter(this.avatarEditor, this.male, str);
		TappableRecyclerView gridLayout = new TappableRecyclerView(viewGroup.getContext());
		gridLayout.setAdapter(optionAdapter);
		// Uses gridPadding on the left, top and right and gridBottomPadding at the bottom.
		int i2 = Dimens.gridPadding;
		gridLayout.setPadding(i2, i2, i2, Dimens.gridBottomPadding);
		// Color swatches (type 0) take 2 of the 12 spans, so six fit per row; every other item
		// takes 3, so four fit per row.
		gridLayout.setGridLayout(12).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				return optionAdapter.items.get(i).type != 0 ? 3 : 2;
			}
		});
		gridLayout.addItemDecoration(new AppUtils.PaddingDecoration(Dimens.gridSpacing, Dimens.gridSpacing, Dimens.gridSpacing, Dimens.gridSpacing));
		final FaceEditorScreen faceEditorScreen = this.avatarEditor;
		gridLayout.setOnItemClickListener(new TappableRecyclerView.OnItemClickListener() {
			public int colorPosition;
			public int palettePosition;

			{
				// Records which swatch and which palette match the sticker when the page is built,
				// so a later click can also redraw the cell that was selected before it.
				this.colorPosition = optionAdapter.findPosition(faceEditorScreen.sticker);
				// position of the palette the sticker currently uses, or -1
				Sticker sticker = faceEditorScreen.sticker;
				int index = -1;
				for (int k = 0; k < optionAdapter.a(); k++) {
					AvatarOptionAdapter.OptionItem optionItem = optionAdapter.getItem(k);
					if (optionItem instanceof AvatarOptionAdapter.PaletteItem && sticker.containsAll(((AvatarOptionAdapter.PaletteItem) optionItem).colors)) {
						index = k;
						break;
					}
				}
				this.palettePosition = index;
			}

			@Override
			public void onItemClick(View view, int i) {
				// Type 0 is a color swatch, 1 a palette and 2 a reset; the reset returns early and
				// skips the redraw of the clicked cell at the end.
				AvatarOptionAdapter.OptionItem optionItem = optionAdapter.items.get(i);
				int i2 = optionItem.type;
				boolean z = false;
				if (i2 != 0) {
					if (i2 != 1) {
						if (i2 == 2) {
							// Resetting sets the part to 0 and forgets the palette position, but
							// colorPosition is left as it was.
							faceEditorScreen.sticker.setPart(str, 0);
							faceEditorScreen.saveSticker();
							optionAdapter.a.b();
							this.palettePosition = -1;
							return;
						}
					} else {
						faceEditorScreen.sticker.setPart(str, ((AvatarOptionAdapter.PaletteItem) optionItem).colors);
						faceEditorScreen.saveSticker();
						// Redraws the previously selected palette cell, or the whole list when
						// none was known, then records the clicked position as the new selection.
						int i3 = this.palettePosition;
						if (i3 == -1) {
							optionAdapter.a.b();
						} else {
							optionAdapter.d(i3);
						}
						this.palettePosition = i;
					}
				} else {
					int i4 = ((AvatarOptionAdapter.ColorSwatch) optionItem).color;
					// A swatch color of 0 is ignored: nothing is saved and colorPosition keeps its
					// old value.
					if (i4 != 0) {
						faceEditorScreen.sticker.attributes.setColor(str, i4);
						faceEditorScreen.saveSticker();
						z = true;
					}
					if (z) {
						int i5 = this.colorPosition;
						if (i5 == -1) {
							optionAdapter.a.b();
						} else {
							optionAdapter.d(i5);
						}
						this.colorPosition = i;
					}
				}
				optionAdapter.a.d(i, 1, null);
			}
		});
		// The grid is added at index 0 and returned as the page's key object, which f then matches
		// against views with equals.
		viewGroup.addView(gridLayout, 0);
		return gridLayout;
	}

	@Override
	public boolean f(View view, Object obj) {
		return view.equals(obj);
	}

	@Override
	public void g(Parcelable parcelable, ClassLoader classLoader) {
	}

	@Override
	public Parcelable h() {
		return null;
	}

	@Override
	public void i(ViewGroup viewGroup, int i, Object obj) {
	}
}
