/*
 * Shows one conversation: it resolves the chat from arguments or ChatManager, builds a header, a
 * message list and a state-dependent footer, and routes bus events into the list. F runs first and
 * sets chat, peerId and peerInfo. createContent and its helpers updateHeader and setupFooter
 * dereference chat, so they depend on that state being present. onContentReady registers for
 * events and onPostStart unregisters the same set; in between, onEvent filters by peerId and feeds
 * handleMessage, which serializes appends through the list's SerialQueue. Closing and reopening
 * the chat flips isChatClosed and rebuilds the footer. A hold on the voice button posts a delayed
 * record start, and AUDIO_DONE or AUDIO_CANCELLED ends it through updateVoiceOverlay.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.KeyboardListener;
import app.core.LooperThread;
import app.core.ObjectStore;
import app.SerialQueue;
import app.core.SoundPlayer;
import app.core.VideoPlayer;
import app.ui.cards.BlurView;
import app.ui.cards.ChatHeaderView;
import app.ui.cards.CounterEditText;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.HideOnAnimationEnd;
import app.ui.cards.OutlineView;
import app.ui.cards.SlideUpdateListener;
import app.ui.cards.TopBar;
import app.ui.cards.VoiceRecordView;
import app.chat.list.AppendMessageTask;
import app.chat.ChatView;
import app.chat.CrashDbWriter;
import app.chat.MessageAdapter;
import app.chat.MessageGapFiller;
import app.chat.list.MessageInput;
import app.chat.message.ChatMessage;
import app.chat.send.SendTask;
import app.chat.ChatManager;
import app.chat.store.SecondChanceTask;
import core.media.recording.VoiceRecorder;
import app.controller.AppSettings;
import app.controller.PremiumController;
import app.controller.ScreenTracker;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.ui.dialog.ActionMenu;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.FlashDialog;
import app.ui.dialog.ReportDialog;
import app.ui.dialog.PhotoPickerScreen;
import app.ui.dialog.ShowAnimationRunnable;
import app.ui.dialog.SlidingDialog;
import app.ui.dialog.VulgarQuizDialog;
import app.drawables.CameraIconDrawable;
import app.drawables.SelectionRingDrawable;
import app.drawables.ToggleDrawable;
import app.drawables.WallpaperDrawable;
import app.emoji.EmojiHelper;
import app.events.ChatAction;
import app.events.ChatEventLogger;
import app.gallery.MediaLoader;
import app.gesture.VoiceGesture;
import app.header.SpacerView;
import app.chat.items.ChatListItem;
import app.chat.items.Profile;
import app.chat.data.MemberStatus;
import app.chat.data.Session;
import app.ui.base.BaseFragment;
import app.sticker.StickerRenderer;
import app.util.Helpers;
import app.worker.SessionManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives bus events through onEvent only for the types registered in onContentReady. onPostStart
 * must remove those same registrations, so the two lists have to stay in step.
 */
public class ChatScreen extends BaseFragment implements EventBus.EventObserver {
    /**
     * Set in the static block from Dimens.bottomMargin. It is the footer's bottom margin and part
     * of the list's bottom padding, so the last message stays clear of the footer.
     */
    public static final int TOOLBAR_PADDING;
    // permission request ids
    public static final int CAMERA_BUTTON_ID;
    /**
     * These ids, together with CAMERA_BUTTON_ID, are passed to requestPermissionsCompat as request
     * codes and compared again in onPermissionResult.
     */
    public static final int VOICE_BUTTON_ID;
    public static final int STORY_BUTTON_ID;

    static {
        final AtomicInteger atomicInteger = b.e.i.j.a;
        // Each generateViewId call returns a new id, so the three request codes never collide with
        // each other.
        CAMERA_BUTTON_ID = View.generateViewId();
        VOICE_BUTTON_ID = View.generateViewId();
        STORY_BUTTON_ID = View.generateViewId();
        TOOLBAR_PADDING = Dimens.bottomMargin;
    }

    /**
     * Passed to the input field's layout params in showInputFooter, where it offsets the field
     * from the footer's edge.
     */
    public static final int INPUT_PADDING = Dimens.inputOffset + ToggleDrawable.thumbPadding;
    public static final int BOTTOM_PADDING = Dimens.gap;

    /**
     * One shared instance drives every empty/non-empty fade of the footer.
     */
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Background of the attach button, wrapped in a ripple in showInputFooter.
     */
    public final CameraIconDrawable attachBackground = new CameraIconDrawable();
    /**
     * Background of the voice button. selectIcon switches it between voice and video mode, and its
     * checked flag follows whether the input holds text.
     */
    public final ToggleDrawable inputState = new ToggleDrawable();
    /**
     * Footer background. Its selected flag mirrors "input not empty" and is compared in
     * onTextEdited, so the fade runs only on a change.
     */
    public final SelectionRingDrawable inputBackground = new SelectionRingDrawable();
    /**
     * Id of the open chat, used to filter nearly every event. 0 means unset, in which case F reads
     * it from the "peer_id" argument.
     */
    public long peerId;
    /**
     * Taken from chat.isChannel() in F and cleared by restartChat. It selects the hide/accept
     * footer, but only when the chat is also not closed.
     */
    public boolean isChannel;
    public Profile peerInfo;
    public ChatListItem chat;
    public ConfirmDialog recordScreen;
    public ActionMenu optionsMenu;
    public ActionMenu messageMenu;
    public ChatHeaderView headerView;
    public MessageInput inputField;
    public FrameLayout footerLayout;
    public ChatView chatList;
    public ValueAnimator fadeAnimator;
    /**
     * Newest known message id, seeded in F and advanced by handleMessage. The gap filler requests
     * messages after this id.
     */
    public long lastMessageId;
    /**
     * When true, new-message and removal events are ignored, and the footer shows the blocked or
     * group buttons instead of the input. leaveChat sets it and restartChat clears it.
     */
    public boolean isChatClosed;
    public OutlineView attachButton;
    public OutlineView voiceButton;
    /**
     * Time of the first edit since the last send, with 0 meaning none yet. sendTextMessage
     * subtracts it to get the typing duration it reports.
     */
    public long typingStartTime;
    /**
     * Set by a paste, passed along with the next sent text, then reset.
     */
    public boolean typingPending;
    /**
     * Read from the "keyboard" argument. createContent schedules RefreshRunnable on the input
     * field when it is true.
     */
    public boolean isKeyboardVisible;
    public KeyboardFrameLayout rootLayout;
    public FlashDialog inputDialog;
    public VulgarQuizDialog slidingDialog;

    /**
     * The RecordStartRunnable posted on ACTION_DOWN. ACTION_UP treats a non-null value as a tap,
     * and updateVoiceOverlay removes and nulls it so a finished hold cannot start again.
     */
    public Runnable pendingLongPress = null;
    /**
     * Result of the last updateVoiceOverlay call (alpha above 0.45). AUDIO_DONE sends the
     * recording only when this is false.
     */
    public boolean isVoiceCancelled = false;
    /**
     * When true, updateVoiceOverlay defers the close until the overlay's show animation has ended.
     * It is reset to false on every update.
     */
    public boolean overlayDismissed = false;
    public VoiceRecordView voiceOverlay;
    public FrameLayout contentLayout;
    public ReportDialog pendingMessage = null;
    public float touchStartY = 0.0f;

    public Boolean pendingResult = null;

    /**
     * Fed every single-pointer touch on the voice button while the input is empty; it reports
     * horizontal slides and the final release.
     */
    public final VoiceGesture voiceGesture = new VoiceGesture(new VoiceGesture.GestureCallback() {
        @Override
        public void onSlide(float fraction) {
            // The badge follows the finger; the close slides it away or back to 0.
            voiceOverlay.iconView.setTranslationX(-fraction * VoiceGesture.CANCEL_DISTANCE);
        }

        @Override
        public void onRelease(boolean slidAway) {
            // A slid-away release passes 1.0, which is above updateVoiceOverlay's 0.45 threshold
            // and so counts as cancelled; a normal release passes 0.0 and keeps the recording.
            updateVoiceOverlay(slidAway ? 1.0f : 0.0f);
        }
    });
    /**
     * From the "anim" argument, default true. shouldAnimateIn requires both this and the base
     * class to agree.
     */
    public boolean animateEnter = true;

    /**
     * Packs the flags and peer id into arguments and serializes the chat, so F can rebuild it if
     * the fragment is recreated. The chat object is also assigned directly, which lets F skip
     * deserialization on first creation.
     */
    public static ChatScreen newInstance(boolean keyboard, boolean anim, long peer, ChatListItem item) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("keyboard", keyboard);
        bundle.putBoolean("anim", anim);
        bundle.putLong("peer_id", peer);
        final ChatScreen screen = new ChatScreen();
        if (anim) {
            screen.deferShow = true;
        }
        if (item != null) {
            screen.chat = item;
            bundle.putByteArray("chat", item.serialize());
        }
        // For special chats, member profiles are fetched on the database's sync queue so later
        // getUserOrPlaceholder calls, such as the header avatars, can find them.
        if (item != null && item.isSpecial()) {
            final UserDatabase db = UserDatabase.getInstance();
            final List<Long> members = item.getIdList();
            db.syncQueue.post(() -> db.fetchUsers(members));
        }
        screen.setArguments(bundle);
        return screen;
    }

    /**
     * Dispatches on the request code. Storage granted continues into pickImage, and camera plus
     * audio granted continues into startVideoCapture. For the voice code only a denial is handled;
     * a grant starts nothing here.
     */
    @Override
    public void onPermissionResult(final int permissionId) {
        if(permissionId == CAMERA_BUTTON_ID) {
            if(!hasPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                DialogBuilder.showPermissionDenied(context, R.drawable.ic_camera);
            } else {
                pickImage();
            }
        } else if(permissionId == VOICE_BUTTON_ID) {
            if(!hasPermissions("android.permission.RECORD_AUDIO")) {
                DialogBuilder.showPermissionDenied(context, R.drawable.ic_voice);
            }
        } else if(permissionId == STORY_BUTTON_ID) {
            if(hasPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
                startVideoCapture();
            } else {
                DialogBuilder.showPermissionDenied(context, R.drawable.ic_story);
            }
        }
    }

    /**
     * Marks this peer as active in ChatManager, subscribes to nine event types, and adds chat
     * updates for special chats. It then asks for any messages missing after lastMessageId.
     */
    @Override
    public void onContentReady() {
        ScreenTracker.onChatOpened();
        ChatManager.getInstance().activePeerId = peerId;
        EventBus.getInstance().register(this, EventBus.EVENT_DEFAULT);
        EventBus.getInstance().register(this, EventBus.EVENT_MESSAGE_ADDED);
        EventBus.getInstance().register(this, EventBus.EVENT_CHAT_REMOVED);
        EventBus.getInstance().register(this, EventBus.EVENT_TYPING_STOP);
        EventBus.getInstance().register(this, EventBus.AUDIO_DONE);
        EventBus.getInstance().register(this, EventBus.AUDIO_CANCELLED);
        EventBus.getInstance().register(this, EventBus.EVENT_READ_RECEIPT);
        EventBus.getInstance().register(this, EventBus.EVENT_ACTIVITY_CHANGED);
        EventBus.getInstance().register(this, EventBus.EVENT_MESSAGE_UPDATED);
        // onPostStart tests the same condition before unregistering, so registration and removal
        // pair up as long as isSpecial stays the same.
        if (chat.isSpecial()) {
            EventBus.getInstance().register(this, EventBus.EVENT_CHAT_UPDATED);
        }

        MessageGapFiller.getInstance().scheduleGapFill(peerId, lastMessageId);
    }

    /**
     * Resolves the chat in this order: the instance set by newInstance, the serialized "chat"
     * bytes, then ChatManager.findChat. If all three fail, it schedules navigateBack and returns
     * before lastMessageId, the flags and peerInfo are set.
     */
    @Override
    public void F(final Bundle savedInstanceState) {
        super.F(savedInstanceState);
        // Sets the voice button's icon from the stored mode before any view exists.
        inputState.selectIcon(isRecordVoiceEnabled());
        if (this.arguments != null) {
            // A peerId already assigned on the instance wins over the argument.
            if (this.peerId == 0L) {
                this.peerId = this.arguments.getLong("peer_id");
            }
            this.isKeyboardVisible = this.arguments.getBoolean("keyboard");
            this.animateEnter = this.arguments.getBoolean("anim", true);
            if (this.chat == null) {
                // Corrupt or unreadable bytes are swallowed, so the code falls through to the
                // ChatManager lookup.
                try {
                    final byte[] bb = this.arguments.getByteArray("chat");
                    if (bb != null && bb.length > 0) {
                        this.chat = new ChatListItem(ByteBuffer.wrap(bb));
                    }
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
        if (this.chat == null) {
            this.chat = ChatManager.getInstance().findChat(this.peerId);
        }

        if (chat == null) {
            // Navigation is posted 250 ms later instead of running now, and the early return skips
            // the remaining setup.
            Application.postDelayed(this::navigateBack, 250L);
            return;
        }

        // Seeds lastMessageId from the chat's stored info so the gap fill in onContentReady has a
        // starting point.
        this.lastMessageId = this.chat.getChatInfo().messageId;
        this.isChatClosed = this.chat.isBroadcast();
        this.isChannel = this.chat.isChannel();

        if (this.peerInfo == null) {
            this.peerInfo = UserDatabase.getInstance().getUserOrPlaceholder(this.peerId);
        }
    }

    /**
     * Stops audio and releases video, then calls a0 on the input field. For non-moderators it
     * hides the whole root and clears FLAG_SECURE; O restores both.
     */
    @Override
    public void M() {
        final ConfirmDialog recordScreen = this.recordScreen;
        SoundPlayer.getInstance().stop();
        VideoPlayer.getInstance().release(true);
        b.e.b.b_2.a0(this.inputField);

        if (!SessionManager.getInstance().moderator) {
            rootLayout.setVisibility(View.GONE);
            final Window window = this.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        super.M();
    }

    /**
     * If the keyboard layout reports the keyboard as shown, it tells the input field before
     * super.O. It then schedules the delayed PendingSendTask and may ask for an app review when
     * canShowRating holds and the peer's gender code is 2.
     */
    @Override
    public void O() {
        if (this.rootLayout != null) {
            final CounterEditText inputField = this.inputField;
            if (inputField != null && this.rootLayout.keyboardVisible) {
                inputField.setKeyboardVisible(true);
            }
        }
        super.O();
        this.scrollToBottomDelayed();
        final Profile peer = UserDatabase.getInstance().getUserOrPlaceholder(this.peerId);
        if (this.canShowRating() && peer.getGender() == 2) {
            this.requestAppReview();
        }
        // block screenshots unless the user is a moderator
        if (!SessionManager.getInstance().moderator) {
            // Undoes the hiding done in M, so the content reappears together with the secure flag.
            rootLayout.setVisibility(View.VISIBLE);
            final Window window = this.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * leaveChat runs first so the footer and menus close, then ChatManager reloads the peer before
     * the screen is left.
     */
    public final void reloadChat() {
        this.leaveChat();
        ChatManager.getInstance().reloadPeer(this.peerId, this.isChannel);
        this.navigateBack();
    }

    /**
     * Clears the footer and rebuilds it. Special chats switch on kind: 1 gives a join button, 2
     * gives the input, 4 gives a back button, and any other kind is only logged. Other chats get
     * the blocked row if closed, the hide/accept row if a channel, and otherwise the input.
     */
    public final void setupFooter() {
        // Pivot at the top-left corner, so any scaling of the footer is anchored there.
        this.footerLayout.setPivotY(0.0f);
        this.footerLayout.setPivotX(0.0f);
        this.footerLayout.removeAllViews();

        if (this.chat.isSpecial()) {
            switch (this.chat.getKind()) {
                case 1: {
                    this.showGroupFooter(false);
                    break;
                }
                case 2: {
                    this.showInputFooter();
                    break;
                }
                case 4:
                    this.showGroupFooter(true);
                    break;
                // No footer is built in this branch, so the footer stays empty after
                // removeAllViews. The log uses kind - 1 as the index into NAMES.
                default: {
                    final StringBuilder sb = Helpers.newBuilderWith("state: ");
                    final byte kind = this.chat.getKind();
                    sb.append(MemberStatus.NAMES[kind - 1]);
                    Log.d("ChatScreenLog", sb.toString());
                    break;
                }
            }
        } else if (this.isChatClosed) {
            this.showBlockedFooter();
        } else if (this.isChannel) {
            this.footerLayout.setOnClickListener(null);
            this.footerLayout.setBackground(null);
            // Two equal-weight buttons (weight 1.0 each) with a fixed-width spacer between them,
            // so they share the remaining width evenly.
            final LinearLayout linearLayout = new FormLayout(this.context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            final DimmableButton dimmableButton = new DimmableButton(this.context);
            dimmableButton.setText(R.string.hide);
            dimmableButton.setOnClickListener(new DeclineChatRequestClickListener(this));
            dimmableButton.setColor(ThemeManager.getInstance().red);
            linearLayout.addView(dimmableButton, new FormLayout.LayoutParams(-1, -1, 1.0f));
            final SpacerView spacerView = new SpacerView(this.context);
            spacerView.setWidth(Dimens.sideMargin);
            linearLayout.addView(spacerView, new FormLayout.LayoutParams(Dimens.gap, -1));
            final DimmableButton dimmableButton2 = new DimmableButton(this.context);
            dimmableButton2.setText(R.string.to_accept);
            dimmableButton2.setOnClickListener(new ShareProfileClickListener(this));
            linearLayout.addView(dimmableButton2, new FormLayout.LayoutParams(-1, -1, 1.0f));
            this.footerLayout.addView(linearLayout, new FormLayout.LayoutParams(-1, ToggleDrawable.thumbPadding));
        } else {
            this.showInputFooter();
        }
    }

    /**
     * Same two-button row as the channel footer, but with hide and second-chance actions.
     * leaveChat also calls it to turn an open chat's footer into this state.
     */
    public final void showBlockedFooter() {
        this.footerLayout.setOnClickListener(null);
        this.footerLayout.setBackground(null);
        final LinearLayout linearLayout = new FormLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final DimmableButton dimmableButton = new DimmableButton(this.context);
        dimmableButton.setText(R.string.hide);
        dimmableButton.setColor(ThemeManager.getInstance().red);
        dimmableButton.setOnClickListener(new HideChatClickListener(this));
        linearLayout.addView(dimmableButton, new FormLayout.LayoutParams(-1, -1, 1.0f));
        final SpacerView spacerView = new SpacerView(this.context);
        spacerView.setWidth(Dimens.sideMargin);
        linearLayout.addView(spacerView, new FormLayout.LayoutParams(Dimens.gap, -1));
        final DimmableButton dimmableButton2 = new DimmableButton(this.context);
        dimmableButton2.setText(R.string.second_chance);
        dimmableButton2.setOnClickListener(new ShowSettingsClickListener(this));
        linearLayout.addView(dimmableButton2, new FormLayout.LayoutParams(-1, -1, 1.0f));
        this.footerLayout.addView(linearLayout, new FormLayout.LayoutParams(-1, ToggleDrawable.thumbPadding));
    }

    /**
     * A single full-width button whose label depends on isMember. The same GroupJoinClickListener
     * handles both labels.
     */
    public final void showGroupFooter(final boolean isMember) {
        this.footerLayout.setOnClickListener(null);
        this.footerLayout.setBackground(null);
        final DimmableButton dimmableButton = new DimmableButton(this.context);
        dimmableButton.setText(isMember ? R.string.group_chat_back : R.string.group_chat_join);
        dimmableButton.setOnClickListener(new GroupJoinClickListener(this));
        this.footerLayout.addView(dimmableButton, new FormLayout.LayoutParams(-1, ToggleDrawable.thumbPadding));
    }

    /**
     * Builds the attach button at bottom-start (gravity 8388691, BOTTOM|START), the text field,
     * and the voice button at bottom-end (8388693, BOTTOM|END). Both buttons are thumbPadding
     * square. The footer takes inputBackground and a click listener of its own.
     */
    public final void showInputFooter() {
        this.footerLayout.setOnClickListener(null);
        this.footerLayout.setBackground(null);
        // Resets the ring offset every time the input footer is rebuilt, for example after
        // restartChat.
        this.inputBackground.setOffset(SelectionRingDrawable.initialOffset);
        (this.attachButton = new OutlineView(this.context)).setOnClickListener(new ForwardingClickListener(this));
        this.attachButton.setBackground(ThemeManager.getInstance().applyRipple(this.attachBackground, ThemeManager.getInstance().iconTint));
        final int buttonWidthAndHeight = ToggleDrawable.thumbPadding;
        this.footerLayout.addView(this.attachButton, new FrameLayout.LayoutParams(buttonWidthAndHeight, buttonWidthAndHeight, 8388691));
        (this.inputField = new MessageInput(this.context)).setPeerId(this.peerId);
        this.inputField.setOnFocusChangeListener(new InputFocusListener(this));
        this.inputField.setHint(R.string.message);
        final CounterEditText editText = this.inputField;
        // Example: typing "h" into an empty field gives length 1, so selected flips from false to
        // true and a 1→0 fade starts. Typing "i" next returns early because selected is already
        // true.
        editText.editListener = new CounterEditText.EditListener() {
            @Override
            public void onPaste() {
                typingPending = true;
            }

            @Override
            public void onTextEdited() {
                // Only the first edit after a send starts the timer, so the reported duration
                // covers the whole composition.
                if (typingStartTime == 0L) {
                    typingStartTime = b.e.b.b_2.s0();
                }
                final int textLength = ChatScreen.this.inputField.getTextString().length();
                final SelectionRingDrawable background = ChatScreen.this.inputBackground;
                final boolean isValid = textLength > 0;
                if (background.selected == isValid) {
                    return;
                }
                background.selected = isValid;

                // Cancels a fade still in progress so two animators never drive SlideAnimListener
                // at once.
                if (ChatScreen.this.fadeAnimator != null) {
                    ChatScreen.this.fadeAnimator.cancel();
                    ChatScreen.this.fadeAnimator = null;
                }

                if (isValid) {
                    ChatScreen.this.fadeAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
                } else {
                    ChatScreen.this.fadeAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                }
                ChatScreen.this.fadeAnimator.setInterpolator(ChatScreen.DECELERATE_INTERPOLATOR);
                ChatScreen.this.fadeAnimator.addUpdateListener(new SlideAnimListener(ChatScreen.this));

                // With animations off, the duration is 0, so the animator jumps straight to its
                // end value and the listener still sees the final state.
                if (AppSettings.getInstance().isAnimationEnabled()) {
                    ChatScreen.this.fadeAnimator.setDuration(160L);
                } else {
                    ChatScreen.this.fadeAnimator.setDuration(0L);
                }
                ChatScreen.this.fadeAnimator.start();
                ChatScreen.this.inputState.setChecked(textLength > 0);
            }
        };
        // Gravity 16 is CENTER_VERTICAL. The field's other margin equals the button size, keeping
        // the text clear of the voice button.
        this.footerLayout.addView(editText, new FrameLayout.LayoutParams(-1, -2, 16, ChatScreen.INPUT_PADDING, 0, buttonWidthAndHeight, 0));

        // Consumes single-pointer touches only while the input is empty. Otherwise the event goes
        // to super.onTouchEvent, so VulgarCheckListener's click fires only when text is present or
        // more than one pointer is down.
        this.voiceButton = new OutlineView(this.context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getPointerCount() == 1 && TextUtils.isEmpty(inputField.getText())) {
                    // Each press cancels any earlier pending start and posts a new one, so
                    // recording begins only after the finger stays down for 250 ms.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchStartY = 0;
                        if (pendingLongPress != null) {
                            Application.removeCallbacks(pendingLongPress);
                            pendingLongPress = null;
                        }
                        Application.postDelayed(pendingLongPress = new RecordStartRunnable(ChatScreen.this), 250L);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pendingLongPress != null) {
                        // Released before the start ran: the tap switches between voice and video
                        // note, and a hold then records the mode shown.
                        final boolean voice = !isRecordVoiceEnabled();
                        // Stored under the same key that isRecordVoiceEnabled reads, so the choice
                        // persists across screens.
                        ObjectStore.getInstance().putBoolean("chat.is_record_voice", voice);
                        inputState.selectIcon(voice);
                    }

                    // Gesture errors are logged and the event is still consumed, so the button
                    // never falls back to click handling mid-gesture.
                    try {
                        voiceGesture.handleTouch(event);
                    } catch (Throwable t) {
                        Application.logError(t);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };

        this.voiceButton.setBackground(ThemeManager.getInstance().applyRipple(this.inputState, ThemeManager.getInstance().iconTint));
        this.voiceButton.setOnClickListener(new VulgarCheckListener(this));

        this.footerLayout.addView(this.voiceButton, new FrameLayout.LayoutParams(buttonWidthAndHeight, buttonWidthAndHeight, 8388693));
        this.footerLayout.setBackground(this.inputBackground);

        this.footerLayout.setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Hides the more button for closed chats and for a chat with the user's own id. Special chats
     * show title and plural member count; others show the peer's name. Then it sets the avatar:
     * one code for a direct chat, or three member codes joined by "|" for a special chat.
     */
    public final void updateHeader() {
        if (this.isChatClosed || this.peerId == SessionManager.getInstance().userId) {
            this.headerView.moreHidden = true;
            this.headerView.invalidate();
        }
        this.headerView.setPeerId(this.peerId);
        if (this.chat.isSpecial()) {
            this.headerView.showingAlternate = true;
            this.headerView.setName(this.chat.getTitle());
            this.headerView.setDesc(AppUtils.formatCount(this.chat.getIds().length, R.string.member1, R.string.member2, R.string.member5));
        } else {
            final String name = this.peerInfo.getName();
            this.peerInfo.isFlagged();
            this.headerView.setName(name);
        }

        final ChatHeaderView header = this.headerView;
        final ChatListItem item = this.chat;
        String avatar;
        if (!item.isSpecial()) {
            avatar = item.getChat().getCode();
        } else {
            // Always fills exactly three slots. For example, a chat with two ids yields two member
            // codes plus the placeholder string.
            final long[] ids = item.getIds();
            final String[] avatars = new String[3];
            for (int i = 0; i < 3; i++) {
                // missing members get a placeholder avatar
                if (i >= ids.length) {
                    avatars[i] = "6;1;";
                } else {
                    avatars[i] = UserDatabase.getInstance().getUserOrPlaceholder(ids[i]).getCode();
                }
            }
            // Joined with "|" and split back with the escaped regex "\\|", because TextUtils.split
            // treats its pattern as a regular expression.
            avatar = TextUtils.join("|", avatars);
        }
        final int color = this.chat.getMemberCount();
        header.circlePaint.setColor(color);
        if (header.showingAlternate) {
            header.avatarLoader.setLabels(TextUtils.split(avatar, "\\|"));
        } else {
            // Direct chats go through the sticker renderer, which builds an image URI for the
            // avatar code at the header's content width.
            header.avatarPresence.setImage(StickerRenderer.getInstance().buildContentUri(avatar, ChatHeaderView.CONTENT_WIDTH), null);
        }
    }

    /**
     * Defaults to true, so the button is in voice mode until a tap switches it.
     */
    public final boolean isRecordVoiceEnabled() {
        return ObjectStore.getInstance().prefs.prefs.getBoolean("chat.is_record_voice", true);
    }

    /**
     * Ignores messages for other chats and advances lastMessageId only for positive ids. An
     * incoming message of kind 4 closes the chat. The message is always appended, and incoming
     * ones also trigger the delayed task and, for kinds 5, 7 or 8, a possible review request.
     */
    public final void handleMessage(final ChatMessage payload) {
        if (payload.chatId != this.peerId) {
            return;
        }
        if (payload.messageId > 0L) {
            this.lastMessageId = payload.messageId;
        }

        if (!payload.isOwnMessage() && payload.kind == 4) {
            leaveChat();
        }

        final ChatView chatList = this.chatList;
        // Appends go through the list's serial queue: the task is offered at the tail and next()
        // is called, so messages are added in the order they arrived.
        final SerialQueue queue = chatList.appendQueue;
        queue.tasks.offer(new AppendMessageTask(chatList, payload));
        queue.next();

        if (!payload.isOwnMessage()) {
            scrollToBottomDelayed();
        }

        if (this.canShowRating() && !payload.isOwnMessage()) {
            final byte kind = payload.kind;
            if (kind == 5 || kind == 7 || kind == 8) {
                this.requestAppReview();
            }
        }
    }

    /**
     * Most branches compare args[0], unboxed as a long, with peerId. MESSAGE_ADDED leaves that
     * check to handleMessage, and the update events compare ids taken from the object they carry.
     */
    @Override
    public void onEvent(final int eventType, final Object... args) {
        if (eventType == EventBus.EVENT_ACTIVITY_CHANGED && (long) args[0] == peerId) {
            this.headerView.setActivity((Byte) args[1]);
        } else if (eventType == EventBus.EVENT_READ_RECEIPT && (long) args[0] == peerId) {
            this.chatList.setReadId((Long) args[1]);
        } else if (eventType == EventBus.EVENT_DEFAULT && (long) args[0] == peerId) {
            // Count and emptiness are captured before adding. DeferredListUpdate therefore gets
            // the pre-add state and the number added, and the 0 ms post runs it after this
            // dispatch returns.
            int itemCount = this.chatList.getItemCount();
            boolean isEmpty = chatList.messageAdapter.hasNoMessageItems();
            //noinspection unchecked
            final int added = this.chatList.messageAdapter.addMessages((List<ChatMessage>) args[1]);
            Application.postDelayed(new DeferredListUpdate(this, added, isEmpty, itemCount), 0L);
        } else if (eventType == EventBus.EVENT_MESSAGE_ADDED && !this.isChatClosed) {
            try {
                if (args[0] instanceof ChatMessage) {
                    this.handleMessage((ChatMessage) args[0]);
                } else if (args[0] instanceof Session) {
                    this.handleMessage(ChatMessage.fromPayload((Session) args[0]));
                }
            } catch (final Throwable t) {
                // If building or appending the message throws, a gap fill from lastMessageId is
                // scheduled so the missed message is fetched again.
                MessageGapFiller.getInstance().scheduleGapFill(this.peerId, this.lastMessageId);
            }
        } else if (!this.isChatClosed && (eventType == EventBus.EVENT_CHAT_REMOVED || eventType == EventBus.EVENT_TYPING_STOP) && (long) args[0] == this.peerId) {
            // Runs at most once per opening, because leaveChat sets isChatClosed and this branch
            // requires it to be false.
            leaveChat();
        } else if (eventType == EventBus.AUDIO_CANCELLED && (long) args[0] == peerId) {
            Toast.makeText(context, R.string.voice_error, Toast.LENGTH_SHORT).show();
            // 1.0 is above the 0.45 threshold, so the overlay closes as cancelled.
            updateVoiceOverlay(1.0f);
        } else if (eventType == EventBus.AUDIO_DONE && (long) args[0] == peerId) {
            // args are peer id, recorded File, and a length. The length is divided by 1000 with
            // integer division, so 4500 becomes 4, and the file's Uri string is stored both on the
            // message and in its fields.
            updateVoiceOverlay(!isVoiceCancelled ? 0.0f : 1.0f);
            if (!isVoiceCancelled) {
                final long peer = peerId;
                final String name = chat.getName();
                ChatManager.getInstance();
                SendTask.OutgoingMessage msg = new SendTask.OutgoingMessage(peer, name, (byte) 7, (byte) 99);
                final String url = msg.url = Uri.fromFile((File) args[1]).toString();
                msg.fields.put("url", url);
                final long duration = msg.duration = (Long) args[2] / 1000L;
                msg.fields.put("duration", duration);
                msg.dispatch();
            }
        } else if (eventType == EventBus.EVENT_CHAT_UPDATED && ((ChatListItem) args[0]).getId() == peerId) {
            // Replaces the chat object and redraws the header from it.
            chat = (ChatListItem) args[0];
            updateHeader();
        } else if (eventType == EventBus.EVENT_MESSAGE_UPDATED && ((ChatMessage) args[0]).chatId == peerId) {
            final ChatMessage message = (ChatMessage) args[0];
            final MessageAdapter adapter = chatList.messageAdapter;
            // Linear scan for the first item of view type 0 with the same message id. Only that
            // position is replaced and rebound; with no match, nothing changes.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).viewType == 0 && ((MessageAdapter.MessageItem) adapter.items.get(i)).message.messageId == message.messageId) {
                    adapter.items.set(i, new MessageAdapter.MessageItem(message));
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Posts PendingSendTask 120 ms later. Called from O and for incoming messages in
     * handleMessage.
     */
    public final void scrollToBottomDelayed() {
        Application.postDelayed(new PendingSendTask(this), 120L);
    }

    /**
     * With at least one chance, it spends it: posts the event, runs a ChatAction with a fresh
     * local id, decrements the stored count, queues SecondChanceTask with the same ids, and
     * reopens the chat. Example: 1 chance leaves 0, so the pref is removed. With none, show
     * decides whether the purchase flow opens.
     */
    public final void handleSecondChance(final boolean show) {
        if (PremiumController.getInstance().getSecondChances() > 0) {
            final ChatManager manager = ChatManager.getInstance();
            final long peer = this.peerId;
            EventBus.getInstance().post(EventBus.EVENT_SECOND_CHANCE, peer);
            final long localId = SessionManager.getInstance().nextLocalId();
            new ChatAction(peer, localId).execute();
            final int newChances = PremiumController.getInstance().getSecondChances() - 1;
            if (newChances <= 0) {
                Helpers.removePref(PremiumController.prefs.prefs, "second_chances");
            } else {
                Helpers.storeIntPref(PremiumController.prefs.prefs, "second_chances", newChances);
            }
            EventBus.getInstance().post(EventBus.EVENT_SECOND_CHANCE_DONE);
            manager.queue.post(new SecondChanceTask(manager, peer, localId));
            this.restartChat();
        } else if (show) {
            final SecondChancePurchaseCallback callback = new SecondChancePurchaseCallback(this);
            final StartActivity activity = getStartActivity();
            if (activity != null) {
                activity.showPaymentProgress("second_chances", 1, callback);
            }
        }
    }

    public final void sendTextMessage() {
        final String message = this.inputField.getTextString();
        if (!TextUtils.isEmpty(message)) {
            final CrashDbWriter writer = CrashDbWriter.getInstance();
            final long peer = peerId;
            final String name = chat.getName();
            ChatManager.getInstance();
            // Passes the emoji count, the time since the first edit cast to int, and the paste
            // flag. Both typing fields are reset afterwards so the next message measures afresh.
            writer.sendMessage(peer, name, (byte) 99, message, EmojiHelper.countEmoji(message), (int) (b.e.b.b_2.s0() - this.typingStartTime), this.typingPending);
            this.typingStartTime = 0L;
            this.typingPending = false;
            this.inputField.getText().clear();
        }
    }

    /**
     * Does nothing while the slide animation runs, when the chat is closed, or when
     * showUnavailableDialogCheck shows its dialog. Group chats get a toast. Without storage
     * permission it requests it with CAMERA_BUTTON_ID, and the grant re-enters this method through
     * onPermissionResult.
     */
    public final void pickImage() {
        if (!this.slideAnimator.isRunning() && !this.isChatClosed && !this.showUnavailableDialogCheck()) {
            if (this.chat.isSpecial()) {
                Toast.makeText(Application.context, R.string.images_in_group_chat, Toast.LENGTH_SHORT).show();
            } else if (this.hasPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                new ChatEventLogger(this.peerId, 4).execute();
                final ImageListCallback callback = new ImageListCallback(this);
                final StartActivity activity = getStartActivity();
                if (activity != null) {
                    // The picker is created once per activity and reused; each open resets
                    // skippedCount and refreshes its list and send button.
                    if (activity.activityResultHandler == null) {
                        activity.activityResultHandler = new PhotoPickerScreen(activity);
                    }
                    final PhotoPickerScreen photoPicker = activity.activityResultHandler;
                    photoPicker.show();
                    photoPicker.skippedCount = 0;
                    photoPicker.updateSendButton();
                    photoPicker.refreshList();
                    MediaLoader.getInstance().load();
                    AppUtils.runWhenMeasured(photoPicker.rootLayout, () -> Objects.requireNonNull(photoPicker));
                    photoPicker.callback = callback;
                }
            } else {
                this.requestPermissionsCompat(ChatScreen.CAMERA_BUTTON_ID, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * For special chats cachedKind becomes 2, the value setupFooter's switch turns into the input
     * footer. Clearing both flags sends non-special chats down the input branch too. The keyboard
     * task is posted to run after the rebuild.
     */
    public final void restartChat() {
        if (this.chat.isSpecial()) {
            this.chat.cachedKind = (byte) 2;
        }
        this.isChatClosed = false;
        this.isChannel = false;
        this.setupFooter();
        this.updateHeader();
        Application.postDelayed(new ShowChatKeyboardTask(this), 0L);
    }

    /**
     * The footer is switched only on the first call, guarded by isChatClosed. Dismissing the
     * picker and the menu, hiding the more button and refreshing the adapter happen on every call.
     * It needs optionsMenu, headerView and chatList from createContent.
     */
    public final void leaveChat() {
        if (this.inputField != null) {
            b.e.b.b_2.a0(this.inputField);
        }
        if (!this.isChatClosed) {
            this.isChatClosed = true;
            if (this.chat.isSpecial()) {
                this.showGroupFooter(true);
            } else {
                this.showBlockedFooter();
            }
        }
        final StartActivity activity = getStartActivity();
        PhotoPickerScreen photoPicker;
        if (activity != null && (photoPicker = activity.activityResultHandler) != null) {
            photoPicker.dismiss();
        }
        this.optionsMenu.dismiss();
        this.headerView.moreHidden = true;
        this.headerView.invalidate();
        this.chatList.refreshAdapter();
    }

    /**
     * Returns true after showing the dialog when the list lacks enough messages; callers stop
     * their action in that case. The dialog is created once and reused.
     */
    public final boolean showUnavailableDialogCheck() {
        if (this.chatList.hasEnoughMessages()) {
            return false;
        } else {
            if (this.inputDialog == null) {
                (this.inputDialog = new FlashDialog(this.context)).setOnDismissListener(new FlashDialogDismissListener(this));
            }
            this.inputDialog.show();
            return true;
        }
    }

    /**
     * Needs both camera and audio permission; otherwise it requests them and resumes through
     * onPermissionResult. The record dialog is built once per screen, and its state is reset on
     * every call before showing.
     */
    public final void startVideoCapture() {
        if (!this.hasPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
            this.requestPermissionsCompat(ChatScreen.STORY_BUTTON_ID, "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
            return;
        }
        new ChatEventLogger(this.peerId, 3).execute();
        if (this.recordScreen == null) {
            this.recordScreen = new ConfirmDialog(getStartActivity(), this.peerId, this.chat.getName());
        }
        final Activity activity = getStartActivity();
        final LooperThread mainQueue = AppUtils.logger;
        // keep the screen in its current orientation while recording
        if (activity != null && AppUtils.sentinel == -10) {
            try {
                AppUtils.sentinel = activity.getRequestedOrientation();
                final WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                    final int rotation = windowManager.getDefaultDisplay().getRotation();
                    final int orientation = activity.getResources().getConfiguration().orientation;
                    if (rotation == 3) {
                        if (orientation == 1) {
                            activity.setRequestedOrientation(1);
                        } else {
                            activity.setRequestedOrientation(8);
                        }
                    } else if (rotation == 1) {
                        if (orientation == 1) {
                            activity.setRequestedOrientation(9);
                        } else {
                            activity.setRequestedOrientation(0);
                        }
                    } else if (rotation == 0) {
                        if (orientation == 2) {
                            activity.setRequestedOrientation(0);
                        } else {
                            activity.setRequestedOrientation(1);
                        }
                    } else if (orientation == 2) {
                        activity.setRequestedOrientation(8);
                    } else {
                        activity.setRequestedOrientation(9);
                    }
                }
            } catch (Throwable t) {
                Application.logError(t);
            }
        }
        VideoPlayer.getInstance().release(true);
        final ConfirmDialog recordScreen = this.recordScreen;
        final OutlineView anchor = this.voiceButton;
        final View rootView = this.rootView;
        // The root's measured height is given both to the dialog and to the blur view's cached
        // height.
        final int measuredHeight = this.rootLayout.getMeasuredHeight();
        recordScreen.openTime = SystemClock.elapsedRealtimeNanos();
        if (recordScreen.getWindow() != null) {
            recordScreen.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        EventBus.getInstance().register(recordScreen, EventBus.EVENT_VIDEO_STATE);
        EventBus.getInstance().register(recordScreen, EventBus.EVENT_VIDEO_DONE);
        recordScreen.keyboardHeight = measuredHeight;
        final BlurView blurView = recordScreen.blurView;
        final Activity dialogActivity = recordScreen.activity;
        // The blur is prepared only with animations on. It uses a hardware layer and its own
        // looper thread, named from the blur view and created once, which captures the background
        // behind the dialog.
        if (AppSettings.getInstance().isAnimationEnabled()) {
            blurView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            blurView.release();
            blurView.cachedHeight = measuredHeight;
            if (blurView.task == null) {
                blurView.task = new LooperThread(Helpers.newBuilderWith("blur_view").append(blurView.toString()).toString());
            }
            rootView.setTag(67108867, Boolean.TRUE);
            blurView.task.post(() -> blurView.captureBackground(rootView, dialogActivity));
        }
        // Resets the dialog before showing: no result, the cached last frame as preview, and the
        // record button and circles scaled to 0. ShowAnimationRunnable then grows them from the
        // voice button once the record button is measured.
        recordScreen.result = null;
        recordScreen.previewImage.setImageURI(new File(Application.getCacheDirectory(), "last_frame.jpg"));
        recordScreen.previewImage.setAlpha(1.0f);
        recordScreen.previewImage.setVisibility(View.VISIBLE);
        recordScreen.show();
        recordScreen.cameraView.setVisibleForUser(true);
        recordScreen.blurView.setAlpha(0.0f);
        recordScreen.recordButton.setPivotX(0.0f);
        recordScreen.recordButton.setPivotY(0.0f);
        recordScreen.recordButton.setScale(0.0f);
        recordScreen.recordButton.setAlpha(0.0f);
        recordScreen.innerCircle.setScale(0.0f);
        recordScreen.outerCircle.setScale(0.0f);
        recordScreen.hintView.setAlpha(0.12f);
        recordScreen.container.requestLayout();
        AppUtils.runWhenMeasured(recordScreen.recordButton, new ShowAnimationRunnable(recordScreen, anchor));
    }

    /**
     * Any alpha above 0.45 counts as cancelled, so 1.0 discards and 0.0 keeps. The pending record
     * start is removed first, so a release before 250 ms never starts recording.
     */
    public final void updateVoiceOverlay(final float alpha) {
        if (pendingLongPress != null) {
            Application.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
        final boolean cancelled = isVoiceCancelled = alpha > 0.45f;
        final VoiceRecordView overlay = this.voiceOverlay;
        // The close animation is started only when the show animator is not running; a release
        // during the show (while still recording) closes the bar once the show has ended.
        if (!overlay.fadeAnimator.isRunning()) {
            closeVoiceOverlay(cancelled);
        } else if (overlayDismissed) {
            overlay.fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    overlay.fadeAnimator.removeListener(this);
                    // Posted: a reverse started from the end callback would play forwards.
                    Application.postDelayed(() -> closeVoiceOverlay(cancelled), 0L);
                }
            });
        }
        this.voiceButton.setVisibility(View.VISIBLE);
        overlayDismissed = false;
        final VoiceRecorder recorder = VoiceRecorder.getInstance();
        // Clears the recorder's flag so later touches see it as idle.
        if (recorder.recording) {
            recorder.recording = false;
        }
    }

    /**
     * Plays the voice overlay's close: the badge slides away (cancelled) or back to 0, and the bar
     * fades out and hides.
     */
    public final void closeVoiceOverlay(final boolean cancelled) {
        final VoiceRecordView overlay = this.voiceOverlay;
        if (cancelled) {
            final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new SlideUpdateListener(overlay));
            // The badge animation lasts a third of the fade; for a 300 ms fade that is 100 ms.
            animator.setDuration(overlay.fadeAnimator.getDuration() / 3L);
            animator.start();
        } else {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(overlay.iconView, View.TRANSLATION_X, new float[]{0.0f});
            animator.setDuration(overlay.fadeAnimator.getDuration() / 3L);
            animator.start();
        }
        overlay.pulseAnimator.cancel();
        overlay.fadeAnimator.addListener(new HideOnAnimationEnd(overlay));
        // Plays the show animation backwards. HideOnAnimationEnd, added just before, hides the
        // overlay when it ends.
        overlay.fadeAnimator.reverse();
    }

    /**
     * After the base navigation, a0 is called on the input field and its focus cleared; the null
     * check covers footers built without an input.
     */
    @Override
    public void navigateBack() {
        super.navigateBack();
        if (this.inputField != null) {
            b.e.b.b_2.a0(this.inputField);
            this.inputField.clearFocus();
        }
    }

    @Override
    public boolean useSlideAnimation() {
        return true;
    }

    /**
     * Builds root → content (message list, footer, voice overlay) plus the header on top. The
     * keyboard listener moves the content up by the shift, and arguments must be non-null. The
     * list gets bottom padding for the footer and a top margin of the status bar plus the bar
     * height, so messages sit between header and footer.
     */
    @Override
    public View createContent() {
        this.contentLayout = new FrameLayout(this.context);
        this.optionsMenu = new ActionMenu(this.context);
        this.messageMenu = new ActionMenu(this.context);

        this.rootLayout = new KeyboardFrameLayout(this.context);
        this.rootLayout.setWillNotDraw(false);
        this.rootLayout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShift(float dx, float dy) {
                contentLayout.setTranslationY(-dy);
            }
        });

        this.contentLayout.setBackground(new WallpaperDrawable());
        this.chatList = new GatedPopup(this, this.context, this.peerId);

        final Bundle arguments = this.arguments;
        Objects.requireNonNull(arguments);
        // A missing "read_id" reads as 0 from the Bundle.
        this.chatList.setReadId(arguments.getLong("read_id"));
        this.chatList.setPadding(0, 0, 0, ToggleDrawable.thumbPadding + ChatScreen.TOOLBAR_PADDING + Dimens.extraPadding);
        this.chatList.setPivotX(0.0f);
        this.chatList.setPivotY(0.0f);
        this.chatList.setOnItemLongClickListener(new MessageLongClickListener(this));
        this.chatList.setOnItemClickListener(new ItemClickOpenDialog(this));
        this.chatList.addOnScrollListener(new MessageListScrollListener(this));
        final android.widget.FrameLayout content = this.contentLayout;
        final ChatView chatList = this.chatList;
        final int windowInset = Dimens.statusBarHeight() + TopBar.BAR_HEIGHT;
        // Gravity 80 is BOTTOM, so the list grows upward from the footer.
        content.addView(chatList, new FrameLayout.LayoutParams(-1, -2, 80, 0, windowInset, 0, 0));
        this.footerLayout = new FrameLayout(this.context);
        this.footerLayout.setMinimumHeight(ToggleDrawable.thumbPadding);
        this.contentLayout.addView(this.footerLayout, new FrameLayout.LayoutParams(-1, -2, 80, Dimens.sideMargin, 0, Dimens.endMargin, ChatScreen.TOOLBAR_PADDING));
        this.voiceOverlay = new VoiceRecordView(this.context);
        this.contentLayout.addView(this.voiceOverlay, new FrameLayout.LayoutParams(-1, -2, 80));
        this.rootLayout.addView(this.contentLayout, new FrameLayout.LayoutParams(-1, -1));

        final android.widget.FrameLayout self = this.rootLayout;
        this.headerView = new ChatHeaderView(this.context);
        this.headerView.listener = new ResultActionListener(this);
        // Requires chat and peerInfo from F; it runs before the header is added to the root.
        this.updateHeader();
        self.addView(this.headerView, new FrameLayout.LayoutParams(-1, -2));

        // Items are added in this order: close, report, settings for the options menu, and report,
        // copy, translate, delete for the message menu. Reordering them changes which item a
        // position refers to.
        this.optionsMenu.addItem(R.drawable.ic_close, R.string.close_chat);
        this.optionsMenu.addItem(R.drawable.ic_report, R.string.report);
        this.optionsMenu.addItem(R.drawable.ic_settings, R.string.settings);
        this.optionsMenu.listener = new OptionsMenuListener(this);
        this.messageMenu.addItem(R.drawable.ic_report, R.string.report);
        this.messageMenu.addItem(R.drawable.ic_copy, R.string.copy);
        this.messageMenu.addItem(R.drawable.ic_translate, R.string.translate);
        this.messageMenu.addItem(R.drawable.ic_trash, R.string.delete);

        // Runs after footerLayout exists, because setupFooter writes to it; the keyboard refresh
        // then needs the input field this call creates.
        this.setupFooter();
        if (this.isKeyboardVisible && this.inputField != null) {
            AppUtils.runWhenMeasured(this.inputField, new RefreshRunnable(this));
        }
        return this.rootLayout;
    }

    @Override
    public boolean shouldAnimateIn() {
        return animateEnter && super.shouldAnimateIn();
    }

    /**
     * Clears the active peer and drops every queued append, including the current one, so no task
     * touches the list afterwards. Then it removes exactly the registrations made in
     * onContentReady.
     */
    @Override
    public void onPostStart() {
        ChatManager.getInstance().activePeerId = 0L;
        final SerialQueue queue = this.chatList.appendQueue;
        queue.tasks.clear();
        queue.current = null;

        if (this.optionsMenu != null) {
            this.optionsMenu.dismiss();
        }

        EventBus.getInstance().unregister(this, EventBus.EVENT_DEFAULT);
        EventBus.getInstance().unregister(this, EventBus.EVENT_MESSAGE_ADDED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_CHAT_REMOVED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_TYPING_STOP);
        EventBus.getInstance().unregister(this, EventBus.AUDIO_DONE);
        EventBus.getInstance().unregister(this, EventBus.AUDIO_CANCELLED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_READ_RECEIPT);
        EventBus.getInstance().unregister(this, EventBus.EVENT_ACTIVITY_CHANGED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_MESSAGE_UPDATED);
        if (this.chat.isSpecial()) {
            EventBus.getInstance().unregister(this, EventBus.EVENT_CHAT_UPDATED);
        }
    }

    @Override
    public String getScreenName() {
        return "ChatScreen";
    }
}
