/*
 * Lists every LauncherIconVariant as a ChoiceItemView row with its icon and label, and shows a
 * check only on the variant whose name equals selectedKey.
 */
package app.adapters;

import android.view.ViewGroup;

import app.chat.items.LauncherIconVariant;
import app.header.ChoiceItemView;
import app.ui.cards.TappableRecyclerView;

public class ChoiceAdapter extends b.l.b.y.e_2 {
    /**
     * Starts empty, so no row is checked until a variant name is assigned; a new value only shows
     * on rows bound after the change.
     */
    public String selectedKey = "";

    @Override
    public int a() {
        return LauncherIconVariant.VARIANTS.length;
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        ChoiceItemView choiceItemView = new ChoiceItemView(parent.getContext());
        return new TappableRecyclerView.ItemHolder(choiceItemView);
    }

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        TappableRecyclerView.ItemHolder itemHolder = (TappableRecyclerView.ItemHolder) holder;
        LauncherIconVariant variant = LauncherIconVariant.VARIANTS[position];
        ChoiceItemView itemView = (ChoiceItemView) itemHolder.a;
        // Exact, case-sensitive match on name; visibility 0 shows the check view and 8 hides it.
        boolean selected = variant.name.equals(this.selectedKey);

        itemView.iconView.setImageResource(variant.iconRes);
        itemView.labelView.setText(variant.labelRes);
        itemView.checkView.setVisibility(selected ? 0 : 8);

    }
}
