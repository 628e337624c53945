/*
 * Shows a fixed list of share targets as square cells of shareTargetSize. Four reserved package
 * names for web search, copy, phone and SMS are drawn as a themed icon badge on a circular
 * background with a string label. Any other target shows its own icon drawable and label.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.tellaria.R;

import app.core.Dimens;
import app.chat.items.ShareTarget;
import app.controller.ThemeManager;
import app.drawables.ShadowCircleDrawable;
import app.header.ShareTargetView;
import app.ui.cards.TappableRecyclerView;

import java.util.ArrayList;

public class ShareTargetAdapter extends b.l.b.y.e_2 {
	/**
	 * Holds the caller's list itself rather than a copy, so later changes to it appear on the next
	 * bind.
	 */
	public final ArrayList<ShareTarget> items;

	public ShareTargetAdapter(ArrayList<ShareTarget> arrayList) {
		this.items = arrayList;
	}

	@Override
	public int a() {
		return this.items.size();
	}

	@Override
	public void g(b.l.b.y.a0 viewHolder, int i) {
		ShareTargetView shareTargetView = (ShareTargetView) ((TappableRecyclerView.ItemHolder) viewHolder).a;
		ShareTarget shareTarget = this.items.get(i);
		// Both image views are hidden first because holders are reused; each branch then shows
		// only the view it needs, so a reused cell never keeps the wrong image.
		shareTargetView.icon.setVisibility(View.GONE);
		shareTargetView.badge.setVisibility(View.GONE);
		// Package names are compared exactly, and a target matching none of the four reserved
		// names is drawn from its own icon and label.
		if (shareTarget.packageName.equals("_search_app")) {
			shareTargetView.badge.setVisibility(View.VISIBLE);
			shareTargetView.badge.setIcon(R.drawable.ic_search, ThemeManager.getInstance().onSurface);
			shareTargetView.badge.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().surface, 0));
			shareTargetView.label.setText(R.string.search_in_web);
		} else if (shareTarget.packageName.equals("_copy_app")) {
			shareTargetView.badge.setVisibility(View.VISIBLE);
			shareTargetView.badge.setIcon(R.drawable.ic_copy, ThemeManager.getInstance().onSurface);
			shareTargetView.badge.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().surface, 0));
			shareTargetView.label.setText(R.string.copy);
		} else if (shareTarget.packageName.equals("_phone_app")) {
			shareTargetView.badge.setVisibility(View.VISIBLE);
			shareTargetView.badge.setIcon(R.drawable.ic_phone, ThemeManager.getInstance().onSurface);
			shareTargetView.badge.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().surface, 0));
			shareTargetView.label.setText(R.string.phone);
		} else if (shareTarget.packageName.equals("_sms_app")) {
			shareTargetView.badge.setVisibility(View.VISIBLE);
			shareTargetView.badge.setIcon(R.drawable.ic_messages, ThemeManager.getInstance().onSurface);
			shareTargetView.badge.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().surface, 0));
			shareTargetView.label.setText(R.string.sms_app);
		} else {
			shareTargetView.icon.setVisibility(View.VISIBLE);
			// Clears any background so that only the target's own drawable is visible.
			shareTargetView.icon.setBackground(null);
			shareTargetView.icon.setImageDrawable(shareTarget.icon);
			shareTargetView.label.setText(shareTarget.label);
		}
	}

	@Override
	public b.l.b.y.a0 h(ViewGroup viewGroup, int i) {
		ShareTargetView shareTargetView = new ShareTargetView(viewGroup.getContext());
		// The same size is used for width and height, making every cell square.
		shareTargetView.setLayoutParams(new b.l.b.y.n(Dimens.shareTargetSize, Dimens.shareTargetSize));
		return new TappableRecyclerView.ItemHolder(shareTargetView);
	}
}
