package app.ui.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FeedAdapter;
import app.chat.items.Post;
import app.ui.cards.TabBar;

/** Steps the feed tests share: opening the feed tab as a tap on the tab bar does, finding views. */
public final class FeedSteps {
    private FeedSteps() {
    }

    /** Taps the feed tab (index 0) of the main screen and lets the feed load. */
    public static HomeScreen openFeed(AppRule app) throws InterruptedException {
        StartActivity activity = app.controller.get();
        find(activity.getWindow().getDecorView(), TabBar.class).setActiveIndex(0);
        app.idle();
        MainFragment main = (MainFragment) activity.mainFragment;
        return (HomeScreen) main.tabAdapter.getPage(main.viewPager, 0);
    }

    /** The posts the adapter lists, in order. */
    public static List<Post> posts(FeedAdapter adapter) {
        List<Post> out = new ArrayList<>();
        for (FeedAdapter.FeedItem item : adapter.items) {
            if (item instanceof FeedAdapter.PostItem) out.add(((FeedAdapter.PostItem) item).post);
        }
        return out;
    }

    /** The position of the first post whose text is text, or -1. */
    public static int positionOf(FeedAdapter adapter, String text) {
        for (int i = 0; i < adapter.items.size(); i++) {
            FeedAdapter.FeedItem item = adapter.items.get(i);
            if (item instanceof FeedAdapter.PostItem && text.equals(((FeedAdapter.PostItem) item).post.getDisplayName())) return i;
        }
        return -1;
    }

    /** Taps row position of a list through the item listener the list holds, as a tap does. */
    public static void tap(app.ui.cards.TappableRecyclerView list, int position) {
        list.onItemClickListener.onItemClick(list.getLayoutManager().findViewByPosition(position), position);
    }

    /** Long-presses row position of a list through the long-click listener the list holds. */
    public static boolean longPress(app.ui.cards.TappableRecyclerView list, int position) {
        return list.onItemLongClickListener.onItemLongClick(list.getLayoutManager().findViewByPosition(position), position);
    }

    /** The texts of the comments a feed adapter lists (comment table field 4), in order. */
    public static List<String> comments(FeedAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (FeedAdapter.FeedItem item : adapter.items) {
            if (item instanceof FeedAdapter.ReviewItem) {
                app.chat.data.Range comment = ((FeedAdapter.ReviewItem) item).review;
                int o = comment.offset(12);
                out.add(o != 0 ? comment.string(o + comment.pos) : null);
            }
        }
        return out;
    }

    /** The screen on top of the activity's stack. */
    public static app.ui.base.BaseFragment top(AppRule app) {
        List<java.lang.ref.WeakReference<app.ui.base.BaseFragment>> stack = app.controller.get().fragmentStack;
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The shown TextView under view that reads text, or null. */
    public static android.widget.TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Field 0 (a long) of a FlatBuffers answer the server gave, such as a new post's id. */
    public static long rootLong(byte[] answer) {
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(answer).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int table = bb.getInt(0);
        int vtable = table - bb.getInt(table);
        int field = bb.getShort(vtable) > 4 ? bb.getShort(vtable + 4) : 0;
        return field == 0 ? 0L : bb.getLong(table + field);
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
