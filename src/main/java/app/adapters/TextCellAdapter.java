/*
 * Shows chat list items as GroupCardView cells, setting the ids, a color and a prebuilt title
 * layout for each one. Each row's long value is the item's getId.
 */
package app.adapters;

import android.text.Layout;
import android.view.ViewGroup;

import app.core.Dimens;
import app.ui.cards.TappableRecyclerView;
import app.header.GroupCardView;
import app.chat.items.ChatListItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class TextCellAdapter extends b.l.b.y.e_2 {

    public final List<ChatListItem> stickers = new ArrayList<>();

    public TextCellAdapter() { super(); j(true); }

    @Override
    public long b(int position) { return stickers.get(position).getId(); }

    @Override
    public int a() { return stickers.size(); }

    @Override
    public void g(b.l.b.y.a0 h, int position) {
        final GroupCardView card = (GroupCardView)((TappableRecyclerView.ItemHolder)h).a;
        final ChatListItem item = stickers.get(position);
        card.avatarsView.setUserIds(item.getIds());
        card.colorView.setColor(item.getMemberCount());

        // An unmeasured card reports width 0, so 86 dp is used as the title width instead. The
        // title layout is rebuilt from the current title on every bind.
        int width = card.getMeasuredWidth();
        if (width == 0) { width = Dimens.dp(86.0F); }
        card.titleLayout = b.e.b.b_2.E0(item.getTitle(), width, GroupCardView.titlePaint, Layout.Alignment.ALIGN_NORMAL);
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        final GroupCardView cell = new GroupCardView(parent.getContext());
        // Cells wrap their width and fill the parent's height.
        cell.setLayoutParams(new b.l.b.y.n(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return new TappableRecyclerView.ItemHolder(cell);
    }

}
