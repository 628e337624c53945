/*
 * Lists ThemeManager.themes as ThemeRowView rows. Each row shows its TripleKey's secondValue as
 * the swatch color, firstValue as the name and thirdValue as the value. Themes whose flag is false
 * are dimmed while dark mode and auto dark mode are both on.
 */
package app.adapters;

import android.view.ViewGroup;

import app.chat.items.TripleKey;
import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.header.ThemeRowView;
import app.ui.DisplayUtils;
import app.ui.cards.TappableRecyclerView;

public class ThemeListAdapter extends b.l.b.y.e_2 {
    @Override
    public int a() {
        return ThemeManager.themes.size();
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup viewGroup, int viewType) {
        return new TappableRecyclerView.ItemHolder(new ThemeRowView(viewGroup.getContext()));
    }

    @Override
    public void g(b.l.b.y.a0 viewHolder, int position) {
        // The cast holds because h builds only ThemeRowView holders; the theme at the same
        // position in ThemeManager.themes is read alongside.
        TappableRecyclerView.ItemHolder itemHolder = (TappableRecyclerView.ItemHolder) viewHolder;                TripleKey triple = ThemeManager.themes.get(position);

        // Alpha drops to 0.05 only when the flag is false, dark mode is on and auto dark mode is
        // enabled. Otherwise it is set back to 1.0, so a dimmed value never carries over from an
        // earlier binding.
        if (!triple.flag && DisplayUtils.isDarkMode() && AppSettings.getInstance().isAutoDarkMode()) {
            itemHolder.a.setAlpha(0.05f);
        } else {
            itemHolder.a.setAlpha(1.0f);
        }

        ThemeRowView themeRowView = (ThemeRowView) itemHolder.a;                themeRowView.swatch.setColor(triple.secondValue);
        themeRowView.nameView.setText(triple.firstValue);
        themeRowView.valueView.setText(triple.thirdValue);
        // Both label shaders are cleared to null on every bind.
        themeRowView.nameView.labelView.setShader(null);
        themeRowView.valueView.labelView.setShader(null);
    }
}
