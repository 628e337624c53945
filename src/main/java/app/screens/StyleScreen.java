/*
 * Settings screen for the app's theme and chat style. It shows a preview chat with two sample
 * messages, a horizontal theme list with a sliding indicator, buttons to pick and clear the
 * wallpaper, and toggles for auto dark mode and alpha messages. Picking a theme calls
 * animateToScheme, which blends colours frame by frame through ColorTransitionUpdater. At the end
 * it applies the scheme and, when asked, saves the index and colours to preferences. A wallpaper
 * pick goes through a storage permission request and an image picker, then posts a MediaLoadTask;
 * the wallpaper-changed event refreshes the preview.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.ThemeListAdapter;
import app.chat.ChatView;
import app.chat.MediaLoadTask;
import app.chat.MessageDatabase;
import app.chat.bubble.MessageColors;
import app.chat.items.TripleKey;
import app.chat.message.ChatMessage;
import app.chat.message.TextMessage;
import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.PrefsStore;
import app.drawables.WallpaperDrawable;
import app.gallery.MediaItem;
import app.gallery.MediaLoader;
import app.header.BadgeRowView;
import app.header.HeaderSizes;
import app.header.VerifiedToggle;
import app.ui.DisplayUtils;
import app.ui.base.BaseFragment;
import app.ui.cards.FormLayout;
import app.ui.cards.OutlineView;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;
import app.ui.dialog.DialogBuilder;
import app.worker.SessionManager;

import com.tellaria.Application;
import com.tellaria.R;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;

public class StyleScreen extends BaseFragment implements EventBus.EventObserver {
    /**
     * One shared timestamp for both sample messages; the incoming one is built with this value
     * minus 61.
     */
    public static final long baseTime = b.e.b.b_2.s0();
    /**
     * These are static, so the theme list position survives this screen instance. O() feeds them
     * to scrollToPositionWithOffset, which takes an adapter position and a pixel offset.
     */
    public static int scrollX = 0;
    public static int scrollY = 0;
    /**
     * A single animator is reused for every theme change. Its listeners are removed when each run
     * ends, so updaters from earlier runs do not pile up.
     */
    public final ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public final ThemeListAdapter adapter = new ThemeListAdapter();
    public BadgeRowView clearWallpaperButton;
    public OutlineView indicator;
    public LinearLayoutManager layoutManager;
    public FrameLayout root;
    /**
     * The two samples differ in the fourth constructor argument: 1 here, and the signed-in user's
     * id for the outgoing one.
     */
    public final TextMessage sampleIncoming = new TextMessage(0, 0L, 1L, 1L, baseTime - 61L, 0L, "\u0418 \u043a\u0430\u043a\u0438\u0435 \u043f\u043b\u0430\u043d\u044b \u043d\u0430 \u0432\u0435\u0447\u0435\u0440? \ud83d\ude0f");
    public final TextMessage sampleOutgoing = new TextMessage(0, 0L, 1L, SessionManager.getInstance().userId, baseTime, 0L, "\u0422\u043e\u043b\u044c\u043a\u043e \u0432\u044b\u0433\u0443\u043b\u044f\u0442\u044c \u043f\u0451\u0441\u0438\u043a\u0430 \ud83d\udc15");
    public ChatView previewList;
    public VerifiedToggle alphaToggle;
    public VerifiedToggle darkModeToggle;
    public BadgeRowView wallpaperButton;
    public TopBar titleBar;

    @Override
    public String getScreenName() {
        return "StyleScreen";
    }

    @Override
    public void onPermissionResult(int i) {
        // 9133 is the request code pickWallpaper uses. If the storage permissions are still not
        // held, a denial dialog is shown; otherwise the picker is opened again.
        if (i == 9133) {
            if (!hasPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                DialogBuilder.showPermissionDenied(this.context, R.drawable.ic_wallpaper);
            } else {
                pickWallpaper();
            }
        }
    }

    @Override
    public void onContentReady() {
        // The registration made here is paired with the unregister call in onPostStart.
        EventBus.getInstance().register(this, EventBus.EVENT_WALLPAPER_CHANGED);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // 9311 is the request code pickWallpaper uses. Only the first picked item is loaded, and
        // an empty result does nothing.
        if (i == 9311) {
            ArrayList<MediaItem> itemsFromIntent = MediaLoader.getInstance().getItemsFromIntent(intent);
            if (itemsFromIntent.size() > 0) {
                MessageDatabase messageDatabase = MessageDatabase.getInstance();
                Uri uri = itemsFromIntent.get(0).mediaUri;
                messageDatabase.log.post(new MediaLoadTask(messageDatabase, uri));
            }
        }
    }

    @Override
    public void M() {
        super.M();
        // ValueAnimator.cancel also fires onAnimationEnd. A transition cut short here therefore
        // still applies its target scheme, and it still saves the scheme if saving was requested.
        this.colorAnimator.cancel();
    }

    @Override
    public void O() {
        super.O();
        this.layoutManager.scrollToPositionWithOffset(scrollX, scrollY);
    }

    /**
     * Returns whether a transition started. It refuses when z is true and i is already selected,
     * when a transition is running, when auto dark mode and system dark mode are both on and the
     * target's flag is false, or when there is no content view. z also decides whether the result
     * is saved at the end.
     */
    public final boolean animateToScheme(int i, boolean z) {
        if (z && i == ThemeManager.selectedIndex) {
            return false;
        }
        // The keyboard is hidden before the remaining checks, so it closes even when no transition
        // starts.
        Application.hideKeyboard(null);
        if (this.colorAnimator.isRunning()) {
            return false;
        }
        TripleKey themeAt = ThemeManager.getThemeAt(i);
        if (!themeAt.flag && DisplayUtils.isDarkMode() && AppSettings.getInstance().isAutoDarkMode()) {
            return false;
        }
        View content = this.contentView;
        if (content == null) {
            return false;
        }
        // The chosen item's view is null when it is off-screen; the indicator then slides to x 0.
        View view = this.layoutManager.findViewByPosition(i);
        // 8 is View.GONE.
        if (this.indicator.getVisibility() == 8) {
            this.indicator.setVisibility(View.VISIBLE);
        }
        float translationX = this.indicator.getTranslationX();
        float left = view == null ? 0.0f : (float) view.getLeft();
        // Readable text colours are taken for the current and target value of each theme colour.
        // They are passed to the updater as follows: the second pair for the wallpaper buttons,
        // the third pair for the incoming sample, and the first pair for the outgoing sample.
        int readableTextColor = ThemeManager.getReadableTextColor(ThemeManager.getCurrentTheme().firstValue);
        int readableTextColor2 = ThemeManager.getReadableTextColor(themeAt.firstValue);
        int readableTextColor3 = ThemeManager.getReadableTextColor(ThemeManager.getCurrentTheme().thirdValue);
        int readableTextColor4 = ThemeManager.getReadableTextColor(themeAt.thirdValue);
        int readableTextColor5 = ThemeManager.getReadableTextColor(ThemeManager.getCurrentTheme().secondValue);
        int readableTextColor6 = ThemeManager.getReadableTextColor(themeAt.secondValue);
        // The content uses a hardware layer for the length of the transition; the end listener
        // sets it back to type 0, none.
        content.setLayerType(2, null);
        ValueAnimator valueAnimator = this.colorAnimator;
        ColorTransitionUpdater colorTransitionUpdater = new ColorTransitionUpdater(this, readableTextColor5, readableTextColor6, themeAt, readableTextColor3, readableTextColor4, readableTextColor, readableTextColor2, translationX, left);
        valueAnimator.addUpdateListener(colorTransitionUpdater);
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Clearing both listener lists here lets the next call add a fresh updater and end
                // listener.
                StyleScreen.this.colorAnimator.removeAllListeners();
                StyleScreen.this.colorAnimator.removeAllUpdateListeners();
                content.setLayerType(0, null);
                // The exact target scheme is applied at the end instead of relying on the colours
                // of the last animated frame.
                StyleScreen.this.applyColorScheme(themeAt);
                // Saving happens only when the caller asked for it and the animator is not paused.
                if (!animator.isPaused() && z) {
                    // Persist the chosen theme once the animation has finished.
                    StyleScreen screen = StyleScreen.this;
                    ThemeManager themeManager = ThemeManager.getInstance();
                    PrefsStore prefs = themeManager.prefs;
                    ThemeManager.selectedIndex = i;
                    // The theme index and the three colours are stored under "index",
                    // "primary_color", "bg_color" and "in_message_color", with the colours written
                    // as hex strings.
                    prefs.prefs.edit().putInt("index", i).apply();
                    TripleKey currentTheme = ThemeManager.getCurrentTheme();
                    themeManager.prefs.prefs.edit().putString("primary_color", AppUtils.toHexColor(currentTheme.firstValue)).apply();
                    themeManager.prefs.prefs.edit().putString("bg_color", AppUtils.toHexColor(currentTheme.secondValue)).apply();
                    themeManager.prefs.prefs.edit().putString("in_message_color", AppUtils.toHexColor(currentTheme.thirdValue)).apply();
                    themeManager.applyPalette(false);
                    // The button text colour is recomputed from the background colour of the newly
                    // current theme.
                    int textColor = ThemeManager.getReadableTextColor(ThemeManager.getCurrentTheme().secondValue);
                    screen.wallpaperButton.setTextColor(textColor);
                    screen.clearWallpaperButton.setTextColor(textColor);
                }
            }
        });
        colorAnimator.setDuration(120L);
        colorAnimator.start();
        return true;
    }

    public final void updateWallpaperPreview() {
        File file = MessageDatabase.getInstance().getWallpaperFile();
        // A missing or zero-length file counts as no wallpaper: the preview background is cleared
        // and the clear button is hidden.
        if (file.exists() && file.length() > 0L) {
            this.previewList.setBackground(new WallpaperDrawable());
            this.clearWallpaperButton.setVisibility(View.VISIBLE);
        } else {
            this.previewList.setBackground(null);
            this.clearWallpaperButton.setVisibility(View.GONE);
        }
    }

    public final void pickWallpaper() {
        if (!hasPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            // The result comes back through onPermissionResult with code 9133.
            requestPermissionsCompat(9133, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        // Only one image can be chosen; onActivityResult reads the first item anyway.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        startActivityForResult(Intent.createChooser(intent, Application.context.getString(R.string.select_photo)), 9311);
    }

    /**
     * Paints every themed control from one scheme and is called on each animation frame and once
     * at the end. firstValue is used as the accent: the indicator, icons and outgoing bubble
     * gradient. secondValue is the background of the screen, buttons, toggles and title bar, and
     * thirdValue is the incoming bubble gradient.
     */
    public final void applyColorScheme(TripleKey tripleKey) {
        this.indicator.setBackgroundColor(tripleKey.firstValue);
        this.alphaToggle.setColors(tripleKey.secondValue, tripleKey.firstValue);
        this.darkModeToggle.setColors(tripleKey.secondValue, tripleKey.firstValue);
        this.wallpaperButton.setBackground(ThemeManager.getInstance().applyRipple(new ColorDrawable(tripleKey.secondValue), -1));
        this.wallpaperButton.setIconColor(tripleKey.firstValue);
        this.clearWallpaperButton.setBackground(ThemeManager.getInstance().applyRipple(new ColorDrawable(tripleKey.secondValue), -1));
        this.clearWallpaperButton.setIconColor(tripleKey.firstValue);
        this.contentView.setBackgroundColor(tripleKey.secondValue);
        TopBar titleBar = this.titleBar;
        int background = tripleKey.secondValue;
        int accent = tripleKey.firstValue;
        titleBar.backButton.setBackground(ThemeManager.getInstance().applyRipple(new ColorDrawable(background), accent));
        titleBar.actionButton.setBackground(ThemeManager.getInstance().applyRipple(new ColorDrawable(background), accent));
        // The title text colour is chosen for legibility against the background colour.
        titleBar.titleView.setTextColor(ThemeManager.getReadableTextColor(background));
        titleBar.backButton.setIcon(R.drawable.ic_arrow_back, accent);
        // The action icon is only set while the title bar's actions are shown; createContent hides
        // them on this screen.
        if (!titleBar.actionsHidden) {
            titleBar.actionButton.setIcon(R.drawable.ic_more_horizontal, accent);
        }
        titleBar.setBackgroundColor(background);
        ChatView previewList = this.previewList;
        previewList.outgoingGradient = new MessageColors(tripleKey.firstValue);
        previewList.incomingGradient = new MessageColors(tripleKey.thirdValue);
        previewList.updateVisibleGradients();
    }

    @Override
    public void onEvent(int i, Object... objArr) {
        if (i == EventBus.EVENT_WALLPAPER_CHANGED) {
            updateWallpaperPreview();
        }
    }

    @Override
    public void navigateBack() {
        super.navigateBack();
        StartActivity startActivity = getStartActivity();
        if (startActivity != null) {
            // The main screen is reset 320 ms after leaving, and only when the start activity can
            // be obtained.
            Application.postDelayed(() -> startActivity.resetMainScreen(), 320L);
        }
    }

    @Override
    public View createContent() {
        Context context = this.context;
        this.root = new FrameLayout(context);
        this.titleBar = new TopBar(this.context);
        this.titleBar.setTitle(R.string.style_app);
        this.titleBar.listener = new ReplyToggleListener(this);
        this.titleBar.hideActions();
        this.root.addView(this.titleBar, new FrameLayout.LayoutParams(-1, -2));
        LinearLayout linearLayout = new FormLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int paddingLarge = Dimens.PADDING_LARGE;
        linearLayout.setPadding(0, 0, 0, paddingLarge);
        this.previewList = new ChatView(this.context, 1L);
        this.previewList.setBackground(new WallpaperDrawable());
        this.previewList.setPadding(0, paddingLarge, 0, paddingLarge);
        ArrayList<ChatMessage> arrayList = new ArrayList<>();
        arrayList.add(this.sampleIncoming);
        arrayList.add(this.sampleOutgoing);
        // The preview chat holds only the two fixed sample messages, whose colours animateToScheme
        // changes.
        this.previewList.messageAdapter.addMessages(arrayList);
        linearLayout.addView(this.previewList, new FormLayout.LayoutParams(-1, -2));
        android.widget.FrameLayout frameLayout = new FrameLayout(this.context);
        TappableRecyclerView tappableRecyclerView = new TappableRecyclerView(this.context);
        // This layout manager is kept so that O() can restore the scroll position and
        // animateToScheme can find the chosen item's view.
        this.layoutManager = tappableRecyclerView.useHorizontalLinearLayout();
        int padding = Dimens.PADDING;
        tappableRecyclerView.setPadding(padding, 0, padding, 0);
        tappableRecyclerView.setAdapter(this.adapter);
        tappableRecyclerView.addOnScrollListener(new FeedScrollListener(this));
        tappableRecyclerView.addItemDecoration(new AppUtils.PaddingDecoration(padding, 0, padding, 0));
        tappableRecyclerView.setOnItemClickListener(new ItemClickListener(this));
        frameLayout.addView(tappableRecyclerView, new FrameLayout.LayoutParams(-1, -1));
        // The indicator is a square of HeaderSizes.SIZE placed in the same frame above the theme
        // list and moved by translationX.
        this.indicator = new RoundedFrame(this, this.context);
        int i2 = HeaderSizes.SIZE;
        frameLayout.addView(this.indicator, new FrameLayout.LayoutParams(i2, i2));
        linearLayout.addView(frameLayout, new FormLayout.LayoutParams(-1, i2, 0, padding, 0, padding));
        this.wallpaperButton = new BadgeRowView(this.context);
        this.wallpaperButton.setOnClickListener(new ClickListener(this));
        this.wallpaperButton.setTitle(R.string.chat_wallpaper, R.drawable.ic_wallpaper);
        linearLayout.addView(this.wallpaperButton, new FormLayout.LayoutParams(-1, -2, 0, padding, 0, padding, 0));
        this.clearWallpaperButton = new BadgeRowView(this.context);
        this.clearWallpaperButton.setOnClickListener(ClearDataClickListener.INSTANCE);
        this.clearWallpaperButton.setTitle(R.string.clear_chat_wallpaper, R.drawable.ic_close);
        linearLayout.addView(this.clearWallpaperButton, new FormLayout.LayoutParams(-1, -2, 0, padding, 0, padding, 0));
        this.darkModeToggle = new VerifiedToggle(this.context);
        this.darkModeToggle.setTitle(R.string.auto_dark_mode);
        this.darkModeToggle.setChecked(AppSettings.getInstance().isAutoDarkMode());
        this.darkModeToggle.setOnCheckedChangeListener(new DarkModeCheckListener(this));
        linearLayout.addView(this.darkModeToggle, new FormLayout.LayoutParams(-1, -2));
        this.alphaToggle = new VerifiedToggle(this.context);
        this.alphaToggle.setTitle(R.string.alpha_message);
        this.alphaToggle.setChecked(AppSettings.getInstance().isAlphaMessage());
        this.alphaToggle.setOnCheckedChangeListener(new AlphaToggleListener(this));
        linearLayout.addView(this.alphaToggle, new FormLayout.LayoutParams(-1, -2));
        this.root.addView(linearLayout, new FrameLayout.LayoutParams(-1, -1, 0, TopBar.BAR_HEIGHT + Dimens.statusBarHeight(), 0, 0));
        updateWallpaperPreview();
        // ReloadRunnable runs only once the root has been measured.
        AppUtils.runWhenMeasured(this.root, new ReloadRunnable(this));
        return this.root;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.EVENT_WALLPAPER_CHANGED);
    }
}
