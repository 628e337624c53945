package app.screens;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.controller.PremiumController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.header.ActionRowView;
import app.ui.base.BaseFragment;
import app.ui.cards.FormLayout;
import app.ui.cards.TopBar;
import app.ui.dialog.DialogBuilder;
import app.worker.SessionManager;

/**
 * "Get more": rows that each earn one more use of a paid feature. Reward rows (second chance, pin
 * post) become active once a rewarded ad for them has loaded and show it after a confirmation;
 * the social rows open the app's Instagram or TikTok profile. A row that was used shows "used".
 * Nothing is credited here: after the user comes back the screen asks the server for the
 * account's counters again, and the rows follow what it answers.
 */
public class PremiumMoreScreen extends BaseFragment implements EventBus.EventObserver {

    /** A rewarded ad that can be shown for an item; none loads in this build. */
    public interface RewardedAd {
        void show(Activity activity, ScreenPair callback);
    }

    /** One row of the screen. */
    public static class PremiumItem {
        public final int index;
        public final int titleRes;
        public final String counterKey;
        public ActionRowView row;
        public RewardedAd ad;

        public PremiumItem(int index, int titleRes, String counterKey) {
            this.index = index;
            this.titleRes = titleRes;
            this.counterKey = counterKey;
        }

        public boolean hasAd() {
            return ad != null;
        }
    }

    public final List<PremiumItem> items = new ArrayList<>();
    /** Index of the row whose action sent the user away, 0 when none; refreshed on return. */
    public int pendingRefresh;
    public boolean waitingForResume;

    public static String usedKey(int index) {
        return "more.used." + index;
    }

    @Override
    public View createContent() {
        Context context = this.context;
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(ThemeManager.getInstance().iconTint);

        FormLayout list = new FormLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);

        items.clear();
        addRewardRow(list, 0, R.string.second_chance, "second_chances");
        addSocialRow(list, 1, R.string.instagram, new AnalyticsClickListener(this));
        addRewardRow(list, 2, R.string.pin, "pin_post");
        addSocialRow(list, 3, R.string.tiktok, new ShareClickListener(this));

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, TopBar.getTotalHeight(), 0, 0));

        TopBar toolbar = new TopBar(context);
        toolbar.setTitle(R.string.get);
        toolbar.listener = new PremiumMoreTopBarListener(this);
        toolbar.hideActions();
        layout.addView(toolbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        updateRows();
        return layout;
    }

    public final void addRewardRow(FormLayout list, int index, int titleRes, String counterKey) {
        final PremiumItem item = new PremiumItem(index, titleRes, counterKey);
        ActionRowView row = new ActionRowView(context);
        row.setTitle(titleRes);
        row.setOnClickListener(v -> confirmItem(item));
        item.row = row;
        items.add(item);
        list.addView(row, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.rowHeight));
    }

    public final void addSocialRow(FormLayout list, int index, int titleRes, View.OnClickListener action) {
        PremiumItem item = new PremiumItem(index, titleRes, null);
        ActionRowView row = new ActionRowView(context);
        row.titleText.setText(titleRes);
        row.setButtonTitle(R.string.open);
        row.setOnClickListener(action);
        row.getButton.setOnClickListener(action);
        item.row = row;
        items.add(item);
        list.addView(row, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, Dimens.rowHeight));
    }

    /** Asks before the ad is shown; the second button goes on (PermissionResultCallback). */
    public final void confirmItem(PremiumItem item) {
        DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(context, R.drawable.ic_play);
        builder.setMessage(item.row.titleText.getText());
        builder.setButtons(R.string.cancel, R.string.get);
        builder.callback = new PermissionResultCallback(this, item);
        builder.show();
    }

    /**
     * Shows each row's state: used rows say so, social rows are always active, reward rows are
     * active only while an ad is ready for them.
     */
    public final void updateRows() {
        for (PremiumItem item : items) {
            ActionRowView row = item.row;
            if (row == null) continue;
            row.used = PremiumController.prefs.prefs.getBoolean(usedKey(item.index), false);
            row.setActive(!row.used && (item.counterKey == null || item.hasAd()));
        }
    }

    /**
     * Called when a row's action took the user away (index is the row): the row is marked used,
     * and once the screen is back in front the account's counters are fetched again.
     */
    public void scheduleRefresh(int index) {
        PremiumController.prefs.prefs.edit().putBoolean(usedKey(index), true).apply();
        pendingRefresh = index;
        waitingForResume = true;
        updateRows();
    }

    @Override
    public void O() {
        super.O();
        if (waitingForResume) {
            waitingForResume = false;
            PremiumController.premiumLog.post(() -> {
                try {
                    SessionManager.getInstance().refresh(false);
                } catch (Throwable t) {
                    Application.logError(t);
                }
                EventBus.getInstance().post(EventBus.PREMIUM_UPDATED);
            });
        }
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.PREMIUM_UPDATED);
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.PREMIUM_UPDATED);
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.PREMIUM_UPDATED) {
            pendingRefresh = 0;
            updateRows();
        }
    }

    @Override
    public String getScreenName() {
        return "PremiumMoreScreen";
    }
}
