package app.adapters;

import android.view.ViewGroup;

import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.ui.cards.StickerView;
import app.ui.cards.TappableRecyclerView;
import app.worker.SessionManager;

import java.util.Arrays;

/**
 * RecyclerView adapter for the sticker picker grid.
 *
 * <p>Slot IDs listed in {@link #stickerIds} are dimmed when the current user
 * does not hold the matching {@code avatar<id>} tag.</p>
 */
public class StickerAdapter extends b.l.b.y.e_2 {

    /** IDs of stickers that require the {@code avatar<id>} tag. */
    public static int[] stickerIds = new int[]{3, 7, 10, 15};

    /** Ordered slot IDs to render. */
    public final int[] items = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
            17, 18, 19, 20, 21, 26, 27, 29
    };

    public StickerAdapter() {
        super();
        this.j(true);
    }

    // ─── Adapter overrides ───────────────────────────────────────────────

    @Override
    public int a() {
        return this.items.length;
    }

    @Override
    public long b(int position) {
        // Returns the slot id itself. For example, position 16 yields 17, because 16 is absent
        // from items.
        return (long) this.items[position];
    }

    // ─── Binding ─────────────────────────────────────────────────────────

    @Override
    public void g(b.l.b.y.a0 holder, int position) {
        TappableRecyclerView.ItemHolder itemHolder =
                (TappableRecyclerView.ItemHolder) holder;
        int stickerId = this.items[position];
        StickerView stickerView = (StickerView) itemHolder.a;

        // Determine whether this sticker slot is tag-gated
        boolean isLocked = Arrays.binarySearch(stickerIds, stickerId) >= 0;

        // The binarySearch above only works while stickerIds stays sorted ascending. A gated id
        // such as 7 is dimmed to 0.2 unless the user holds the tag avatar7.
        if (isLocked && !SessionManager.getInstance().hasTag("avatar" + stickerId)) {
            stickerView.setAlpha(0.2f);
        } else {
            // Alpha is set on both branches so a reused view never keeps an earlier dim.
            stickerView.setAlpha(1.0f);
        }

        // Fetch the current user profile to read the sticker code
        Profile myProfile = UserDatabase.getInstance().getUserOrPlaceholder(
                SessionManager.getInstance().userId);

        stickerView.setSticker(myProfile.getPrefixedCode(stickerId));

        // Check if this sticker is currently the active one
        String code = myProfile.getCode();
        int activeId = 0;
        if (code.startsWith("s")) {
            // The active id comes from the first semicolon-separated part with every s removed.
            // For example, s12;x gives 12. A code not starting with s leaves 0, which marks slot 0
            // selected.
            activeId = AppUtils.parseInt(code.split(";")[0].replace("s", ""));
        }
        stickerView.setSelected(stickerId == activeId);
        // The profile is looked up on every bind, so the selection and colour follow the current
        // user.
        stickerView.setColor(myProfile.getColor());
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        StickerView stickerView = new StickerView(parent.getContext());
        stickerView.setLayoutParams(
                new b.l.b.y.n(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        return new TappableRecyclerView.ItemHolder(stickerView);
    }

    // ─── Public helpers ──────────────────────────────────────────────────

    /**
     * Returns the prefixed sticker code for the item at {@code position}.
     *
     * @param position zero-based list position
     */
    public String getStickerPath(int position) {
        // Reads the current user's profile on every call, not a cached one.
        Profile myProfile = UserDatabase.getInstance().getUserOrPlaceholder(
                SessionManager.getInstance().userId);
        return myProfile.getPrefixedCode(this.items[position]);
    }
}
