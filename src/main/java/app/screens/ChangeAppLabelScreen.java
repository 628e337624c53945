/*
 * Shows the launcher alias that is currently enabled, as its icon and label, above a vertical list
 * of choices, with a warning hint pinned to the bottom. createContent builds the views and then
 * calls refreshAlias. refreshAlias asks PackageManager which alias is enabled and pushes its icon,
 * label and name into the views and the adapter. List taps go to AppIconSwitchListener and top bar
 * changes go to RefreshOnToggleListener.
 */
package app.screens;

import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;

import app.adapters.ChoiceAdapter;
import app.chat.items.LauncherIconVariant;
import app.core.Dimens;
import app.controller.ThemeManager;
import app.header.SpacerView;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.HintTextView;
import app.ui.cards.PlainImageView;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;

public class ChangeAppLabelScreen extends BaseFragment {

    public final ChoiceAdapter optionsAdapter = new ChoiceAdapter();
    public PlainImageView iconView;
    public ChildView titleView;

    @Override
    public View createContent() {
        FrameLayout mainView = new com.widget.FrameLayout(context);

        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.change_app_label);
        topBar.listener = new RefreshOnToggleListener(this);
        topBar.hideActions();
        mainView.addView(topBar, new com.widget.FrameLayout.LayoutParams(-1, -2));

        FormLayout form = new FormLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(new SpacerView(context), new FormLayout.LayoutParams(-1, Dimens.spacerHeight));

        iconView = new PlainImageView(context);
        form.addView(iconView, new FormLayout.LayoutParams(Dimens.BIG_ICON_SIZE, Dimens.BIG_ICON_SIZE, Gravity.CENTER));
        form.addView(new SpacerView(context), new FormLayout.LayoutParams(-1, Dimens.spacerHeight));

        titleView = new ChildView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.applySingleLine();
        titleView.applySecondaryStyle();
        titleView.setTextColor(ThemeManager.getInstance().primaryColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        form.addView(titleView, new FormLayout.LayoutParams(-1, -2));

        TappableRecyclerView recyclerView = new TappableRecyclerView(context);
        recyclerView.useLinearLayout(LinearLayout.VERTICAL, false);
        recyclerView.setAdapter(optionsAdapter);
        recyclerView.setOnItemClickListener(new AppIconSwitchListener(this));

        form.addView(recyclerView, new FormLayout.LayoutParams(-1, -1));
        // The form is offset from the top by the status bar height plus the bar height, so it
        // starts below the top bar.
        mainView.addView(form, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, Dimens.statusBarHeight() + TopBar.BAR_HEIGHT, 0, 0));

        // This call must come after iconView and titleView are assigned, since refreshAlias writes
        // into both.
        refreshAlias();

        HintTextView hint = new HintTextView(i());
        hint.setText(R.string.change_app_label_warn);
        mainView.addView(hint, new com.widget.FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return mainView;
    }

    @Override
    public String getScreenName() {
        return "ChangeAppLabelScreen";
    }

    /**
     * Checks VARIANTS in order and returns the first whose component state is explicitly ENABLED;
     * a component left in the default state does not count. If none is enabled, or the lookup
     * throws, the error (if any) is logged and VARIANTS[0] is returned.
     */
    public final LauncherIconVariant findEnabledAlias() {
        try {
            final PackageManager pm = context.getPackageManager();
            for (int i = 0; i < LauncherIconVariant.VARIANTS.length; i++) {
                int enabled = pm.getComponentEnabledSetting(LauncherIconVariant.VARIANTS[i].getComponentName());
                if (enabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    return LauncherIconVariant.VARIANTS[i];
                }
            }
        } catch (Throwable t) {
            Application.logError(t);
        }
        return LauncherIconVariant.VARIANTS[0];
    }

    /**
     * selectedKey gets the variant's name so the adapter can mark the matching row. This method
     * needs iconView and titleView to exist already.
     */
    public final void refreshAlias() {
        LauncherIconVariant variant = findEnabledAlias();
        iconView.setImageResource(variant.iconRes);
        titleView.setText(variant.labelRes);
        optionsAdapter.selectedKey = variant.name;
        optionsAdapter.a.b();
    }
}
