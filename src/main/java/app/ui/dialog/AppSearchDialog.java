/*
 * Shows a sliding sheet listing apps the query can be opened in. A spinner sits where a horizontal
 * list will go until the APPS_LOADED event arrives, and then showApps swaps them and binds the
 * static results list. The subscription lasts only from onStart to onStop. Taps on the list go to
 * AppItemClickListener, which reads query and results from this class, and the bottom button goes
 * to SearchClickListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.R;

import java.util.ArrayList;

import app.adapters.ShareTargetAdapter;
import app.chat.items.ShareTarget;
import app.core.Dimens;
import app.core.EventBus;
import app.header.BadgeRowView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.FormLayout;
import app.ui.cards.HintTextView;
import app.ui.cards.TappableRecyclerView;

public class AppSearchDialog extends SlidingDialog implements EventBus.EventObserver {
    public static final String[] knownApps = new String[]{
            "com.instagram.android",
            "org.telegram.messenger",
            "com.discord",
            "com.vkontakte.android",
            "tellaria.chat",
            "tellaria.chat.beta",
            "org.thunderdog.challegram",
            "org.telegram.plus",
            "com.twitter.android"
    };

    /**
     * Static, so every instance and AppItemClickListener see the same list; the click position
     * indexes it directly, so it must match the list the adapter was built from.
     */
    public static final ArrayList<ShareTarget> results = new ArrayList<>();

    /**
     * Starts empty, and AppItemClickListener does nothing while it is empty, so list taps have no
     * effect until the query is set.
     */
    public String query = "";
    public final TappableRecyclerView appList;
    public final CircularProgressView loadingView;
    public final BadgeRowView searchButton;

    public AppSearchDialog(Context context) {
        super(context);

        LinearLayout root = new FormLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, Dimens.padding, 0, 0);

        HintTextView hint = new HintTextView(context);
        hint.setText(R.string.warning_open_nickname);
        root.addView(hint, new FormLayout.LayoutParams(FormLayout.LayoutParams.WRAP_CONTENT, FormLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        FrameLayout content = new com.widget.FrameLayout(context);

        this.loadingView = new CircularProgressView(context);
        // The spinner is shown first, centered in the same frame the list will later fill.
        content.addView(this.loadingView, new com.widget.FrameLayout.LayoutParams(Dimens.smallIcon, Dimens.smallIcon, Gravity.CENTER, 0, Dimens.iconBottomMargin, 0, Dimens.smallIcon));

        this.appList = new TappableRecyclerView(context);
        // Hidden until showApps has results to bind.
        this.appList.setVisibility(View.GONE);
        this.appList.useHorizontalLinearLayout();
        this.appList.setPadding(Dimens.padding, 0, Dimens.padding, 0);
        this.appList.setOnItemClickListener(new AppItemClickListener(this));
        content.addView(this.appList, new com.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Dimens.pickerHeight, 0, Dimens.paddingHorizontal, 0, Dimens.padding));

        root.addView(content, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT));

        this.searchButton =  new BadgeRowView(context);
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        root.addView(this.searchButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.drawablePadding, 0, Dimens.padding));

        setContentView(root);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only to APPS_LOADED, the one code onEvent checks, while the sheet shows.
        EventBus.getInstance().register(this, EventBus.APPS_LOADED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so a stopped sheet receives no event.
        EventBus.getInstance().unregister(this, EventBus.APPS_LOADED);
    }

    @Override
    public void onEvent(int eventCode, Object... data) {
        if (eventCode == EventBus.APPS_LOADED) {
            showApps();
        }
    }

    public void showApps() {
        // With no results the spinner keeps running and the list stays hidden, so an APPS_LOADED
        // that brings nothing leaves the screen unchanged.
        if (AppSearchDialog.results.size() == 0) {
            return;
        }

        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
        appList.setVisibility(View.VISIBLE);
        // A new adapter is made on each call and is given the shared static list.
        appList.setAdapter(new ShareTargetAdapter(AppSearchDialog.results));
    }
}
