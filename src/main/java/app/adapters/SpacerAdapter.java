/*
 * Supplies one full-size cell holding a centered CircularProgressView, with margins taken from the
 * constructor. g has nothing to bind.
 */
package app.adapters;

import android.view.Gravity;
import android.view.ViewGroup;

import app.core.Dimens;
import app.ui.cards.CircularProgressView;
import app.ui.cards.TappableRecyclerView;

public class SpacerAdapter extends b.l.b.y.e_2 {

    public final int marginHorizontal, marginVertical;

    /**
     * The no-argument form uses zero margins.
     */
    public SpacerAdapter() { this(0, 0); }

    public SpacerAdapter(int marginHorizontal, int marginVertical) {
        this.marginHorizontal = marginHorizontal;
        this.marginVertical = marginVertical;
    }

    @Override
    public int a() { return 1; }

    @Override public void g(b.l.b.y.a0 rawHolder, int position) {
        final TappableRecyclerView.ItemHolder h = (TappableRecyclerView.ItemHolder)rawHolder;
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        final com.widget.FrameLayout container =
            new com.widget.FrameLayout(parent.getContext());

        final CircularProgressView progress = new CircularProgressView(parent.getContext());
        // The animation starts when the cell is created rather than on bind, since g sets nothing.
        progress.restartAnimation();
        // The progress view is Dimens.progressSize on each side and centered in the container.
        container.addView(progress, new com.widget.FrameLayout.LayoutParams(
            Dimens.progressSize, Dimens.progressSize, Gravity.CENTER, marginHorizontal, marginVertical, marginHorizontal,
            marginVertical));

        container.setLayoutParams(new b.l.b.y.n(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        return new TappableRecyclerView.ItemHolder(container);
    }
}
