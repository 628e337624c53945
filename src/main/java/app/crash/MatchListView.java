/*
 * Shows crash cards in a horizontal strip backed by a CrashAdapter. onMeasure fixes the strip's
 * height to getItemWidth. Scrolling near the end posts ShowLatestCrashTask. onEvent turns EventBus
 * crash events into adapter calls, shifting indexes by one when CrashController reports
 * hasLikeMe().
 */
package app.crash;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.cards.TappableRecyclerView;

import com.tellaria.Application;

public class MatchListView extends TappableRecyclerView implements EventBus.EventObserver {

    public final CrashAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public MatchListView(Context context) {
        super(context);
        this.adapter = new CrashAdapter();
        // The layout manager is kept so the scroll listener can ask for the last visible position.
        this.layoutManager = useHorizontalLinearLayout();

        setAdapter(adapter);
        setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding / 2);
        addItemDecoration(new AppUtils.PaddingDecoration(Dimens.spacing, 0, Dimens.spacing, 0));
        setOnItemClickListener(new CrashItemClickListener(this, context));
        setOnItemLongClickListener(new CrashItemLongClickListener(this));
        addOnScrollListener(new ListHandler(this) {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                // Only horizontal movement counts, and nothing is posted while adapter.showFooter
                // is set.
                if (dx != 0) {
                    boolean showLatest = false;
                    if (!adapter.showFooter) {
                        int visible = layoutManager.findLastVisibleItemPosition();
                        int total = adapter.a();
                        // Triggers within 6 of adapter.a(): with a() at 20, position 14 triggers
                        // and 13 does not; -1 never triggers.
                        if (visible != -1 && total - visible <= 6)
                            showLatest = true;
                    }
                    if (showLatest) {
                        Application.postDelayed(new ShowLatestCrashTask(this), 0);
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(int event, Object... args) {
        if (event == EventBus.CRASHES_CHANGED) {
            adapter.setShowFooter(false);
        } else if (event == EventBus.CRASH_REMOVED) {
            // With hasLikeMe() true, index 2 becomes adapter position 3.
            adapter.f(CrashController.getInstance().hasLikeMe() ? (int)args[0] + 1 : (int)args[0]);
        } else if (event == EventBus.CRASH_UPDATED && (int)args[1] >= 0) {
            adapter.d(CrashController.getInstance().hasLikeMe() ? (int)args[1] + 1 : (int)args[1]);
        } else if (event == EventBus.CRASH_ADDED) {
            adapter.a.b();
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Height is forced to exactly 138 dp whatever the parent offers; the width spec passes
        // through.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(getItemWidth(), MeasureSpec.EXACTLY));
    }

    public int getItemWidth() {
        return Dimens.dp(138);
    }

    /** The strip's scroll listener; ShowLatestCrashTask reaches the strip through outer. */
    public static abstract class ListHandler extends b.l.b.y.r {
        public final MatchListView outer;

        public ListHandler(MatchListView outer) {
            this.outer = outer;
        }
    }
}
