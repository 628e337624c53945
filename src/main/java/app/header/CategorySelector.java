/*
 * A horizontal, scrollable row of category chips with single selection. The list comes from
 * setCategories, either directly or from EVENT_FEED_LOADED while the view is attached. Every
 * change of list or selection goes through rebuild, which recreates all chips from categories and
 * selectedId. A chip tap toggles selectedId, rebuilds and then runs onChanged.
 */
package app.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.chat.data.Person;
import app.chat.items.FolderList;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.ChildView;
import app.ui.cards.FormLayout;

/**
 * The category row of the post editor: one chip per feed category (the folders of the last feed
 * load, EVENT_FEED_LOADED). At most one is selected; a tap on the selected chip clears it. A post's
 * category is its id (revision).
 */
public class CategorySelector extends HorizontalScrollView implements EventBus.EventObserver {
    public final FormLayout row;
    public final List<Person> categories = new ArrayList<>();
    /**
     * The revision of the selected category; 0 means no selection, since a tap on the selected
     * chip writes 0.
     */
    public long selectedId;
    public Runnable onChanged;

    public CategorySelector(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new FormLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(Dimens.PADDING, 0, Dimens.PADDING, 0);
        addView(row);
    }

    public void setOnChangedRunnable(Runnable runnable) {
        onChanged = runnable;
    }

    /** The selected category, or null when none is selected or it is not (yet) listed. */
    public Person getSelected() {
        // Linear search by revision. An id set before the list loaded, or one that is no longer
        // listed, gives null.
        for (Person category : categories) {
            if (category.revision() == selectedId)
                return category;
        }
        return null;
    }

    public void setSelectedById(long id) {
        selectedId = id;
        rebuild();
    }

    public void setCategories(List<Person> list) {
        // Copies the entries, so later changes to the caller's list do not show here; an empty
        // list hides the row.
        categories.clear();
        categories.addAll(list);
        rebuild();
    }

    public void rebuild() {
        row.removeAllViews();
        int gap = Dimens.dp(8);
        for (final Person category : categories) {
            ChildView chip = new ChildView(getContext());
            chip.setText(category.firstName());
            chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(Dimens.dp(12), Dimens.dp(6), Dimens.dp(12), Dimens.dp(6));
            boolean selected = category.revision() == selectedId;
            chip.setTextColor(selected ? ThemeManager.getInstance().accent : ThemeManager.getInstance().primaryColor);
            chip.setOnClickListener(v -> {
                // A tap on the selected chip clears the selection to 0; any other chip becomes the
                // selected one.
                selectedId = category.revision() == selectedId ? 0 : category.revision();
                rebuild();
                // Runs after rebuild, so the callback already sees the new chip colors and the new
                // getSelected result.
                if (onChanged != null)
                    onChanged.run();
            });
            row.addView(chip, new FormLayout.LayoutParams(-2, -2, 0, 0, gap, 0));
        }
        setVisibility(categories.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration lasts only while the view is attached; onDetachedFromWindow removes it.
        EventBus.getInstance().register(this, EventBus.EVENT_FEED_LOADED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this, EventBus.EVENT_FEED_LOADED);
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.EVENT_FEED_LOADED && args.length > 0 && args[0] instanceof FolderList) {
            FolderList folders = (FolderList) args[0];
            // An empty folder list is ignored, so the chips from an earlier load stay.
            if (!folders.folders.isEmpty())
                setCategories(folders.folders);
        }
    }
}
