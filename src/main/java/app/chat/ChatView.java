/*
 * Shows one peer's chat as a RecyclerView laid out bottom-up, so adapter position 0 sits at the
 * bottom and the first visible position is the bottom-most bubble. Each scroll and each adapter
 * change reaches updateVisibleGradients. It recolors every laid-out GradientItemView near the
 * screen with a diagonal gradient whose two ends are blended from the outgoing or incoming
 * MessageColors by the view's top and bottom positions. While animationRunning is set, scrolling
 * to the bottom and read-marker updates are re-posted until it clears, and layout requests are
 * dropped.
 */
package app.chat;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.Application;

import app.chat.bubble.MessageColors;
import app.chat.message.ChatMessage;
import app.chat.view.GradientItemView;
import app.chat.view.ImageBubbleView;
import app.chat.view.SpacerItemView;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.GestureTracker;
import app.ui.cards.TappableRecyclerView;

public class ChatView extends TappableRecyclerView {

    // vertical spacing
    public final static int topSpacing = Dimens.verticalSpacing;

    // horizontal spacing
    public final static int sideSpacing = Dimens.horizontalSpacing;

    public final static int itemSpacing = sideSpacing;

    /**
     * Width left for content after item spacing on both sides; for example a 1080 px display with
     * 32 px spacing leaves 1016 px. Being static final, it is fixed from the display size when the
     * class loads.
     */
    public final static int contentWidth = Dimens.displaySize.x - (itemSpacing + itemSpacing);

    public final GestureTracker gestureTracker = new GestureTracker();

    /**
     * Colour sources for own and peer bubbles, built from the theme's secondary and accent colours
     * when the view is created; applyGradient picks one per view by isOutgoing.
     */
    public MessageColors outgoingGradient;
    public MessageColors incomingGradient;

    public final MessageAdapter messageAdapter;
    /** Appends of arriving messages, run one at a time and in arrival order (ChatScreen). */
    public final app.SerialQueue appendQueue = new app.SerialQueue();
    public final LinearLayoutManager layoutManager;

    public ChatView(Context context, long peerId) {
        super(context);

        outgoingGradient = new MessageColors(ThemeManager.getInstance().secondary);
        incomingGradient = new MessageColors(ThemeManager.getInstance().accent);

        messageAdapter = new MessageAdapter(peerId);
        // Any error thrown by a layout pass is logged and the pass is retried through a posted
        // LayoutRetryRunnable instead of propagating out of layout.
        layoutManager = new LinearLayoutManager(context, VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                // With predictive item animations off, RecyclerView does not run the extra
                // pre-layout pass those animations need.
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable error) {
                    Application.logError(error);

                    Application.postDelayed(new LayoutRetryRunnable(this), 0);
                }
            }
        };

        // Reverse layout puts position 0 at the bottom, which is why scrollToBottom targets
        // position 0 and the last-view helpers use findFirstVisibleItemPosition.
        layoutManager.setReverseLayout(true);

        layoutManager.setRecycleChildrenOnDetach(true);

        layoutManager.setItemPrefetchEnabled(true);

        setLayoutManager(layoutManager);
        setAdapter(messageAdapter);
        setClipToPadding(false);

        // Holders come from one static pool shared with every other ChatView, so views recycled in
        // one chat can be reused by the next.
        setRecycledViewPool(MessageDatabase.sharedViewPool);
        setInstantClick(true);
        setNestedScrollingEnabled(false);

        // Declares that adapter content changes cannot change this view's own size.
        setHasFixedSize(true);

        // Image bubbles and spacers get no offsets so they span edge to edge. Every other item
        // gets sideSpacing on the left, itemSpacing on the right and topSpacing above, with none
        // below, so bubbles are separated only by the top gap.
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if ((view instanceof ImageBubbleView) || (view instanceof SpacerItemView)) {
                    rect.top = 0;
                    rect.bottom = 0;
                    rect.left = 0;
                    rect.right = 0;
                } else {
                    rect.left = sideSpacing;
                    rect.top = topSpacing;
                    rect.right = itemSpacing;
                    rect.bottom = 0;
                }
            }
        });

        // Recolors on every scroll step, since a bubble's colours depend on where it currently
        // sits in the view.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateVisibleGradients();
            }
        });

        // Recolors after every kind of adapter change, because inserts, removals and moves shift
        // bubbles to new vertical positions.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateVisibleGradients();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateVisibleGradients();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                onItemRangeChanged(positionStart, itemCount);

                updateVisibleGradients();
            }

            @Override
            public void onItemRangeInserted(int fromPosition, int toPosition) {
                updateVisibleGradients();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                updateVisibleGradients();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateVisibleGradients();
            }
        };

        messageAdapter.registerAdapterDataObserver(observer);
    }

    public static void applyAccelerationToLastView(ChatView view, boolean isDifferent) {
        view.setAccelerationLastView(isDifferent);
    }

    public static void applyScaleToLastView(ChatView view, float scale) {
        view.setScaleLastView(scale);
    }

    private void setAccelerationLastView(boolean isDifferent) {
        // With reverse layout the first visible position is the bottom-most item. When nothing is
        // visible, findViewByPosition gives null and nothing happens; non-gradient items are
        // skipped too. isDifferent switches the hardware layer on, otherwise it is removed, and
        // the gradient is then recomputed.
        View lastView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

        if (lastView instanceof GradientItemView) {
            if (isDifferent) {
                lastView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                lastView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            applyGradient(((GradientItemView) lastView));
        }
    }

    private void setScaleLastView(float scale) {
        // Scales only the bottom-most visible item, and only when it is a GradientItemView.
        View last = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

        if (last instanceof GradientItemView) {
            GradientItemView view = (GradientItemView) last;
            view.setScale(scale);
        }
    }

    /**
     * Twenty-two or more adapter items always count as enough. Below that, own and peer messages
     * are counted against minSent and minReceived, and null entries from getMessageAt are skipped.
     */
    public boolean hasEnoughMessages() {
        int sent = 0;
        int received = 0;

        if (messageAdapter.getItemCount() < 22) {
            for (int i = 0; i < messageAdapter.items.size(); i++) {
                ChatMessage message = messageAdapter.getMessageAt(i);

                if (message != null) {
                    // A kind 5 or 8 message lifts both counters to one above the larger minimum,
                    // and later messages only raise them, so any such message makes the result
                    // true. Example: minSent 3, minReceived 2; a kind-5 own message sets both to
                    // 4, then sent becomes 5, and 5 >= 3 and 4 >= 2.
                    if (message.kind == 5 || message.kind == 8) {
                        sent = Math.max(messageAdapter.minReceived, messageAdapter.minSent) + 1;
                        received = sent;
                    }

                    if (message.isOwnMessage()) {
                        sent++;
                    } else {
                        received++;
                    }
                }
            }

            return sent >= messageAdapter.minSent
                    && received >= messageAdapter.minReceived;
        }

        return true;
    }

    public void scrollToBottom() {
        // While an animation runs, the scroll is retried every 64 ms until animationRunning
        // clears.
        if (animationRunning) {
            Application.postDelayed(this::scrollToBottom, 64);
        } else {
            getLinearLayoutManager().scrollToPositionWithOffset(0, 0);
        }
    }

    public void updateVisibleGradients() {
        // Reaches five positions past each end of the visible range so items just off screen are
        // coloured before they scroll in. Visible positions 3 to 10 visit 0 to 14, with the lower
        // end clamped at 0. Positions without a laid-out view return null and are skipped.
        int first = Math.max(0, getLinearLayoutManager().findFirstVisibleItemPosition() - 5);
        int last = getLinearLayoutManager().findLastVisibleItemPosition() + 5;

        int i = first;

        while (i < last) {
            GradientItemView item = (GradientItemView) getLinearLayoutManager().findViewByPosition(i);

            if (item != null) {
                applyGradient(item);
            }

            i++;
        }
    }

    public void refreshAdapter() {
        if (getAdapter() != null) {
            // A full data change also reaches the observer's onChanged, which runs a gradient
            // pass.
            getAdapter().notifyDataSetChanged();
        }
    }

    public final void applyGradient(GradientItemView view) {
        // The gradient runs from the view's top-left to its bottom-right corner over its measured
        // size. The start colour is blended at the view's top edge and the end colour at its
        // bottom edge, and CLAMP keeps those end colours beyond the rectangle.
        MessageColors colors = view.isOutgoing() ? outgoingGradient : incomingGradient;

        view.setGradient(new LinearGradient(
                0,
                0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight(), new int[]{
                colors.blend(getRelativePosition(view.getTop())),
                colors.blend(getRelativePosition(view.getBottom()))
        }, null, Shader.TileMode.CLAMP));
    }

    /**
     * Maps a child coordinate to a fraction of getTop() + getBottom(), clamped to 0 below and to
     * that sum above. Example: top 0 and bottom 2000 give 0.25 for offs 500, 0 for offs -40 and 1
     * for offs 2400.
     */
    public final float getRelativePosition(int offs) {
        if (offs <= 0) {
            offs = 0;
        } else {
            offs = Math.min(offs, getTop() + getBottom());
        }

        return (float) offs / (getTop() + getBottom());
    }

    public int getItemCount() {
        return messageAdapter.getItemCount();
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    @Override
    public void requestLayout() {
        // Layout requests made during an animation are dropped rather than queued, so pending
        // changes show only after a later layout request.
        if (animationRunning) {
            return;
        }

        super.requestLayout();
    }

    public void setReadId(long readId) {
        // During an animation the update is retried after a random delay from
        // AppUtils.randomInt(20, 80). The read marker only moves forward: a readId not greater
        // than the current one is ignored, and a real change rebinds every item.
        if (animationRunning) {
            Application.postDelayed(() -> setReadId(readId), AppUtils.randomInt(20, 80));
        } else if (messageAdapter.readId < readId) {
            messageAdapter.readId = readId;
            messageAdapter.notifyDataSetChanged();
        }
    }

    public ChatMessage getLastMessage() {
        // Scans from the highest index down and returns the message of the first TYPE_MESSAGE
        // item, skipping null entries and other item types. Returns null when there is none.
        for (int i = messageAdapter.items.size() - 1; i >= 0; --i) {
            MessageAdapter.Item item = messageAdapter.items.get(i);

            if (item == null) continue;

            if (item.viewType == MessageAdapter.Item.TYPE_MESSAGE) {
                return ((MessageAdapter.MessageItem) item).message;
            }
        }

        return null;
    }

}
