/*
 * Lets a moderator edit another moderator's permission scope, a bit set of flags 1, 2, 4, 8, 16
 * and 32, each shown as a toggle. The edited moderator comes from the "moder" argument and is
 * cached on first use. Which toggles appear depends on the current permissions: the first three on
 * DataLoader's can checks, the last three on DataLoader's currentModer holding that same flag.
 * Saving is handed to ApplyFilterClickListener. The outcome arrives as a MODER_UPDATED event
 * carrying the moderator id and a success flag.
 */
package admin.screens;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.FormLayout;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.NoOverlayScrollView;
import app.ui.cards.TopBar;
import app.controller.UserDatabase;
import app.data.admin.DataLoader;
import app.header.VerifiedToggle;
import app.comment.Comment;

import java.util.Objects;

public class AdminScopeScreen extends AdminModerBaseScreen implements EventBus.EventObserver {
    public static int defaultIndex;
    /**
     * Cached moderator being edited; read it through getModerator, which loads it lazily.
     */
    public Comment moder;

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.MODER_UPDATED);
    }

    public final Comment getModerator() {
        // Loaded on the first call only; with no arguments Bundle, requireNonNull throws
        // NullPointerException, so the screen must be created with a "moder" parcelable.
        if (moder == null)
            moder = Objects.requireNonNull(arguments).getParcelable("moder");
        return moder;
    }

    @Override
    public void onEvent(int message, Object... args) {
        if (message == EventBus.MODER_UPDATED)
            if ((Long) args[0] == getModerator().id)
                if (!(Boolean) args[1])
                    Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                else
                    navigateBack();
    }

    @Override
    public View createContent() {
        Context context = this.context;

        FrameLayout layout = new com.widget.FrameLayout(context);

        TopBar toolbar = new TopBar(this.context);
        toolbar.listener = new ToolbarActionListener(this);
        toolbar.setTitle(UserDatabase.getInstance().getUserOrPlaceholder(getModerator().id).getName());
        toolbar.hideActions();
        layout.addView(toolbar, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        ScrollView view = new NoOverlayScrollView(this.context);
        LinearLayout form = new FormLayout(this.context);
        form.setOrientation(LinearLayout.VERTICAL);

        // Each toggle starts from the edited moderator's bit and gets its own listener for that
        // bit. For example, scope 5 (1 plus 4) checks the first and third toggles and leaves the
        // second off.
        if (DataLoader.getInstance().canModeratePosts()) {
            VerifiedToggle toggle = new VerifiedToggle(context);
            toggle.setTitle(R.string.admin_post_moderation);
            toggle.setChecked(AppUtils.hasFlag(getModerator().scope, 1));
            toggle.setOnCheckedChangeListener(new FilterFlag1Listener(this));
            form.addView(toggle, new FormLayout.LayoutParams(-1, -2));
        }

        if (DataLoader.getInstance().canEditPosts()) {
            VerifiedToggle toggle = new VerifiedToggle(context);
            toggle.setTitle(R.string.admin_post_edit);
            toggle.setChecked(AppUtils.hasFlag(getModerator().scope, 2));
            toggle.setOnCheckedChangeListener(new FilterFlag2Listener(this));
            form.addView(toggle, new FormLayout.LayoutParams(-1, -2));
        }

        if (DataLoader.getInstance().canBlockUsers()) {
            VerifiedToggle toggle = new VerifiedToggle(context);
            toggle.setTitle(R.string.admin_block_user);
            toggle.setChecked(AppUtils.hasFlag(getModerator().scope, 4));
            toggle.setOnCheckedChangeListener(new FilterFlag4Listener(this));
            form.addView(toggle, new FormLayout.LayoutParams(-1, -2));
        }

        // Flags 8, 16 and 32 can only be granted by a currentModer that holds the same flag; with
        // no currentModer these toggles are not built at all.
        if (DataLoader.getInstance().currentModer != null
                && AppUtils.hasFlag(DataLoader.getInstance().currentModer.scope, 8)) {
            VerifiedToggle toggle = new VerifiedToggle(context);
            toggle.setTitle(R.string.admin_edit_user);
            toggle.setChecked(AppUtils.hasFlag(getModerator().scope, 8));
            toggle.setOnCheckedChangeListener(new FilterFlag8Listener(this));
            form.addView(toggle, new FormLayout.LayoutParams(-1, -2));
        }

        if (DataLoader.getInstance().currentModer != null
                && AppUtils.hasFlag(DataLoader.getInstance().currentModer.scope, 16)) {
            VerifiedToggle toggle = new VerifiedToggle(context);
            toggle.setTitle(R.string.admin_view_context);
            toggle.setChecked(AppUtils.hasFlag(getModerator().scope, 16));
            toggle.setOnCheckedChangeListener(new FilterFlag16Listener(this));
            form.addView(toggle, new FormLayout.LayoutParams(-1, -2));
        }

        if (DataLoader.getInstance().currentModer != null
                && AppUtils.hasFlag(DataLoader.getInstance().currentModer.scope, 32)) {
            VerifiedToggle toggle = new VerifiedToggle(context);
            toggle.setTitle(R.string.admin_add_new_moder);
            toggle.setChecked(AppUtils.hasFlag(getModerator().scope, 32));
            toggle.setOnCheckedChangeListener(new FilterFlag32Listener(this));
            form.addView(toggle, new FormLayout.LayoutParams(-1, -2));
        }

        view.addView(form, new com.widget.FrameLayout.LayoutParams(-1, -1));
        // The form starts below the status bar plus the top bar; the save button is laid over the
        // bottom edge of the same frame.
        layout.addView(view, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, Dimens.statusBarHeight() + TopBar.BAR_HEIGHT, 0, 0));

        LoadingDotsView button = new LoadingDotsView(this.context);
        button.setText(R.string.save);
        button.setOnClickListener(new ApplyFilterClickListener(this));
        layout.addView(button, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return layout;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.MODER_UPDATED);
    }

    @Override
    public String getScreenName() {
        return "AdminScopeScreen";
    }
}
