/*
 * Shows a group chat's member list under a title bar that carries the group name. F() decodes the
 * group from the "data" byte array in the arguments, and it must run before createContent reads
 * groupInfo. While this screen is registered with EventBus, a rename of this chat updates the
 * title.
 */
package app.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.nio.ByteBuffer;
import java.util.Objects;

import app.adapters.MixedListAdapter;
import app.chat.items.ChatListItem;
import app.core.AppUtils;
import app.core.EventBus;
import app.ui.base.BaseFragment;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;

public class ChatGroupScreen extends BaseFragment implements EventBus.EventObserver {
    public TopBar titleBar;
    public MixedListAdapter memberAdapter;

    public ChatListItem groupInfo = null;

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        // Decodes only while groupInfo is still null, so an instance that already holds a group
        // keeps it. Missing arguments make requireNonNull throw.
        if (groupInfo == null) {
            int size = ChatListItem.SPACING;
            Bundle arguments = this.arguments;
            Objects.requireNonNull(arguments);
            ByteBuffer buf = ByteBuffer.wrap(arguments.getByteArray("data"));
            groupInfo = new ChatListItem(buf);

        }
    }

    @Override
    public View createContent() {
        FrameLayout mainView = new com.widget.FrameLayout(context);

        titleBar = new TopBar(context);
        titleBar.setTitle(AppUtils.toStringSafe(groupInfo.getTitle()));
        titleBar.listener = new ScreenToggleCallback(this);
        titleBar.hideActions();
        mainView.addView(titleBar, new com.widget.FrameLayout.LayoutParams(-1, -2));

        TappableRecyclerView recyclerView = new TappableRecyclerView(context);
        recyclerView.useLinearLayout(LinearLayout.VERTICAL, false);
        recyclerView.setAdapter(memberAdapter = new MixedListAdapter(groupInfo));
        recyclerView.setOnItemClickListener(new SearchResultClickListener(this));
        // TopBar.getTotalHeight() places the list below the title bar.
        mainView.addView(recyclerView, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.getTotalHeight(), 0, 0));

        return mainView;
    }

    @Override
    public void onContentReady() {
        // Registering here and unregistering in onPostStart bound the period in which onEvent can
        // fire.
        EventBus.getInstance().register(this, EventBus.chatNameChanged);
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.chatNameChanged);
    }

    @Override
    public String getScreenName() {
        return "ChatGroupScreen";
    }

    @Override
    public void onEvent(int id, Object... data) {
        if (id == EventBus.chatNameChanged) {
            if (groupInfo.getId() == (Long) data[0]) {
                String name = (String) data[1];
                if (TextUtils.isEmpty(name)) {
                    titleBar.setTitle(groupInfo.getTitle().toString());
                } else {
                    titleBar.setTitle(name);
                }
            }
        }
    }
}
