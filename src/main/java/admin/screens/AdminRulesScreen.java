/*
 * Shows the rules text. The text is fetched by posting the shared RulesTask to the DataLoader
 * queue and comes back as a RULES_LOADED event. The text view sits in a frame inside a scroll
 * view, so short text is centered and long text scrolls.
 */
package admin.screens;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.tellaria.Application;
import com.tellaria.R;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.ChildView;
import app.ui.cards.NoOverlayScrollView;
import app.controller.ThemeManager;
import app.data.admin.DataLoader;
import app.data.admin.RulesTask;

public class AdminRulesScreen extends AdminBaseScreen implements EventBus.EventObserver {
    public ChildView rulesText;

    @Override
    public void onContentReady() {
        // Registered before the task is posted so the reply is not missed.
        EventBus.getInstance().register(this, EventBus.RULES_LOADED);
        DataLoader.getInstance().queue.post(RulesTask.INSTANCE);
    }

    @Override
    public CharSequence getTitle() {
        return Application.context.getString(R.string.rules);
    }

    @Override
    public void onEvent(int message, Object... args) {
        if (message == EventBus.RULES_LOADED)
            rulesText.setText(AppUtils.toStringSafe(args[0]));
    }

    @Override
    public View createContent() {
        ScrollView view = new NoOverlayScrollView(context);
        // Filling the viewport stretches the frame to full height, which lets the centered gravity
        // below center short rules vertically.
        view.setFillViewport(true);

        FrameLayout frameLayout = new com.widget.FrameLayout(context);

        rulesText = new ChildView(context);
        rulesText.setPadding(Dimens.PADDING, Dimens.PADDING, Dimens.PADDING, Dimens.PADDING);
        rulesText.setTextColor(ThemeManager.getInstance().primaryColor);
        // The size is in dp, so it scales with screen density but not with the user's font scale
        // setting.
        rulesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        frameLayout.addView(rulesText, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

        view.addView(frameLayout, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.RULES_LOADED);
    }

    @Override
    public String getScreenName() {
        return "AdminRulesScreen";
    }
}
