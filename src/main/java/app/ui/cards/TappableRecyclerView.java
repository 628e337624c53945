/*
 * Adds per-item tap and long-press detection on top of its base class by watching touches before
 * the children handle them. TouchHelper, registered in the constructor, finds the child under a
 * down event and leaves the touch to any clickable grandchild. It feeds the remaining events to a
 * GestureDetector whose callbacks deliver item clicks and long clicks. The pressed view, the
 * pending runnables and the flags live on the outer instance and are shared by TouchHelper, the
 * scroll listener and the setters. A scroll, a disallow-intercept request, or an up or cancel
 * event clears the press and removes pending callbacks.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellaria.Application;

public class TappableRecyclerView extends b.l.b.y {

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  /**
   * Returning true from onItemLongClick triggers long-press haptic feedback on the item.
   */
  public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
  }

  /**
   * Returning true from onInterceptTouch makes onInterceptTouchEvent claim the gesture before the
   * base class sees it.
   */
  public interface OnInterceptTouchListener {
    boolean onInterceptTouch(MotionEvent event);
  }

  public class TouchHelper implements androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {
    public final TappableRecyclerView recyclerView = TappableRecyclerView.this;
    public TouchHelper(Context context) {
      // The detector is stored in the outer gestureDetector field, which the scroll listener and
      // setOnItemLongClickListener also use.
      gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent event) {
          // A long click fires only for an item with a known adapter position, no tag and no
          // horizontal translation.
          if (pressedView != null && pressedPosition != -1 && onItemLongClickListener != null) {
            final View _view = pressedView;
            if (_view.getTag() == null && _view.getTranslationX() == 0) {
              if (onItemLongClickListener.onItemLongClick(pressedView, pressedPosition)) {
                _view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
              }
              else {
                _view.setTag(null);
              }
            }
            else {
              _view.setTag(null);
            }
          }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
          if (pressedView != null && onItemClickListener != null) {
            pressedView.setPressed(true);
            final View _view = pressedView;
            final int _position = pressedPosition;
            final float touchX = event.getX();
            final float touchY = event.getY();
            // With instantClick the click is delivered at once, and the delayed runnable only
            // clears the pressed state. A position of -1 is skipped in both paths.
            if (instantClick && _position != -1) {
              _view.playSoundEffect(SoundEffectConstants.CLICK);
              if (onItemClickListener != null && _position >= 0) {
                onItemClickListener.onItemClick(_view, _position);
              }
            }
            // Releases the pressed state and, unless clicks are instant, delivers the click afterwards
            pressReleaseRunnable = new Runnable() {

              @Override
              public void run() {
                // The field is cleared only if no newer release runnable has replaced it in the
                // meantime.
                if (this == pressReleaseRunnable) {
                  pressReleaseRunnable = null;
                }
                if (_view != null) {
                  _view.setPressed(false);
                  if (!instantClick) {
                    _view.playSoundEffect(SoundEffectConstants.CLICK);
                    final Drawable background = _view.getBackground();
                    // Moves the ripple hotspot to the tap coordinates before the click is
                    // performed.
                    if (background instanceof RippleDrawable) {
                      ((RippleDrawable) background).setHotspot(touchX, touchY);
                    }
                    _view.performClick();
                    if (onItemClickListener != null && _position >= 0) {
                      onItemClickListener.onItemClick(_view, _position);
                    }
                  }
                }
              }
            };
            // Posting after the pressed-state duration keeps the press highlight visible before it
            // is released.
            Application.postDelayed(pressReleaseRunnable, ViewConfiguration.getPressedStateDuration());
            // When the tap arrives before the show-pressed runnable has fired, that runnable is
            // cancelled and the press is reset; the release runnable keeps its own reference to
            // the view.
            if (pendingTapRunnable != null) {
              Application.removeCallbacks(pendingTapRunnable);
              pendingTapRunnable = null;
              pressedView = null;
              pressConsumed = false;
            }
          }
          return true;
        }

      });
      gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView recyclerView, MotionEvent event) {
      final int action = event.getActionMasked();
      // isScrolling is true only while the scroll state is SCROLL_STATE_IDLE, so a new press
      // starts only when no scroll is under way.
      final boolean isScrolling = getScrollState() == SCROLL_STATE_IDLE;
      if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && pressedView == null && isScrolling) {
        final float touchX = event.getX();
        final float touchY = event.getY();
        nestedScrollBlocked = false;
        // allowsPressChild is a hook: returning false leaves pressedView null, which disables item
        // presses.
        if (allowsPressChild()) {
          pressedView = recyclerView.findChildViewUnder(touchX, touchY);
        }
        // A clickable child under the touch handles the press itself
        if (pressedView instanceof ViewGroup) {
          // Converts the touch into item-local coordinates, e.g. touch x 130 on an item whose left
          // edge is 100 gives 30. Children are scanned from last to first.
          final float childTouchX = event.getX() - pressedView.getLeft();
          final float childTouchY = event.getY() - pressedView.getTop();
          final ViewGroup parent = (ViewGroup) pressedView;
          for (int i = parent.getChildCount() - 1; i >= 0; --i) {
            final View child = parent.getChildAt(i);
            if (childTouchX >= child.getLeft() && childTouchX <= child.getRight() && childTouchY >= child.getTop()
                && childTouchY <= child.getBottom() && child.isClickable()) {
              pressedView = null;
              break;
            }
          }
        }
        // The position is reset before the lookup, so -1 means no item was found.
        pressedPosition = -1;
        if (pressedView != null) {
          final androidx.recyclerview.widget.RecyclerView.ViewHolder holder = getChildViewHolder(pressedView);
          pressedPosition = (holder != null) ? holder.getAdapterPosition() : -1;
          // A synthetic event with item-local coordinates and zero times is given to the item. If
          // the item handles it, pressConsumed is set and the gesture detector is skipped for this
          // press.
          final MotionEvent nEvent = MotionEvent.obtain(0, 0, event.getActionMasked(), event.getX() - pressedView.getLeft(),
              event.getY() - pressedView.getTop(), 0);
          if (pressedView.onTouchEvent(nEvent)) {
            pressConsumed = true;
          }
          long id = -1;
          if (TappableRecyclerView.this.onItemClickListener != null) {
            id = pressedPosition;
          }
          // Events from MotionEvent.obtain must be recycled after use.
          nEvent.recycle();
        }
      }
      // The detector sees raw events only while an item press is active and the item did not
      // consume the down; exceptions it throws are swallowed.
      if (pressedView != null && !pressConsumed) {
        try {
          gestureDetector.onTouchEvent(event);
        }
        catch (Throwable ignored) {
          // Nothing
        }
      }

      // For any non-down event, an up, a pointer up, a cancel or a scroll in progress ends the
      // press and cancels the pending show-pressed runnable.
      if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN) {
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL
            || !isScrolling) {
          if (isScrolling) {
            long id = -1;
            if (TappableRecyclerView.this.onItemClickListener != null) {
              id = pressedPosition;
            }
          }
          if (pressedView != null) {
            if (pendingTapRunnable != null) {
              Application.removeCallbacks(pendingTapRunnable);
              pendingTapRunnable = null;
            }
            pressedView.setPressed(false);
            pressedView = null;
            pressConsumed = false;
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL)
                && nestedScrollBlocked) {
              nestedScrollBlocked = false;
            }
          }
        }
      }
      else if (!pressConsumed && pressedView != null) {
        // On a down that the item did not consume, ShowPressedRunnable is posted after the tap
        // timeout. onSingleTapUp or the end of the gesture cancels it.
        pendingTapRunnable = new ShowPressedRunnable(this);
        Application.postDelayed(pendingTapRunnable, ViewConfiguration.getTapTimeout());
      }
      // Returning false in every path means this helper never takes the gesture from the children.
      return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      if (pendingTapRunnable != null) {
        Application.removeCallbacks(pendingTapRunnable);
        pendingTapRunnable = null;
      }
      if (pressedView != null) {
        pressedView.setPressed(false);
        pressedView = null;
      }
      if (pressReleaseRunnable != null) {
        Application.removeCallbacks(pressReleaseRunnable);
        pressReleaseRunnable = null;
      }
      pressConsumed = false;
    }

    @Override
    public void onTouchEvent(androidx.recyclerview.widget.RecyclerView recyclerView, MotionEvent event) {
      // Nothing
    }
  }

  /**
   * Receives the forwarded scroll callbacks, because the overridden setOnScrollListener stores the
   * listener here instead of passing it to the base class.
   */
  public OnScrollListener scrollListener;
  /**
   * Show-pressed runnable posted on a down; it is removed on tap, on gesture end, on scroll and on
   * disallow-intercept.
   */
  public Runnable pendingTapRunnable;
  /**
   * Delayed runnable that releases the pressed state and, without instantClick, delivers the
   * click.
   */
  public Runnable pressReleaseRunnable;
  public GestureDetector gestureDetector;
  public OnInterceptTouchListener interceptListener;
  public OnItemClickListener onItemClickListener;
  public OnItemLongClickListener onItemLongClickListener;
  /**
   * Item view under the current press; it is null when no press is active.
   */
  public View pressedView;
  public boolean disallowIntercept;
  public boolean instantClick;
  /**
   * True when the item's own onTouchEvent handled the down, which keeps the gesture detector out
   * of that press.
   */
  public boolean pressConsumed;
  /**
   * Adapter position of pressedView, or -1 when it is unknown.
   */
  public int pressedPosition;
  /**
   * While true, touches are ignored and requestLayout calls are dropped.
   */
  public boolean animationRunning;
  /**
   * While true, dispatchNestedPreScroll reports the whole scroll as consumed.
   */
  public boolean nestedScrollBlocked;

  public TappableRecyclerView(Context context) {
    super(context);
    setDefaultConfig(this);
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(final androidx.recyclerview.widget.RecyclerView recyclerView, final int newState) {
        // Scrolling cancels any pending press on a child
        if (newState != SCROLL_STATE_IDLE && pressedView != null) {
          if (pendingTapRunnable != null) {
            Application.removeCallbacks(pendingTapRunnable);
            pendingTapRunnable = null;
          }
          final MotionEvent nEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
          try {
            gestureDetector.onTouchEvent(nEvent);
          }
          catch (final Throwable ignored) {
            // Nothing
          }
          pressedView.onTouchEvent(nEvent);
          nEvent.recycle();
          pressedView.setPressed(false);
          pressedView = null;
          pressConsumed = false;
        }
        // The user's scroll listener is called after the press has been cancelled.
        if (scrollListener != null) {
          scrollListener.onScrollStateChanged(recyclerView, newState);
        }
      }

      @Override
      public void onScrolled(final androidx.recyclerview.widget.RecyclerView recyclerView, final int dx, final int dy) {
        if (scrollListener != null) {
          scrollListener.onScrolled(recyclerView, dx, dy);
        }
      }
    });
    // The TouchHelper constructor assigns gestureDetector, which the scroll listener and
    // setOnItemLongClickListener rely on.
    final TouchHelper touchHelper = new TouchHelper(context);
    addOnItemTouchListener(touchHelper);
  }

  /**
   * Builds a linear manager that logs layout exceptions instead of throwing them and turns off
   * predictive item animations.
   */
  public static LinearLayoutManager createLinearLayoutManager(final Context context, final int orientation, final boolean reverse) {
    final LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(context, orientation, reverse) {

      @Override
      public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        try {
          super.onLayoutChildren(recycler, state);
        }
        catch (final Throwable e) {
          Application.logError(e);
        }
      }

      @Override
      public boolean supportsPredictiveItemAnimations() {
        return false;
      }
    };
    recyclerLayoutManager.setRecycleChildrenOnDetach(true);
    recyclerLayoutManager.setOrientation(orientation);
    return recyclerLayoutManager;
  }

  /**
   * Static so that other instances of the base type can share the setup: a generated id, no item
   * or layout animation, no clipping to padding, no overscroll, a fixed size and no nested
   * scrolling.
   */
  public static void setDefaultConfig(androidx.recyclerview.widget.RecyclerView recyclerView) {
    recyclerView.setId(View.generateViewId());
    recyclerView.setItemAnimator(null);
    recyclerView.setLayoutAnimation(null);
    recyclerView.setClipToPadding(false);
    recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
  }

  public View getPressedChildView() {
    return pressedView;
  }

  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // While the view is disabled or an animation is running, neither interception nor touch
    // handling happens.
    if (!isEnabled() || animationRunning) {
      return false;
    }
    // With disallowIntercept set, parents are asked on every event not to intercept.
    if (disallowIntercept) {
      requestDisallowInterceptTouchEvent(true);
    }
    if (interceptListener != null && interceptListener.onInterceptTouch(event)) {
      return true;
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || animationRunning) {
      return false;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void stopScroll() {
    try {
      super.stopScroll();
    }
    catch (Throwable ignored) {

    }
  }

  public boolean allowsPressChild() {
    return true;
  }

  @Override
  public void requestLayout() {
    // Layout requests are dropped during an animation; setAnimationRunning(false) issues one
    // afterwards.
    if (animationRunning) {
      return;
    }
    super.requestLayout();
  }

  @Override
  public void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
    // Setting an adapter that equals the current one is skipped, so the base class does not reset
    // its views.
    if (getAdapter() == null || !getAdapter().equals(adapter)) {
      super.setAdapter(adapter);
    }
  }

  /**
   * Starting an animation also stops any running scroll.
   */
  public void setAnimationRunning(boolean b) {
    animationRunning = b;
    if (b) {
      try {
        super.stopScroll();
      }
      catch (Throwable ignored) {

      }
    }
    else {
      requestLayout();
    }
  }

  public void setDisallowInterceptTouchEvents(boolean disallow) {
    disallowIntercept = disallow;
  }

  public void setInstantClick(boolean b) {
    instantClick = b;
  }

  public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
    interceptListener = onInterceptTouchListener;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    onItemLongClickListener = listener;
    // Long-press detection is enabled only while a long-click listener is set.
    gestureDetector.setIsLongpressEnabled(listener != null);
  }

  @Override
  public void setOnScrollListener(OnScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
    // Claims the whole delta, e.g. dx 0 and dy 12 give consumed {0, 12}, and returns true without
    // calling the base.
    if (nestedScrollBlocked) {
      consumed[0] = dx;
      consumed[1] = dy;
      return true;
    }
    return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
  }

  /**
   * itemsRow is used as the span count; layout exceptions are logged and predictive animations are
   * off.
   */
  public GridLayoutManager setGridLayout(final int itemsRow) {
    final GridLayoutManager recyclerLayoutManager = new GridLayoutManager(getContext(), itemsRow) {

      @Override
      public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        try {
          super.onLayoutChildren(recycler, state);
        }
        catch (final Throwable e) {
          Application.logError(e);
        }
      }

      @Override
      public boolean supportsPredictiveItemAnimations() {
        return false;
      }
    };
    recyclerLayoutManager.setRecycleChildrenOnDetach(true);
    setLayoutManager(recyclerLayoutManager);
    return recyclerLayoutManager;
  }

  public LinearLayoutManager useHorizontalLinearLayout() {
    final LinearLayoutManager recyclerLayoutManager = createLinearLayoutManager(getContext(), HORIZONTAL, false);
    setLayoutManager(recyclerLayoutManager);
    return recyclerLayoutManager;
  }

  public LinearLayoutManager useLinearLayout(int orientation, boolean reverse) {
    final LinearLayoutManager recyclerLayoutManager = createLinearLayoutManager(getContext(), orientation, reverse);
    setLayoutManager(recyclerLayoutManager);
    return recyclerLayoutManager;
  }

  /**
   * Holder that only passes the item view to its base constructor.
   */
  public static class ItemHolder extends b.l.b.y.a0 {
    public ItemHolder(View parent) {
      super(parent);
    }
  }
}
