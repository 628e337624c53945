package app.screens;

import android.view.View;
import android.widget.FrameLayout;

import com.tellaria.R;

import app.adapters.StickerAdapter;
import app.ui.base.BaseFragment;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;
import app.worker.SessionManager;

/**
 * The poses of the user's character: a grid of the user's sticker in every pose. A tap takes the
 * pose (AvatarClickListener); the stock poses that are sold need their "avatar<id>" tag first,
 * which the payment flow behind the prompt can add (DeleteAvatarTask checks again).
 */
public class FaceSelfieScreen extends BaseFragment {
    public static final int COLUMNS = 3;

    public final StickerAdapter adapter = new StickerAdapter();
    public TappableRecyclerView gridView;

    /** True when the user holds the pose avatarId (the session's "avatar<id>" tag). */
    public boolean hasAvatar(int avatarId) {
        return SessionManager.getInstance().hasTag("avatar" + avatarId);
    }

    @Override
    public View createContent() {
        FrameLayout layout = new com.widget.FrameLayout(context);

        gridView = new TappableRecyclerView(context);
        gridView.setGridLayout(COLUMNS);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AvatarClickListener(this));
        layout.addView(gridView, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));

        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.avatar_poses);
        topBar.listener = new ConfirmListener(this);
        topBar.hideActions();
        layout.addView(topBar, new com.widget.FrameLayout.LayoutParams(-1, -2));
        return layout;
    }

    @Override
    public String getScreenName() {
        return "FaceSelfieScreen";
    }
}
