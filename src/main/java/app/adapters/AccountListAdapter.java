/*
 * Presents the PostController singleton's entries list as a row of AccountView cells, each
 * wrapping its width and filling the parent's height, and marks the cell whose position equals
 * selectedIndex as selected.
 */
package app.adapters;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.controller.PostController;
import app.header.AccountView;
import app.ui.cards.TappableRecyclerView;

public class AccountListAdapter extends b.l.b.y.e_2 {
	/**
	 * Position drawn as selected; the default -1 matches no position, so no cell is marked until a
	 * caller sets it.
	 */
	public int selectedIndex = -1;

	public AccountListAdapter() {
		j(true);
	}

	@Override
	public int a() {
		return PostController.getInstance().entries.size();
	}

	@Override
	public long b(int i) {
		return PostController.getInstance().entries.get(i).getId();
	}

	@Override
	public void g(b.l.b.y.a0 viewHolder, int i) {
		((AccountView) ((TappableRecyclerView.ItemHolder) viewHolder).a).bind(PostController.getInstance().entries.get(i), this.selectedIndex == i);
	}

	@Override
	public b.l.b.y.a0 h(ViewGroup viewGroup, int i) {
		FrameLayout frameLayout = new AccountView(viewGroup.getContext());
		frameLayout.setLayoutParams(new b.l.b.y.n(-2, -1));
		return new TappableRecyclerView.ItemHolder(frameLayout);
	}
}
