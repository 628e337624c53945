package app.ui.base;

import com.tellaria.Application;

/**
 * A fragment rendered on top of another without transitions or animations.
 */
public abstract class OverlayFragment extends BaseFragment {
  public Runnable pendingVisibility;

  /**
   * Drops a still-scheduled delayed-visible callback, so onDelayedVisible does not run after this
   * point.
   */
  @Override public void M() {
    super.M();
    if (pendingVisibility != null) {
      Application.removeCallbacks(pendingVisibility);
      pendingVisibility = null;
    }
  }

  @Override public boolean shouldAnimateIn() {
    return false;
  }

  @Override public void makeVisible() {
    // No-op
  }

  @Override public void hideView() {
    // No-op
  }

  public CharSequence getTitle() {
    return "";
  }

  public void onLeave() {
    // Extension point for override
  }

  public void onDelayedVisible() {
    // Extension point for override
  }

  /** Called when this page's tab is tapped while it is already the current one. */
  public void onReselected() {
    // Extension point for override
  }

  /**
   * Each call cancels the previous callback. Only a true value schedules onDelayedVisible, 160 ms
   * later.
   */
  @Override public void i0(final boolean visibility) {
    super.i0(visibility);
    if (pendingVisibility != null) {
      Application.removeCallbacks(pendingVisibility);
      pendingVisibility = null;
    }

    if (visibility) {
      pendingVisibility = new Runnable() {
        @Override public void run() {
          // Clears the field only if no newer callback has replaced this one.
          if (this == pendingVisibility) {
            pendingVisibility = null;
          }
          onDelayedVisible();
        }
      };
      Application.postDelayed(pendingVisibility, 160L);
    }
  }
}
