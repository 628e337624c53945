/*
 * The same picker sheet as AppSearchDialog, for a two-entry app table and without the hint line. A
 * spinner shows until EVENT_WHATSAPP_APPS arrives, and then the static results list is bound to a
 * horizontal list whose taps go to WhatsAppItemClickListener. loadData queues the fetch only while
 * results is empty. The observer is registered in the constructor, so it listens from creation on.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.adapters.ShareTargetAdapter;
import app.chat.items.ShareTarget;
import app.core.Dimens;
import app.core.EventBus;
import app.requests.RequestManager;
import app.header.BadgeRowView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.FormLayout;
import app.ui.cards.TappableRecyclerView;

public class WhatsAppDialog extends SlidingDialog implements EventBus.EventObserver {
    public static final String[] knownApps = new String[]{
            "com.whatsapp",
            "com.viber.voip"
    };

    /**
     * Static and shared across instances; while it stays non-empty, loadData posts no new request.
     */
    public static final ArrayList<ShareTarget> results = new ArrayList<>();

    public String query = "";
    public final TappableRecyclerView appList;
    public final CircularProgressView loadingView;
    public final BadgeRowView searchButton;

    public WhatsAppDialog(Context context) {
        super(context);

        LinearLayout root = new FormLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout content = new com.widget.FrameLayout(context);

        this.loadingView = new CircularProgressView(context);
        content.addView(this.loadingView, new com.widget.FrameLayout.LayoutParams(Dimens.smallIcon, Dimens.smallIcon, Gravity.CENTER, 0, Dimens.iconBottomMargin, 0, Dimens.smallIcon));

        this.appList = new TappableRecyclerView(context);
        this.appList.setVisibility(View.GONE);
        this.appList.useHorizontalLinearLayout();
        this.appList.setPadding(Dimens.padding, 0, Dimens.padding, 0);
        this.appList.setOnItemClickListener(new WhatsAppItemClickListener(this));
        content.addView(this.appList, new com.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Dimens.pickerHeight, 0, Dimens.paddingHorizontal, 0, Dimens.padding));

        root.addView(content, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.MATCH_PARENT));

        this.searchButton =  new BadgeRowView(context);
        this.searchButton.setOnClickListener(new WhatsAppClickListener(this));
        root.addView(this.searchButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.drawablePadding, 0, Dimens.padding));

        setContentView(root);
        // Registered at construction rather than in onStart, so events reach the sheet even before
        // it is shown.
        EventBus.getInstance().register(this, EventBus.EVENT_WHATSAPP_APPS);
    }

    public static void loadData() {
        // A non-empty list means the data is already there, so nothing is posted; an empty list
        // makes each loadData call post AppQueries.WHATSAPP.
        if (results.size() != 0) {
            return;
        }

        RequestManager.getInstance().queue.post(AppQueries.WHATSAPP);
    }

    @Override
    public void onEvent(int eventCode, Object... data) {
        // Unlike AppSearchDialog.showApps, there is no emptiness check here, so the list replaces
        // the spinner even when results is empty.
        if (eventCode == EventBus.EVENT_WHATSAPP_APPS) {
            // On the event, the spinner is hidden and the app list is shown.
            this.loadingView.cancelAnimation();
            this.loadingView.setVisibility(View.GONE);
            this.appList.setVisibility(View.VISIBLE);
            this.appList.setAdapter(new ShareTargetAdapter(results));
        }
    }
}
