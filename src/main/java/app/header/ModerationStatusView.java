package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FeedAdapter;
import app.controller.PostController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.drawables.InsetColorDrawable;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;
import app.ui.cards.IconBadgeView;

/**
 * The moderation state of the user's own post, shown in the feed above it: a rounded colored
 * strip (background) with a state icon, a label and, for a published post, a close icon.
 * FeedAdapter sets the texts, colors and icons. Tapping the close icon stores the
 * "feed.state.my.state.hide" flag, which makes FeedAdapter leave the row out while the post stays
 * published, and takes the row out of the list at once.
 */
public class ModerationStatusView extends FormLayout {
    public final InsetColorDrawable background;
    public final IconBadgeView statusIcon;
    public final ChildView label;
    public final IconBadgeView closeIcon;

    public ModerationStatusView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        background = new InsetColorDrawable();
        background.cornerRadius = Dimens.cornerRadius;
        background.setInsets(Dimens.padding, Dimens.smallPadding, Dimens.padding, Dimens.smallPadding);
        background.color = ThemeManager.getInstance().accent;
        background.applyColor();
        setBackground(background);
        setPadding(Dimens.padding * 2, Dimens.smallPadding * 2, Dimens.padding, Dimens.smallPadding * 2);

        statusIcon = new IconBadgeView(context);
        statusIcon.setSize(Dimens.iconSize);
        addView(statusIcon, new LayoutParams(Dimens.iconSize, Dimens.iconSize));

        label = new ChildView(context);
        label.applyBoldFont();
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f, Dimens.itemSpacing, 0, Dimens.itemSpacing, 0));

        closeIcon = new IconBadgeView(context);
        closeIcon.setSize(Dimens.iconSize);
        closeIcon.setVisibility(GONE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
            }
        });
        addView(closeIcon, new LayoutParams(Dimens.rowHeight, Dimens.rowHeight));
    }

    public void hideStatus() {
        PostController.getInstance().storage.prefs.edit().putBoolean("feed.state.my.state.hide", true).apply();
        ViewParent parent = getParent();
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getAdapter() instanceof FeedAdapter) {
            FeedAdapter adapter = (FeedAdapter) ((RecyclerView) parent).getAdapter();
            if (adapter.items.remove(FeedAdapter.moderationStatus)) {
                adapter.a.b();
            }
        }
    }
}
