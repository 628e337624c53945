/*
 * Builds a fixed list of typed rows for one chat in the constructor, then h maps each row's type
 * number to a cell class and g fills that cell. The rows come in this order: an optional type 4
 * row with a separator, a count title, one IdItem per id, then a separator, a spacer, a type 5 row
 * and a final spacer. The types are 1 id, 2 divider, 3 title, 4 color and title, 5 badge row and 6
 * spacer. Nothing in the class changes items after the constructor.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.ui.cards.TappableRecyclerView;
import app.feature.common.PermissionManager;
import app.header.BadgeRowView;
import app.header.ColorTextView;
import app.header.DividerView;
import app.header.SpacerView;
import app.header.TextHolder;
import app.header.TimestampView;
import app.chat.items.ChatListItem;
import app.chat.data.Detail;

import java.util.ArrayList;
import java.util.List;

public class MixedListAdapter extends b.l.b.y.e_2 {

    /**
     * Rows carry only their type, so one shared instance is added at several positions.
     * separatorItem appears twice when the edit row is present.
     */
    public static final RowItem separatorItem = new RowItem(2);
    public static final RowItem footerItem = new RowItem(6);

    public final ChatListItem chat;
    public final List<RowItem> items = new ArrayList<>();

    public MixedListAdapter(ChatListItem chat) {
        this.chat = chat;

        // ids drives both the count title and one IdItem per entry. An empty array still gives the
        // title plus the four trailing rows.
        final long[] ids = chat.getIds();
        // The manager is created lazily on first use.
        if (PermissionManager.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (PermissionManager.class) {
                if (PermissionManager.instance == null) {
                    PermissionManager.instance = new PermissionManager();
                }
            }
        }
        // Only a member with role 2 and flag 1 may edit the member list.
        final ChatListItem detail = chat;
        // When canEdit holds, a type 4 row and a separator go ahead of the title, which shifts
        // every later position by two. For example, the first id row moves from index 1 to index
        // 3.
        final boolean canEdit = detail.getKind() == 2 && AppUtils.hasFlag(detail.getFlags(), 1);
        if (canEdit) {
            items.add(new RowItem(4));
            items.add(separatorItem);
        }
        // The title text comes from AppUtils.formatCount, given the id count and three string
        // resources.
        items.add(new TitleItem(AppUtils.formatCount(ids.length, R.string.member1, R.string.member2, R.string.member5)));

        for (int i = 0; i < ids.length; ++i) {
            items.add(new IdItem(ids[i]));
        }

        items.add(separatorItem);
        items.add(footerItem);
        items.add(new RowItem(5));
        items.add(footerItem);
    }

    /**
     * Returns the type stored in the row at that position; h uses the same numbers to pick the
     * cell class.
     */
    @Override public int c(final int position) { return items.get(position).type; }

    @Override public int a() { return items.size(); }

    @Override
    public void g(b.l.b.y.a0 rawHolder, int position) {
        final TappableRecyclerView.ItemHolder h = (TappableRecyclerView.ItemHolder)rawHolder;
        final RowItem item = items.get(position);

        // The switch reads the holder's f field, not item.type, and the casts below assume the two
        // agree. Types 2, 5 and 6 get no binding because h fixes their content.
        switch (h.f) {
            case 4 : {
                final ColorTextView v = (ColorTextView)h.a;
                // The title on the line after next is read back through v.chat, so it depends on
                // this assignment coming first.
                v.chat = chat;
                v.colorView.setColor(chat.getMemberCount());
                v.titleView.setText(v.chat.getTitle());
                break;
            }
            case 3 : {
                final TitleItem ti = (TitleItem)item;
                final TextHolder v = (TextHolder)h.a;
                v.setText(ti.text);
                break;
            }
            // Id rows pass only the long id to the TimestampView.
            case 1:
                final IdItem idItem = (IdItem)item;
                final TimestampView v = (TimestampView)h.a;
                v.setUserId(idItem.id);
                break;
        }
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        View cell = null;

        // Type 5 is a badge row with a fixed string and icon, 6 is a spacer of
        // Dimens.spacerHeight, and 2 is a divider of Dimens.dividerHeight. Any other type gets a
        // plain View, so a holder is still returned.
        switch (viewType) {
            case 5 : {
                final BadgeRowView row = new BadgeRowView(parent.getContext());
                row.setTitle(R.string.group_chat_left, R.drawable.ic_close);
                cell = row;
                break;
            }
            case 1 :
                cell = new TimestampView(parent.getContext());
                break;
            case 6 :
                final SpacerView spacer = new SpacerView(parent.getContext());
                spacer.setHeight(Dimens.spacerHeight);
                cell = spacer;
                break;
            case 3:
                cell = new TextHolder(parent.getContext());
                break;
            case 4:
                cell = new ColorTextView(parent.getContext());
                break;
            case 2:
                cell = new DividerView(parent.getContext(), Dimens.dividerHeight);
                break;
            default:
                cell = new View(parent.getContext());
                break;
        }

        // Every cell spans the parent's width and wraps its height.
        cell.setLayoutParams(new b.l.b.y.n(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        return new TappableRecyclerView.ItemHolder(cell);
    }

    /**
     * Base row holding only the type number that c returns; each subclass fixes its own type in
     * its constructor.
     */
    public static class RowItem {
        public final int type;

        public RowItem(int type) {
            this.type = type;
        }
    }

    /**
     * Row for one id, always type 1.
     */
    public static class IdItem extends RowItem {
        public final long id;

        public IdItem(long id) {
            super(1);
            this.id = id;
        }
    }

    /**
     * Title row carrying already formatted text, always type 3.
     */
    public static class TitleItem extends RowItem {
        public final String text;

        public TitleItem(String text) {
            super(3);
            this.text = text;
        }
    }
}
