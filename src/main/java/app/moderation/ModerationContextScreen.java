/*
 * Shows the chat history around one moderated item for one peer. F reads both ids from the
 * arguments and creates the message adapter. O posts a LoadHistoryTask when that adapter has no
 * messages, and onEvent fills the list or leaves once the matching HISTORY_LOADED arrives. An
 * ITEM_REMOVED for the same item also closes the screen.
 */
package app.moderation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;
import app.chat.ChatView;
import app.chat.MessageAdapter;
import app.controller.LoadHistoryTask;
import app.controller.ModerationController;

import java.util.List;

public class ModerationContextScreen extends ModerationPageBase implements EventBus.EventObserver {
    /**
     * Tab index that ModerationScreen falls back to when no tab position has been stored.
     */
    public static final int defaultTab = 0;

    public TopBar toolbar;
    public MessageAdapter adapter;
    public long peerId;
    public long contextId;

    @Override
    public void F(Bundle args) {
        super.F(args);
        this.peerId = this.arguments.getLong("peer_id");
        this.contextId = this.arguments.getLong("id");
        // The adapter is created here, so F has to run before O or createContent touch it.
        this.adapter = new MessageAdapter(this.peerId);
    }

    @Override
    public void Q() {
        super.Q();
        final EventBus bus = EventBus.getInstance();
        bus.register(this, EventBus.HISTORY_LOADED);
        bus.register(this, EventBus.ITEM_REMOVED);
    }

    @Override
    public void O() {
        super.O();
        // Loading only while the adapter is empty keeps a repeated O call from fetching the
        // history again.
        if (this.adapter.hasNoMessageItems()) {
            ModerationController.getInstance();
            ModerationController.moderationPrefs.post(new LoadHistoryTask(this.peerId, this.contextId));
        }
    }

    @Override
    public void S(View view, Bundle savedState) {
        super.S(view, savedState);
        EventBus bus = EventBus.getInstance();
        bus.register(this, EventBus.HISTORY_LOADED);
        bus.register(this, EventBus.ITEM_REMOVED);
    }

    @Override
    public void onEvent(int type, Object... args) {
        // Both ids must match: args[0] is compared with the peer id and args[1] with the item id,
        // so events for other contexts are skipped.
        if (type == EventBus.HISTORY_LOADED && ((Long) args[0]) == this.peerId && ((Long) args[1]) == this.contextId) {
            final List messages = (List) args[2];
            // An empty history shows a toast and closes the screen instead of leaving an empty
            // list.
            if (messages.size() == 0) {
                Toast.makeText(this.context, "Контекст пуст", 0).show();
                this.navigateBack();
            } else {
                this.toolbar.setTitle("Контекст");
                this.adapter.addMessages(messages);
                this.adapter.notifyDataSetChanged();
            }
        } else if (type == EventBus.ITEM_REMOVED && this.contextId == (Long) args[1]) {
            this.navigateBack();
        }
    }

    @Override
    public String getScreenName() {
        return "ModerationContextScreen";
    }

    @Override
    public View createContent() {
        FrameLayout layout = new com.widget.FrameLayout(this.context);

        toolbar = new TopBar(this.context);
        toolbar.setTitle("Загрузка...");
        toolbar.listener = new ContextRefreshListener(this);
        toolbar.hideActions();
        layout.addView(toolbar, new com.widget.FrameLayout.LayoutParams(-1, -2));

        TappableRecyclerView recyclerView = new ChatView(this.context, this.peerId);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setOnItemClickListener(new ContextItemClickListener(this));

        int sidePadding = Dimens.margin;
        // The top offset puts the chat list below the status bar and the top bar, with
        // Dimens.margin on the left and right.
        int padding = TopBar.BAR_HEIGHT + Dimens.statusBarHeight();
        layout.addView(recyclerView, new com.widget.FrameLayout.LayoutParams(-1, -1, sidePadding, padding, sidePadding, 0));

        return layout;
    }
}
