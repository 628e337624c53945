/*
 * StartActivity is the single host activity. It builds a FrameLayout root with the fixed id
 * 16777215, and every fragment transaction here targets that container. A list of weak references
 * records the fragments pushed on top of the start or main screen, and its last entry is treated
 * as the visible screen. App-wide events arrive through EventBus: onCreate registers for them and
 * onDestroy unregisters the same ids. Static helpers find the activity from any Context and route
 * chat, profile and moderation requests through it. onCreate also opens the message database,
 * connects billing, starts the ads SDK, checks for an update and loads an ad, and onDestroy
 * releases the ads and the billing connection.
 */
package com.tellaria;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import b.g.a.j;
import b.g.a.q;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.LooperThread;
import app.core.ObjectStore;
import app.core.PrefsStore;
import app.worker.SessionManager;
import app.base.BaseActivity;
import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import app.controller.AppSettings;
import app.controller.NativeAdCache;
import app.controller.PremiumController;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.chat.ChatManager;
import app.data.chats.ResolveLinkTask;
import app.chat.MessageDatabase;
import app.data.messages.OpenDatabaseTask;
import app.chat.message.ChatMessage;
import app.crash.DatingDatabase;
import app.data.session.SessionTracker;
import app.ui.dialog.ActionDialog;
import app.dialogs.ActivityResultTask;
import app.ui.dialog.AppSearchDialog;
import app.ui.dialog.BlockClickListener;
import app.ui.dialog.BlockUserDialog;
import app.dialogs.ChatDialogHelper;
import app.ui.dialog.CheckSizeRunnable;
import app.ui.dialog.OptionsDialog;
import app.dialogs.InfoDialog;
import app.dialogs.NewChatDialog;
import app.ui.dialog.OrderDialog;
import app.dialogs.PaymentTask;
import app.ui.dialog.PhotoPickerScreen;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.WhatsAppDialog;
import app.gallery.MediaLoader;
import app.gallery.MediaObserver;
import app.chat.items.ChatListItem;
import app.chat.items.MessageHolder;
import app.chat.items.Profile;
import app.chat.data.Request;
import app.notification.NotificationChannels;
import app.sticker.StickerRenderer;
import app.screens.ChatScreen;
import app.screens.CrashScreen;
import app.screens.PremiumMoreScreen;
import app.screens.ProfileScreen;
import app.screens.StartScreen;
import app.screens.StyleScreen;
import app.ui.base.BaseFragment;
import app.ui.tabs.MainFragment;
import app.startup.AppInitializer;
import app.startup.ResolutionHandler;
import app.startup.ChatListCallback;
import app.startup.ChatLoadCallback;
import app.startup.ChatOpenTask;
import app.startup.OpenIntroTask;
import app.startup.SetupViewTask;
import app.startup.ShowTelegramPromoTask;
import app.ui.DisplayUtils;
import app.tasks.TaskQueues;
import app.widgets.HideBarTask;
import app.ui.cards.HideOnEndListener;
import app.ui.cards.SlideBar;
import app.ui.cards.SlideInUpdateListener;

import d.e1.b.b.a.l;
import d.e1.b.b.g.a.bd;
import d.e1.b.b.g.a.d3;
import d.e1.b.b.g.a.eg;
import d.e1.b.b.g.a.m1;
import d.e1.b.b.g.a.n1;
import d.e1.b.b.g.a.rt2;
import d.e1.b.b.g.a.xc;
import d.p0.a.a.n;
import d.p0.a.a.o;
import d.p0.a.a.s;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class StartActivity extends BaseActivity implements EventBus.EventObserver {

    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    /**
     * Does nothing when the context does not lead to a StartActivity. showModeration then also
     * requires a moderator session.
     */
    public static void openModeration(Context context, long peerId) {
        StartActivity screen = StartActivity.findActivity(context);
        if (screen == null) return;
        screen.showModeration(peerId);
    }

    /**
     * Unwraps ContextWrapper layers recursively through getBaseContext until it finds a
     * StartActivity. For example, a wrapper around the activity resolves after one step. It
     * returns null for a chain that ends elsewhere, such as the application context.
     */
    public static StartActivity findActivity(Context context) {
        if (context instanceof StartActivity) {
            return (StartActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Prefers pushScreen on the topmost stacked fragment and falls back to mainFragment. The top
     * is null both when the stack is empty and when its weak reference has been cleared. Only when
     * both are null is the fragment pushed straight onto this activity's own stack.
     */
    public static void showFragment(Context context, BaseFragment fragment) {
        StartActivity chatScreen = StartActivity.findActivity(context);
        if (chatScreen == null) return;
        BaseFragment current = chatScreen.getCurrentFragment();
        if (current == null) current = chatScreen.mainFragment;
        if (current != null) {
            current.pushScreen(fragment);
        } else {
            chatScreen.pushFragment(fragment);
        }
    }

    /**
     * A null item is ignored, so no chat screen opens without list data.
     */
    public static void showChat(Context context, long peerId, ChatListItem item, boolean openKeyboard) {
        if (item == null) return;
        showFragment(context, ChatScreen.newInstance(true, openKeyboard, peerId, item));
    }

    /**
     * Shows the progress dialog before starting the asynchronous load. The ChatLoadCallback
     * receives the activity, peer id, context and keyboard flag to finish the work.
     */
    public static void loadPeer(Context context, long peerId, boolean openKeyboard) {
        StartActivity chatScreen = findActivity(context);
        if (chatScreen == null) return;
        chatScreen.showProgress();
        ChatManager.getInstance().loadChat(peerId, new ChatLoadCallback(chatScreen, peerId, context, openKeyboard));
    }

    /**
     * Stores the values that the PROFILE_LOADED branch of onEvent reads. That branch accepts only
     * a profile whose checkedAt() equals pendingPeerId, pushes it with pendingText and
     * pendingAutoStart, and hides the progress shown here. The cached profile is removed from
     * DatingDatabase first.
     */
    public static void setPendingPeer(Context context, long peerId, String text, boolean openKeyboard) {
        StartActivity chatScreen = findActivity(context);
        if (chatScreen != null) {
            chatScreen.pendingText = text;
            chatScreen.pendingPeerId = peerId;
            chatScreen.pendingAutoStart = openKeyboard;
            chatScreen.showProgress();
            DatingDatabase.getInstance().removeProfile(peerId);
        }
    }

    /**
     * Last element is the top screen. In this class entries are added only by pushFragment, and
     * the list is cleared only by resetMainScreen. The main and start screens are placed by
     * showMainFragment without an entry, so getCurrentFragment returns null while only they are
     * visible.
     */
    public final List<WeakReference<BaseFragment>> fragmentStack = new ArrayList<>();
    /**
     * Created lazily by showMainFragment. The mainScreenReset event sets it to null so that a new
     * MainFragment is built.
     */
    public BaseFragment mainFragment = null;
    public FrameLayout rootLayout;
    public String pendingText = null;
    public boolean pendingAutoStart = false;
    /**
     * 0 means no profile is awaited. The PROFILE_LOADED branch resets it to 0 once a matching
     * profile arrives.
     */
    public long pendingPeerId = 0L;
    public boolean firstResume = true;
    public d.e1.b.c.a.a.b_2 adLoader;
    public d.e1.b.b.a.z.a_2 interstitialAd;
    public BlockUserDialog moderationDialog;
    public ProgressDialog progressDialog;
    public OptionsDialog confirmDialog;
    /**
     * The theme index at creation time, refreshed in onCreate. EVENT_THEME_REFRESHED compares it
     * with ThemeManager.selectedIndex to decide whether the cached dialogs must be dropped.
     */
    public int initialMode = ThemeManager.selectedIndex;
    /**
     * Receives results for request code 1949 in onActivityResult. onDestroy unregisters it from
     * photoPickerEvent.
     */
    public PhotoPickerScreen activityResultHandler;
    public NewChatDialog newChatDialog;
    public AppSearchDialog appSearchDialog;
    public SlideBar messageBubble;
    public WhatsAppDialog stickerScreen;

    /**
     * Created in onCreate, so showPaymentProgress must not run before onCreate.
     */
    public OrderDialog paymentSheet;
    public ChatDialogHelper chatDialog;
    public d.e1.b.c.a.g.c_2 mediaCache;
    public InfoDialog infoDialog;

    /**
     * Resets the sheet to its loading state before showing it: the progress view and label are
     * shown and the result icon and text are hidden. The loader animation starts only once the
     * loader view has been measured. PaymentTask runs on a LooperThread named payThread, which is
     * created on first use and reused by later calls. The callback is stored as onFinished for the
     * sheet to run.
     */
    public void showPaymentProgress(String requestNumber, int userId, Runnable callback) {
        OrderDialog payActivityScreen = this.paymentSheet;
        payActivityScreen.progressView.setVisibility(View.VISIBLE);
        payActivityScreen.progressLabel.setVisibility(View.VISIBLE);
        payActivityScreen.resultIcon.setVisibility(View.GONE);
        payActivityScreen.resultText.setVisibility(View.GONE);
        payActivityScreen.show();
        payActivityScreen.onFinished = callback;
        AppUtils.runWhenMeasured(payActivityScreen.loaderView, payActivityScreen.loaderAnimation::start);
        PaymentTask paymentTask = new PaymentTask(payActivityScreen, requestNumber);
        if (payActivityScreen.payThread == null) {
            payActivityScreen.payThread = new LooperThread("payThread");
        }
        payActivityScreen.payThread.post(paymentTask);
    }

    public void resetMainScreen() {
        // Read before the stack is cleared, because clearing loses the information about whether a
        // StyleScreen was on top. SetupViewTask receives this flag.
        boolean exitedDarkMode = (getCurrentFragment() instanceof StyleScreen);
        this.fragmentStack.clear();
        // Repaints the root background and the recents task colour from the current theme.
        this.rootLayout.setBackgroundColor(ThemeManager.getInstance().iconTint);
        setTaskDescription(new ActivityManager.TaskDescription(null, null, ThemeManager.getInstance().primaryColor));
        j fragmentManager = (j) g();
        b.g.a.a_2 transaction = new b.g.a.a_2(fragmentManager);
        transaction.m(this.mainFragment);
        runSafely(transaction);
        // SetupViewTask runs 180 ms after the transaction is started.
        Application.postDelayed(new SetupViewTask(this, exitedDarkMode), 180L);
    }

    public void showInterstitial() {
        // Moderator sessions never see this ad.
        if (SessionManager.getInstance().moderator) {
            return;
        }
        // The ad is shown only when one is loaded and AppUtils.randomInt(0, 2) returns 2.
        if (this.interstitialAd != null && (AppUtils.randomInt(0, 2) == 2)) {
            this.interstitialAd.b(new l() {
                @Override
                public void b() {
                    // When the listener's b() is invoked, the shown ad is dropped and loadNativeAd
                    // requests a fresh one into the same field.
                    StartActivity cardsScreen = StartActivity.this;
                    cardsScreen.interstitialAd = null;
                    cardsScreen.loadNativeAd();
                }
            });
            this.interstitialAd.d(this);
        }
    }

    public void startNewChat(long peerId, String name, int age, long taggedUserId, String text) {
        // Without the create-chat entitlement, the payment sheet runs first under the key
        // "new_chat". A ChatOpenTask holding the same arguments becomes its callback.
        if (!PremiumController.getInstance().hasPostCreateChat()) {
            showPaymentProgress("new_chat", 1, new ChatOpenTask(this, peerId, name, age, taggedUserId, text));
            return;
        }
        // The dialog is created once and reused until a theme change sets it to null.
        if (this.newChatDialog == null) {
            this.newChatDialog = new NewChatDialog(this);
        }
        this.newChatDialog.open(peerId, name, age, taggedUserId, text);
    }

    public void showProgress() {
        // Created lazily. After EVENT_THEME_REFRESHED sets it to null, the next call builds a new
        // one.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        this.progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if the dialog has never been created.
        ProgressDialog dialog = this.progressDialog;
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Loads the ad for the unit in R.string.admob_activity into interstitialAd. A failure callback
     * clears the field, so showInterstitial skips showing until a later load succeeds.
     */
    public final void loadNativeAd() {
        d.e1.b.b.a.f_2.a_2 builder = new d.e1.b.b.a.f_2.a_2();
        d.e1.b.b.a.f_2 adRequest = new d.e1.b.b.a.f_2(builder);
        d.e1.b.b.a.z.a_2.a(this, getString(R.string.admob_activity), adRequest, new d.e1.b.b.a.z.b_2() {
            @Override
            public void a(d.e1.b.b.a.m error) {
                StartActivity.this.interstitialAd = null;
            }

            @Override
            public void b(Object ad) {
                d.e1.b.b.a.z.a_2 ad2 = (d.e1.b.b.a.z.a_2) ad;
                StartActivity.this.interstitialAd = ad2;
            }
        });
    }

    /**
     * Dispatches on the event id and reads arguments by position. dataChanged is registered in
     * onCreate but has no branch here, so it reaches the final else and is ignored.
     */
    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.AUTH_RESULT) {
            // args[0] is a Boolean. Only a true result shows the main screen.
            if ((Boolean) args[0]) {
                showMainFragment();
                return;
            }
            return;
        }
        if (id == EventBus.openChat) {
            BaseFragment fragment = getCurrentFragment();
            // Ignored while a ChatScreen is on top or no main fragment exists. Archived items are
            // also ignored.
            if (!(fragment instanceof ChatScreen) && this.mainFragment != null) {
                ChatListItem item = (ChatListItem) args[0];
                if (!item.isArchived()) {
                    this.mainFragment.onFetchResult(true, true, item.getId(), item);
                    d.e1.b.b.g.j.u.j(this.mainFragment.a0);
                    return;
                }
                return;
            }
            return;
        } else if (id == EventBus.SHOW_FLAG) {
            if ((Boolean) args[0]) {
                showProgress();
                return;
            } else {
                hideProgress();
                return;
            }
        } else if (id == EventBus.EVENT_THEME_REFRESHED) {
            if (this.initialMode != ThemeManager.selectedIndex) {
                this.progressDialog = null;
                this.confirmDialog = null;
                this.moderationDialog = null;
                this.activityResultHandler = null;
                this.appSearchDialog = null;
                this.stickerScreen = null;
                this.newChatDialog = null;
                // The screen is rebuilt only when a first argument is present and false. With no
                // arguments, only the dialog caches are dropped.
                if (args.length > 0 && !((Boolean) args[0])) {
                    resetMainScreen();
                    return;
                }
                return;
            }
            return;
        } else if (id == EventBus.mainScreenReset) {
            this.mainFragment = null;
            showMainFragment();
            return;
        } else if (id == EventBus.PROFILE_LOADED) {
            // Progress is hidden for every PROFILE_LOADED event, even one for a peer other than
            // pendingPeerId.
            hideProgress();
            Request profile = (Request) args[0];
            if (profile != null && profile.checkedAt() == this.pendingPeerId) {
                // A profile with no items shows a short toast instead of opening. In both outcomes
                // pendingPeerId returns to 0, so later events for the same peer are ignored.
                // pendingText is cleared only when a screen is pushed.
                if (profile.itemLength() == 0) {
                    Toast.makeText(this, R.string.profile_empty_photos, 0).show();
                } else {
                    BaseFragment currentFragment = getCurrentFragment();
                    if (currentFragment == null) currentFragment = this.mainFragment;
                    if (currentFragment != null) {
                        currentFragment.pushScreen(ProfileScreen.newInstance(profile, 0, null, this.pendingText, this.pendingAutoStart));
                        this.pendingText = null;
                    }
                }
                this.pendingPeerId = 0L;
                return;
            }
            return;
        } else if (id == EventBus.CRASH_ADDED) {
            // args[0] is the message and args[2] the profile, which may be null. Both are
            // serialised into the arguments bundle under "c" and "p" and also set directly on the
            // screen. The screen goes through pushFragment, so it always lands on this activity's
            // stack.
            MessageHolder message = (MessageHolder) args[0];
            Request profile2 = (Request) args[2];
            int[] iArr = CrashScreen.RANDOM_STICKER_IDS;
            Bundle bundle = new Bundle();
            bundle.putByteArray("c", message.toBytes());
            if (profile2 != null) {
                bundle.putByteArray("p", profile2.serialize());
            }
            CrashScreen crashScreen = new CrashScreen();
            crashScreen.stickerRef = message;
            crashScreen.stickerPack = profile2;
            crashScreen.setArguments(bundle);
            pushFragment(crashScreen);
            return;
        } else if (id == EventBus.newMessage) {
            boolean showPush;
            ChatMessage message2 = (ChatMessage) args[0];
            byte type = message2.kind;
            // Kinds 3 and 4 and the user's own messages never produce a banner.
            if (!(type == 4 || type == 3 || message2.isOwnMessage())) {
                BaseFragment currentFragment2 = getCurrentFragment();
                // No banner appears while the chat for this message is open, or while MainFragment
                // shows page index 3.
                if (!(currentFragment2 instanceof ChatScreen) || ((ChatScreen) currentFragment2).peerId != message2.chatId) {
                    if (!(currentFragment2 instanceof MainFragment) || ((MainFragment) currentFragment2).viewPager.getCurrentItem() != 3) {
                        showPush = true;
                    } else {
                        showPush = false;
                    }
                    if (showPush) {
                        SlideBar msgBubble = this.messageBubble;
                        long chatId = message2.chatId;
                        CharSequence text;
                        // Kind 1 shows the message's own content, and other known kinds show fixed
                        // strings. Unknown kinds use getText, which keeps any styling in the
                        // resource.
                        switch (message2.kind) {
                            case 1:
                                text = message2.content;
                                break;
                            case 3:
                                text = Application.context.getString(R.string.chat_created);
                                break;
                            case 4:
                                text = Application.context.getString(R.string.chat_closed);
                                break;
                            case 5:
                                text = Application.context.getString(R.string.message_image);
                                break;
                            case 6:
                                text = Application.context.getString(R.string.second_chance);
                                break;
                            case 7:
                                text = Application.context.getString(R.string.voice);
                                break;
                            case 8:
                                text = Application.context.getString(R.string.video);
                                break;
                            default:
                                text = Application.context.getText(R.string.unknown_message);
                                break;
                        }
                        msgBubble.chatId = chatId;
                        msgBubble.setVisibility(View.VISIBLE);
                        // The bar starts SLIDE_HEIGHT pixels above its resting place, and the
                        // animator slides it in over 220 ms.
                        msgBubble.setTranslationY((float) (-SlideBar.SLIDE_HEIGHT));
                        Profile profile3 = UserDatabase.getInstance().getUserOrPlaceholder(msgBubble.chatId);
                        // Hidden profiles get no banner, although the bar has already been made
                        // visible and given this chat id.
                        if (!profile3.isHidden()) {
                            SpannableString name = TextUtils.isEmpty((CharSequence) null) ? profile3.getTitle() : null;
                            msgBubble.avatarPaint.setColor(profile3.getColor());
                            // The avatar image request is built for SlideBar.avatarSize and
                            // attached to the bar's avatar holder.
                            Uri avatarUri = StickerRenderer.getInstance().buildContentUri(profile3.getCode(), SlideBar.avatarSize);
                            d.b1.g.c.c_2 rb = d.b1.g.a.a.b_2.a();
                            rb.e = d.d1.g.b(avatarUri);
                            d.d1.d_2 holder = msgBubble.avatarHolder;
                            rb.j = holder.a.e;
                            d.b1.g.c.b_2 imageRequest = rb.a();
                            holder.a.i(imageRequest);
                            holder.b(holder.a.d());
                            // Both text layouts are measured against the full display width.
                            msgBubble.titleLayout = b.e.b.b_2.E0(name, Dimens.displaySize.x, SlideBar.titlePaint, Layout.Alignment.ALIGN_NORMAL);
                            msgBubble.textLayout = b.e.b.b_2.E0(text, Dimens.displaySize.x, SlideBar.textPaint, Layout.Alignment.ALIGN_NORMAL);
                            msgBubble.invalidate();
                            msgBubble.animator.addUpdateListener(new SlideInUpdateListener(msgBubble));
                            msgBubble.animator.addListener(new HideOnEndListener(msgBubble));
                            msgBubble.animator.setInterpolator(SlideBar.interpolator);
                            msgBubble.animator.setDuration(220L);
                            msgBubble.animator.start();
                            // Any pending hide is cancelled before a new one is posted for 2500 ms
                            // later. A quick second message therefore restarts the timer instead
                            // of hiding the new banner early.
                            Application.removeCallbacks(msgBubble.hideRunnable);
                            msgBubble.hideRunnable = null;
                            Application.postDelayed(msgBubble.hideRunnable = new HideBarTask(msgBubble), 2500L);
                            d.e1.b.b.g.j.u.E(false, 0, msgBubble);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            } else {
                return;
            }
        } else {
            return;
        }
    }

    public void showModeration(long userId) {
        // Only moderator sessions can open this dialog.
        if (!SessionManager.getInstance().moderator) return;
        // The dialog is reused across calls. Each call refills every field, so no data from the
        // previous user remains.
        if (this.moderationDialog == null) {
            this.moderationDialog = new BlockUserDialog(this);
        }
        BlockUserDialog activity = this.moderationDialog;

        Profile profile = UserDatabase.getInstance().getUserOrPlaceholder(userId);
        // Restores the last chosen hour count from the "moderation.selected.hours" preference,
        // defaulting to 4.
        activity.hourPicker.setValue(ObjectStore.getInstance().prefs.prefs.getInt("moderation.selected.hours", 4), true);
        activity.reasonList.clear();
        activity.avatarView.setSticker(profile);
        activity.nameText.setText(profile.getName());
        if (TextUtils.isEmpty(profile.getDescription())) {
            activity.infoText.setVisibility(View.GONE);
        } else {
            activity.infoText.setVisibility(View.VISIBLE);
            activity.infoText.setText(profile.getDescription());
        }
        // A new listener is bound on every call, so the button always acts on the userId passed
        // most recently.
        activity.blockButton.setOnClickListener(new BlockClickListener(activity, userId));

        if (!activity.isShowing()) activity.show();
        // CheckSizeRunnable runs after ActionDialog.checkDelay, whether or not the dialog was
        // already showing.
        Application.postDelayed(new CheckSizeRunnable(activity), ActionDialog.checkDelay);
    }

    /**
     * Any Throwable from transaction.b() is logged through Application.logError and swallowed.
     * Callers continue, and the screen stays as it was if b() failed.
     */
    public final void runSafely(q transaction) {
        try {
            transaction.b();
        } catch (Throwable ignored) {
            Application.logError(ignored);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1949, and only while a photo picker is registered. The result
        // intent, which can be null when the user cancels, is processed on the background queue.
        if (requestCode == 1949 && this.activityResultHandler != null) {
            PhotoPickerScreen photoPicker = this.activityResultHandler;
            TaskQueues.getInstance().background.post(new ActivityResultTask(photoPicker, data));
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is delegated to the top stacked fragment. With an empty stack or a
        // cleared reference, the platform's default behaviour applies.
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.navigateBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Display metrics are recomputed before anything else reacts to the new configuration.
        Dimens.checkDisplaySize(this, newConfig);
        super.onConfigurationChanged(newConfig);
        BaseFragment current = getCurrentFragment();
        if (current instanceof StyleScreen) {
            StyleScreen styleScreen = (StyleScreen) current;
            styleScreen.adapter.a.b();
            // Scheme 1 is used when the system is dark, the current theme's flag is false and auto
            // dark mode is on. Otherwise the saved "index" preference is used, defaulting to 0.
            if (DisplayUtils.isDarkMode() && !ThemeManager.getCurrentTheme().flag && AppSettings.getInstance().isAutoDarkMode()) {
                styleScreen.animateToScheme(1, false);
            } else {
                styleScreen.animateToScheme(ThemeManager.getInstance().prefs.prefs.getInt("index", 0), false);
            }
        } else {
            // Screens other than StyleScreen only get the palette re-applied.
            ThemeManager.getInstance().applyPalette(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AppInitializer.init runs before super.onCreate.
        AppInitializer.init();
        super.onCreate(savedInstanceState);
        this.paymentSheet = new OrderDialog(this);
        this.initialMode = ThemeManager.selectedIndex;
        MessageDatabase messageDatabase = MessageDatabase.getInstance();
        // The database is opened on its own log queue only if it is not already open.
        if (messageDatabase.database == null) {
            messageDatabase.log.post(new OpenDatabaseTask(messageDatabase));
        }

        // Connect the billing client unless it is already connected.
        BillingManager billingManager = BillingManager.getInstance();
        if (billingManager.billingClient == null) {
            Context appContext = Application.context;
            // The billing client is built from the application context, so onCreate throws if
            // Application.context is still null here.
            if (appContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingManager.billingClient = new d.p0.a.a.b_2(null, appContext, billingManager);
        }
        // Already connected clients only refresh subscription details with argument 0. Otherwise,
        // state a == 1 means a connection is in progress and a == 3 means the client is closed.
        // Each of those reports to the listener without reconnecting.
        if (!billingManager.billingClient.a()) {
            d.p0.a.a.a_2 client = billingManager.billingClient;
            BillingSetupListener setupListener = new BillingSetupListener(billingManager);
            d.p0.a.a.b_2 clientImpl = (d.p0.a.a.b_2) client;
            if (clientImpl.a()) {
                d.e1.b.b.g.l.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupListener.a(o.g);
            } else {
                int state = clientImpl.a;
                if (state == 1) {
                    d.e1.b.b.g.l.a_2.b("BillingClient",
                            "Client is already in the process of connecting to billing service.");
                    setupListener.a(o.c);
                } else if (state == 3) {
                    d.e1.b.b.g.l.a_2.b("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    setupListener.a(o.h);
                } else {
                    // Marks the client as connecting before binding. Every failure path below sets
                    // the state back to 0 and reports o.b, so a later onCreate can retry.
                    clientImpl.a = 1;
                    s broadcastManager = clientImpl.d_5;
                    d.p0.a.a.r receiverManager = broadcastManager.b;
                    Context receiverContext = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // The purchases-updated receiver is registered only once per manager, guarded
                    // by its b flag.
                    if (!receiverManager.b) {
                        receiverContext.registerReceiver(receiverManager.c.b, filter);
                        receiverManager.b = true;
                    }
                    d.e1.b.b.g.l.a_2.a("BillingClient", "Starting in-app billing setup.");
                    clientImpl.g = new n(clientImpl, setupListener);
                    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    // Only a service in the com.android.vending package with a non-null class name
                    // is bound. The bind intent carries clientImpl.b as playBillingLibraryVersion.
                    List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(serviceIntent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName component = new ComponentName(packageName, serviceName);
                                Intent bindIntent = new Intent(serviceIntent);
                                bindIntent.setComponent(component);
                                bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                                if (clientImpl.e.bindService(bindIntent, clientImpl.g, 1)) {
                                    d.e1.b.b.g.l.a_2.a("BillingClient", "Service was bonded successfully.");
                                } else {
                                    d.e1.b.b.g.l.a_2.b("BillingClient", "Connection to Billing service is blocked.");
                                    clientImpl.a = 0;
                                    d.e1.b.b.g.l.a_2.a("BillingClient", "Billing service unavailable on device.");
                                    setupListener.a(o.b);
                                }
                            } else {
                                d.e1.b.b.g.l.a_2.b("BillingClient", "The device doesn't have valid Play Store.");
                                clientImpl.a = 0;
                                d.e1.b.b.g.l.a_2.a("BillingClient", "Billing service unavailable on device.");
                                setupListener.a(o.b);
                            }
                        } else {
                            clientImpl.a = 0;
                            d.e1.b.b.g.l.a_2.a("BillingClient", "Billing service unavailable on device.");
                            setupListener.a(o.b);
                        }
                    } else {
                        clientImpl.a = 0;
                        d.e1.b.b.g.l.a_2.a("BillingClient", "Billing service unavailable on device.");
                        setupListener.a(o.b);
                    }
                }
            }
        } else {
            billingManager.querySubscriptionDetails(0);
        }

        PrefsStore prefs = ObjectStore.getInstance().prefs;
        // Counts app starts under "app.start.count.v3". apply() writes asynchronously.
        prefs.prefs.edit().putInt("app.start.count.v3", prefs.prefs.getInt("app.start.count.v3", 0) + 1).apply();

        NotificationChannels.createChannels();
        // onDestroy unregisters this same set of ids. An id added here must be removed there, or
        // the bus keeps a reference to the destroyed activity.
        EventBus.getInstance().register(this, EventBus.AUTH_RESULT);
        EventBus.getInstance().register(this, EventBus.openChat);
        EventBus.getInstance().register(this, EventBus.dataChanged);
        EventBus.getInstance().register(this, EventBus.SHOW_FLAG);
        EventBus.getInstance().register(this, EventBus.EVENT_THEME_REFRESHED);
        EventBus.getInstance().register(this, EventBus.mainScreenReset);
        EventBus.getInstance().register(this, EventBus.PROFILE_LOADED);
        EventBus.getInstance().register(this, EventBus.CRASH_ADDED);
        EventBus.getInstance().register(this, EventBus.newMessage);
        MediaLoader.getInstance().load();
        // The bar is created on every start, but it is added to the window's decor view only on a
        // fresh start, and only if it is not already a child.
        this.messageBubble = new SlideBar(this);
        this.rootLayout = new FrameLayout(this);
        this.rootLayout.setFitsSystemWindows(false);
        // 16777215 is the container id that showMainFragment and pushFragment target.
        this.rootLayout.setId(16777215);
        this.rootLayout.setBackgroundColor(ThemeManager.getInstance().iconTint);
        setContentView(this.rootLayout);
        // On a restored instance mainFragment is still null here, so the handleIntent call below
        // returns early.
        if (savedInstanceState == null) {
            showMainFragment();

            try {
                Window window = getWindow();
                if (window != null) {
                    final ViewGroup content = (ViewGroup) window.getDecorView();
                    if (content.indexOfChild(this.messageBubble) == -1) {
                        content.addView(this.messageBubble, new ViewGroup.LayoutParams(-1, -2));
                    }
                }
            } catch (Throwable ignored) {
                // Ignore.
            }
        }
        handleIntent(getIntent());

        // Initialize the mobile ads SDK once.
        n1 adsSettings = n1.a();
        // The block runs only while neither d_5 nor e is set, and d_5 is set first, so later
        // activity creations skip it. A RemoteException is logged and startup continues.
        synchronized (adsSettings.b) {
            if (!adsSettings.d_5 && !adsSettings.e) {
                adsSettings.d_5 = true;
                try {
                    if (xc.b == null) {
                        xc.b = new xc();
                    }
                    xc.b.a(this, null);
                    adsSettings.c(this);
                    adsSettings.c.C2(new bd());
                    adsSettings.c.c();
                    adsSettings.c.t0(null, new d.e1.b.b.e.b_2<>(null));
                    d3.a(this);
                    d.e1.b.b.g.a.v2<Boolean> initFlag = d3.Y2;
                    // When the init flag is off and adsSettings.b() does not end with "0", the
                    // setting falls back to an m1 instance.
                    if (!rt2.j.f.a(initFlag).booleanValue() && !adsSettings.b().endsWith("0")) {
                        d.e1.b.b.d.l.L2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.g = new m1(adsSettings);
                    }
                } catch (RemoteException e) {
                    d.e1.b.b.d.l.b3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // Check for an app update.
        try {
            // The loader is created once per activity. Any Throwable in the update check is
            // ignored, so it cannot stop startup.
            if (this.adLoader == null) {
                this.adLoader = d.e1.b.b.g.j.u.m(this);
            }
            d.e1.b.c.a.i.q<d.e1.b.c.a.a.a_2> updateTask = this.adLoader.a();
            ResolutionHandler updateListener = new ResolutionHandler(this);
            updateTask.b(d.e1.b.c.a.i.d_2.a, updateListener);
        } catch (Throwable ignored) {
        }

        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdCache adCache = NativeAdCache.getInstance();

        for (int i = 0; i < adCache.ads.size(); i++) {
            d.e1.b.b.a.b0.c_2 ads = adCache.ads.get(i).nativeAd;
            if (ads != null) {
                eg ace = (eg) ads;
                try {
                    ace.a.o();
                } catch (RemoteException e) {
                    d.e1.b.b.d.l.R2("", e);
                }
            }
        }
        adCache.ads.clear();

        BillingManager billingManager = BillingManager.getInstance();
        if (billingManager.billingClient != null) {
            // A connected client is torn down step by step: the receiver is released, the
            // connection is marked closed under its lock, the service is unbound, and the executor
            // is stopped. The finally block sets state 3 even when a step throws. Because a
            // state-3 client cannot be reused, the field is then set to null so the next onCreate
            // builds a new client.
            if (billingManager.billingClient.a()) {
                d.p0.a.a.b_2 bilibi = (d.p0.a.a.b_2) billingManager.billingClient;
                try {
                    bilibi.d_5.a();
                    n connection = bilibi.g;
                    if (connection != null) {
                        synchronized (connection.b) {
                            connection.d_5 = null;
                            connection.c = true;
                        }
                    }
                    if (bilibi.g != null && bilibi.f != null) {
                        d.e1.b.b.g.l.a_2.a("BillingClient", "Unbinding from service.");
                        bilibi.e.unbindService(bilibi.g);
                        bilibi.g = null;
                    }
                    bilibi.f = null;
                    ExecutorService executor = bilibi.l;
                    if (executor != null) {
                        executor.shutdownNow();
                        bilibi.l = null;
                    }
                } catch (Exception e2) {
                    d.e1.b.b.g.l.a_2.b("BillingClient", "There was an exception while ending connection: " + e2);
                } finally {
                    bilibi.a = 3;
                }
            }
            billingManager.billingClient = null;
        }
        // The photo picker is unregistered from photoPickerEvent and released, so it does not
        // outlive the activity.
        PhotoPickerScreen photoPicker = this.activityResultHandler;
        if (photoPicker != null) {
            EventBus.getInstance().unregister(photoPicker, EventBus.photoPickerEvent);
            this.activityResultHandler = null;
        }
        EventBus.getInstance().unregister(this, EventBus.AUTH_RESULT);
        EventBus.getInstance().unregister(this, EventBus.dataChanged);
        EventBus.getInstance().unregister(this, EventBus.openChat);
        EventBus.getInstance().unregister(this, EventBus.SHOW_FLAG);
        EventBus.getInstance().unregister(this, EventBus.EVENT_THEME_REFRESHED);
        EventBus.getInstance().unregister(this, EventBus.mainScreenReset);
        EventBus.getInstance().unregister(this, EventBus.PROFILE_LOADED);
        EventBus.getInstance().unregister(this, EventBus.CRASH_ADDED);
        EventBus.getInstance().unregister(this, EventBus.newMessage);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The media observer is registered only while the activity is resumed. inBackground and
        // SessionTracker are updated together on each transition.
        MediaObserver mediaObserver = MediaObserver.getInstance();
        Application.context.getContentResolver().unregisterContentObserver(mediaObserver);
        Application.inBackground = true;
        SessionTracker.getInstance().update();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaObserver mediaObserver = MediaObserver.getInstance();
        // Watches external images, including descendant URIs, while in the foreground.
        Application.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        if (this.firstResume) {
            this.firstResume = false;
        }
        Application.inBackground = false;
        SessionTracker.getInstance().update();

        BillingManager billingManager = BillingManager.getInstance();
        // Purchases are queried on every resume once billing is ready.
        if (billingManager.isBillingReady()) {
            billingManager.queryPurchases();
        }

        // getInstance() is called before the static instance field is read, and then all shown
        // notifications are cancelled.
        NotificationChannels.getInstance();
        NotificationChannels.instance.manager.cancelAll();
    }

    /**
     * Returns the referent of the last weak reference, which can be null once the fragment is
     * collected. Callers treat that the same as an empty stack.
     */
    public final BaseFragment getCurrentFragment() {
        if (this.fragmentStack.size() == 0) {
            return null;
        }
        return this.fragmentStack.get(this.fragmentStack.size() - 1).get();
    }

    /**
     * Requires at least one segment. Only "user" is handled, and it opens moderation for the id in
     * the second segment, or for "" when there is none.
     */
    public final void handlePathSegments(List<String> segments) {
        int count = segments.size();
        String part = segments.get(0);
        switch (part) {
            case "user":
                final String userId = count >= 2 ? segments.get(1) : "";
                showModeration(AppUtils.parseLong(userId));
                break;
        }
    }

    public void handleIntent(Intent intent) {
        // Ignored until the main fragment exists.
        if (intent == null || this.mainFragment == null) return;

        long peerId = 0L;
        Uri data = intent.getData();
        // A peer_id in a "tellaria" link wins over a link token. The token is resolved only when
        // peer_id is 0, and the extras are then not read at all.
        if (data != null && "tellaria".equals(data.getScheme())) {
            peerId = AppUtils.parseLong(data.getQueryParameter("peer_id"));
            if (peerId == 0L) {
                String linkToken = data.getQueryParameter("link");
                if (!TextUtils.isEmpty(linkToken)) {
                    showProgress();
                    ChatManager chatManager = ChatManager.getInstance();
                    ChatListCallback callback = new ChatListCallback(this);
                    chatManager.queue.post(new ResolveLinkTask(linkToken, callback));
                    return;
                }
            }
        }

        // An extra named peer_id replaces any value taken from the link. For example, link peer_id
        // 42 with extra 7 loads peer 7. With no extra, the link's 42 is kept, and a final 0 loads
        // nothing.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            peerId = bundle.getLong("peer_id", peerId);
        }
        if (peerId != 0L) {
            Log.d("StartActivityL", "peerId: " + peerId);
            loadPeer(this, peerId, false);
        }
    }

    public final void showMainFragment() {
        // Places exactly one root screen in container 16777215 without adding a stack entry.
        j fragmentManager = (j) g();
        b.g.a.a_2 transaction = new b.g.a.a_2(fragmentManager);
        // An incomplete session gets the start screen instead of the main one.
        if (SessionManager.getInstance().isIncomplete()) {
            transaction.n(16777215, new StartScreen());
        } else {
            if (this.mainFragment == null) {
                this.mainFragment = new MainFragment();
            }
            // Ads are preloaded and the main fragment reloaded before it is placed, including when
            // an existing instance is reused.
            NativeAdCache.getInstance().preload();
            this.mainFragment.reload();
            transaction.n(16777215, this.mainFragment);
            // The intro is scheduled for 1000 ms later if "app.intro.v2" is unset. Otherwise the
            // promo task is scheduled for 2000 ms later if its flag is unset. At most one of the
            // two runs per call.
            if (!ObjectStore.getInstance().prefs.prefs.getBoolean("app.intro.v2", false)) {
                Application.postDelayed(new OpenIntroTask(this), 1000L);
            } else if (!ObjectStore.getInstance().prefs.prefs.getBoolean("app.telegram.v3", false)) {
                Application.postDelayed(new ShowTelegramPromoTask(this), 2000L);
            }
        }
        runSafely(transaction);
    }

    public void pushFragment(BaseFragment fragment) {
        // A ProfileScreen or PremiumMoreScreen is not stacked directly on another of the same
        // type, which keeps repeated taps from opening duplicates.
        if ((fragment instanceof ProfileScreen) && (getCurrentFragment() instanceof ProfileScreen)) {
            return;
        }
        if ((fragment instanceof PremiumMoreScreen) && (getCurrentFragment() instanceof PremiumMoreScreen)) {
            return;
        }
        // The stack entry is added before the transaction runs and stays even if runSafely logs a
        // failure.
        this.fragmentStack.add(new WeakReference<>(fragment));
        j fragmentManager = (j) g();
        b.g.a.a_2 transaction = new b.g.a.a_2(fragmentManager);
        transaction.f(16777215, fragment, null, 1);
        runSafely(transaction);
    }
}
