/*
 * Chat settings screen for one peer that shows five switches, each tied to one bit of an int
 * privacy mask (1, 2, 4, 16, 32). The mask arrives through newInstance or the fragment arguments,
 * and -999 is the sentinel for unknown. When the mask is unknown, onContentReady asks ChatManager
 * to fetch it with a StickerResultListener; when it is known, bindToggles syncs the switches and
 * attaches per-bit listeners that call updateFlag. On back navigation, a known mask is posted to
 * ChatManager's queue as a PrivacyUpdate.
 */
package app.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tellaria.R;

import app.core.AppUtils;
import app.header.VerifiedToggle;
import app.chat.ChatManager;
import app.messaging.PrivacyUpdate;
import app.ui.base.BaseFragment;
import app.ui.cards.FormLayout;
import app.ui.cards.TopBar;

public class ChatSettingsScreen extends BaseFragment {
    public VerifiedToggle notificationToggle;
    public VerifiedToggle screenshotToggle;
    public VerifiedToggle saveImageToggle;
    public VerifiedToggle typingToggle;
    public VerifiedToggle onlineToggle;
    public long peerId;
    public int privacy;

    public ChatSettingsScreen()
    {
        peerId = 0L;
        // -999 marks a mask that is not yet known; onContentReady, F and navigateBack all test for
        // this value.
        privacy = -999;
    }

    /**
     * Stores the values both in fields and in the arguments Bundle, so F can restore them when a
     * recreated fragment starts with the defaults from the no-argument constructor.
     */
    public static ChatSettingsScreen newInstance(long peerId, int privacy)
    {
        Bundle args = new Bundle();
        args.putLong("peer_id", peerId);
        args.putInt("privacy", privacy);

        ChatSettingsScreen fragment = new ChatSettingsScreen();
        fragment.peerId = peerId;
        fragment.privacy = privacy;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onContentReady()
    {
        if (privacy == -999)
        {
            // Mask unknown: no switch listeners are attached here, so toggling the switches does
            // not change privacy until bindToggles runs.
            ChatManager.getInstance().fetch(peerId, new StickerResultListener(this));
        }
        else
        {
            bindToggles();
        }
    }

    @Override
    public void F(Bundle savedInstanceState)
    {
        super.F(savedInstanceState);

        // A peerId of zero or less counts as unset, and only then is it read from the arguments.
        if (0L >= peerId)
        {
            peerId = arguments.getLong("peer_id");
        }

        if (privacy == -999)
        {
            // Falls back to the -999 sentinel when the key is absent.
            privacy = arguments.getInt("privacy", -999);
        }

        b.e.b.b_2.Z(getStartActivity());
    }

    /**
     * Adds one switch that fills the form's width with wrap-content height and returns it, so
     * createContent can keep a reference to it.
     */
    public final VerifiedToggle addToggle(final int titleId, final boolean value, FormLayout parent)
    {
        VerifiedToggle view = new VerifiedToggle(this.context);
        view.setTitle(titleId);
        view.setChecked(value);
        parent.addView(view, new FormLayout.LayoutParams(-1, -2));
        return view;
    }

    public final void bindToggles()
    {
        notificationToggle.setChecked(AppUtils.hasFlag(privacy, 1));
        notificationToggle.setOnCheckedChangeListener(new FirstSwitchListener(this));

        screenshotToggle.setChecked(AppUtils.hasFlag(privacy, 2));
        screenshotToggle.setOnCheckedChangeListener(new SwitchCheckedListener(this));

        saveImageToggle.setChecked(AppUtils.hasFlag(privacy, 4));
        saveImageToggle.setOnCheckedChangeListener(new SecondSwitchListener(this));

        typingToggle.setChecked(AppUtils.hasFlag(privacy, 16));
        typingToggle.setOnCheckedChangeListener(new TypingNotificationListener(this));

        onlineToggle.setChecked(AppUtils.hasFlag(privacy, 32));
        onlineToggle.setOnCheckedChangeListener(new OnlineNotificationListener(this));
    }

    /**
     * Adds or subtracts a one-bit flag only when its bit disagrees with the wanted state, so
     * repeated calls change nothing. For example, privacy 5 (bits 1 and 4) with checked true and
     * flag 16 becomes 21, and a second identical call leaves 21. Plain addition and subtraction
     * match a bitwise set or clear only because of this check and because each caller passes a
     * single bit.
     */
    public void updateFlag(final boolean checked, final int flag)
    {
        if (checked)
        {
            if (!AppUtils.hasFlag(privacy, flag))
            {
                privacy += flag;
            }
        }
        else
        {
            if (AppUtils.hasFlag(privacy, flag))
            {
                privacy -= flag;
            }
        }
    }

    @Override
    public void navigateBack()
    {
        // Nothing is sent while the mask still holds the -999 sentinel.
        if (privacy != -999)
        {
            ChatManager manager = ChatManager.getInstance();
            manager.queue.post(new PrivacyUpdate(manager, peerId, privacy));
        }

        super.navigateBack();
    }

    @Override
    public View createContent()
    {
        com.widget.FrameLayout contentView = new com.widget.FrameLayout(this.context);

        TopBar topBar = new TopBar(this.context);
        topBar.setTitle(R.string.chat_setting);
        topBar.listener = new ChatSettingsTopBarListener(this);
        topBar.hideActions();

        contentView.addView(topBar, new com.widget.FrameLayout.LayoutParams(-1, -2));

        FormLayout formLayout = new FormLayout(this.context);
        formLayout.setOrientation(LinearLayout.VERTICAL);

        // Initial states come from the current mask. No listeners are attached here; bindToggles
        // sets the states again and adds them.
        notificationToggle = addToggle(R.string.privacy_disable_notification, AppUtils.hasFlag(privacy, 1), formLayout);
        screenshotToggle = addToggle(R.string.privacy_disable_screenshot, AppUtils.hasFlag(privacy, 2), formLayout);
        saveImageToggle = addToggle(R.string.privacy_disable_save_image, AppUtils.hasFlag(privacy, 4), formLayout);
        typingToggle = addToggle(R.string.privacy_typing_notification, AppUtils.hasFlag(privacy, 16), formLayout);
        onlineToggle = addToggle(R.string.privacy_online_notification, AppUtils.hasFlag(privacy, 32), formLayout);

        contentView.addView(formLayout, new FormLayout.LayoutParams(-1, -2, 0, TopBar.getTotalHeight(), 0, 0));
        return contentView;
    }

    @Override
    public String getScreenName()
	{
        return "ChatSettingsScreen";
    }
}
