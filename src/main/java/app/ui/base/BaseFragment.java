/*
 * Base screen that builds a content frame from createContent, keeps it across view rebuilds,
 * slides it in over a parent screen and removes itself from the host StartActivity's fragment
 * stack when going back. One ValueAnimator drives both directions: animateTransition sets the
 * reversed flag and plays it forward or backward, onAnimationUpdate moves this frame and the
 * parent's frame, and the start and end listeners call applySlideTransition to swap layers,
 * visibility and shadows. The parent is held weakly in parentRef and set by pushScreen before the
 * host adds the new screen, so the animator listeners installed in F must exist before the enter
 * animation starts in S. The rest wraps the host activity: delayed pushes, permission requests
 * with packed request codes, the in-app review request, the blocked-session dialog, fullscreen
 * flags and screen-name reporting.
 */
package app.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import b.g.a.j;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tellaria.Application;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;

import app.core.AppUtils;
import app.core.Dimens;
import app.core.ObjectStore;
import app.ui.cards.SwipeBackLayout;
import app.chat.items.ChatListItem;
import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.chat.ChatManager;
import app.dialog.DeactivatedDialog;
import app.review.ReviewCompleteListener;
import app.screens.ChatScreen;
import app.screens.SettingsScreen;
import app.screens.WebViewScreen;
import app.ui.tabs.MainFragment;
import app.worker.SessionManager;

import d.e1.b.b.g.j.u;
import d.e1.b.c.a.e.f_2;
import d.e1.b.c.a.i.m;
import d.e1.b.c.a.i.q;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Base fragment with slide transitions and navigation back to linked parent screens.
 */
public abstract class BaseFragment extends b.g.a.d_2 implements ValueAnimator.AnimatorUpdateListener {
  // Android components
  public static final AccelerateDecelerateInterpolator interpolator;
  // Animation
  public static final float slideDistance;
  /**
   * Runs from 0 to 1 over 200 ms once F has configured it. Forward play brings this screen in and
   * pushes the parent left; reverse() plays it back for navigation back. The root view ignores
   * touches while it runs.
   */
  public final ValueAnimator slideAnimator;
  // Runnables
  public Runnable pendingAction;
  /**
   * Set by animateTransition before the animator starts, so both listener calls to
   * applySlideTransition can tell an enter from a return.
   */
  public boolean reversed;
  /**
   * Weak, so a child screen does not keep its parent alive; getParentScreen drops it once the
   * parent has been collected.
   */
  public WeakReference<BaseFragment> parentRef;
  /**
   * Kept between view rebuilds, and G returns it unchanged until reload clears it. When swipe-back
   * applies it is replaced by the wrapping SwipeBackLayout, while contentView stays the inner
   * frame.
   */
  public FrameLayout rootView;
  public FrameLayout contentView;
  /**
   * When true, S queues the enter animation 100 ms later through pendingShow instead of starting
   * it at once; pendingShow stays non-null until that task has run or navigateBack cancels it.
   */
  public boolean deferShow;
  public Runnable pendingShow;
  public Context context;
  /**
   * Cache for canShowRating, where null means not computed yet; requestAppReview sets it back to
   * null.
   */
  public Boolean ratingEligibility;
  /**
   * When true, O adds the window fullscreen flag and M clears it again.
   */
  public boolean fullscreen;

  static {
    interpolator = new AccelerateDecelerateInterpolator();
    slideDistance = Dimens.slideOffset;
  }

  public BaseFragment() {
    slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    reversed = false;
    parentRef = null;
    deferShow = false;
    pendingShow = null;
    ratingEligibility = null;
    fullscreen = false;
  }

  /**
   * Called with true when the slide starts and false when it ends. Enter: the start turns on
   * hardware layers and calls showContent; the end turns layers off and hides the parent. Return:
   * the start moves the parent to -slideDistance and makes it visible; the end pops this screen.
   * Swipe shadows are shown only when activateLayer is false, that is, when nothing is moving.
   * Both frames must exist, so a screen with no live parent skips every step.
   */
  public static void applySlideTransition(final BaseFragment mainScreen,
                                          final boolean activateLayer) {
    final FrameLayout contentView = mainScreen.contentView;
    if (contentView == null) {
      return;
    }

    final BaseFragment parent = mainScreen.getParentScreen();
    if (parent == null) {
      return;
    }

    if (activateLayer) {
      // Both frames change translation and alpha on every frame, so they get hardware layers for
      // the run and go back to none at the end.
      mainScreen.contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      parent.contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    else {
      mainScreen.contentView.setLayerType(View.LAYER_TYPE_NONE, null);
      parent.contentView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    if (activateLayer && mainScreen.useSlideAnimation()) {
      // The 200 passed here matches the animator duration set in F. The direction is true for an
      // enter and false for a return.
      u.A(mainScreen.getStartActivity(),
              !mainScreen.reversed, 200L);
    }

    if (mainScreen.reversed && activateLayer) {
      // Sets the parent's offset before the first reverse update, which starts at value 1 and so
      // at the same -slideDistance offset.
      parent.contentView.setTranslationX(-slideDistance);
    } else if (mainScreen.reversed) {
      // The reverse slide has finished with this screen off to the side, so it removes itself.
      mainScreen.popFromStack();
    }

    if (!mainScreen.reversed && activateLayer) {
      mainScreen.showContent();
    } else if (mainScreen.reversed && activateLayer) {
      parent.makeVisible();
    } else if (!mainScreen.reversed) {
      // The enter has finished and the parent is fully covered, so it goes GONE until makeVisible
      // is called on a return.
      parent.hideView();
    }
    mainScreen.setShadowVisible(!activateLayer);
  }

  // Called when the screen starts showing
  public void showContent() {
    // Only screens whose useSlideAnimation returns true make this call; the delay is 0 here,
    // unlike the 200 in applySlideTransition.
    if (useSlideAnimation()) {
      u.A(getStartActivity(), true, 0L);
    }
    setShadowVisible(true);
  }

  public boolean useSlideAnimation() { return false; }

  public void pushScreen(final BaseFragment screen) {
    // While the session is blocked, showRatingIfEligible shows the deactivated dialog and returns
    // true, so only a WebViewScreen is still pushed. The null check comes second, so even a null
    // screen brings up the dialog.
    if (showRatingIfEligible() && !(screen instanceof WebViewScreen)) {
      return;
    } else if (screen == null) {
      return;
    }

    // Cancels any earlier retry so that at most one delayed push is queued.
    Application.removeCallbacks(pendingAction);
      final StartActivity activity = getStartActivity();
    // With no host activity yet, the push retries every 100 ms and re-runs every check each time,
    // until an activity is present.
    if (activity == null) {
      pendingAction = new Runnable() {
        @Override public void run() {
          pushScreen(screen);
        }
      };
      Application.postDelayed(pendingAction, 100L);
    }
    else {
      // The parent link must exist before the host adds the fragment, because the child's
      // shouldAnimateIn and S read it.
      screen.setParentScreen(this);
      activity.pushFragment(screen);
    }
  }

  public void fetchAndPush(final boolean isBusiness, final boolean hasThread,
                           final long id) {
    // isActive is true only while this screen has an activity, so a detached screen ignores the
    // result. A null item pushes nothing.
    ChatManager.getInstance().fetch(id, new ChatManager.ReportCallback() {
      @Override public boolean isActive() {
        return getStartActivity() != null;
      }

      @Override public void onResult(final ChatListItem item) {
        onFetchResult(isBusiness, hasThread, id, item);
      }
    });
  }

  /**
   * Configures the shared animator once for the instance; H later removes these listeners again.
   */
  @Override public void F(final Bundle savedInstanceState) {
    super.F(savedInstanceState);
    slideAnimator.setInterpolator(interpolator);
    slideAnimator.setDuration(200L);
    slideAnimator.addUpdateListener(this);
    slideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(final Animator animation) {
        applySlideTransition(BaseFragment.this, true);
        super.onAnimationStart(animation);
      }

      @Override public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        applySlideTransition(BaseFragment.this, false);
      }
    });
  }

  /**
   * Goes through pushScreen, so the blocked-session and no-activity rules also apply to the chat
   * screen opened from a fetch.
   */
  public void onFetchResult(final boolean isBusiness,
                            final boolean hasThread,
                            final long id,
                            final ChatListItem item) {
    if (item != null) {
      final ChatScreen screen = ChatScreen.newInstance(isBusiness, hasThread, id, item);
      pushScreen(screen);
    }
  }

  @Override public View G(final LayoutInflater inflater,
                          final ViewGroup container,
                          final Bundle savedInstanceState) {
    context = inflater.getContext();

    // A kept view is only reset to the slide's starting state (offset slideDistance, alpha 0,
    // matching animator value 0); createContent is not called again.
    if (rootView != null) {
      if (shouldAnimateIn()) {
        contentView.setTranslationX(slideDistance);
        contentView.setAlpha(0.0f);
      }

      onContentReady();
      return rootView;
    }

    // While the slide runs, the root neither intercepts touches nor handles them itself, whatever
    // its base class would do.
    rootView = new FrameLayout(context) {
      @Override public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (slideAnimator.isRunning()) {
          return false;
        }
        return super.onInterceptTouchEvent(event);
      }

      @Override public boolean onTouchEvent(final MotionEvent event) {
        if (slideAnimator.isRunning()) {
          return false;
        }
        return super.onTouchEvent(event);
      }
    };

    contentView = new FrameLayout(context);
    // Starts the frame where onAnimationUpdate puts it at value 0, so the first animation frame
    // does not jump.
    if (shouldAnimateIn()) {
      contentView.setTranslationX(slideDistance);
      contentView.setAlpha(0.0f);
    }
    contentView.setBackgroundColor(ThemeManager.getInstance().iconTint);
    contentView.addView(createContent(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

    // Runs on both paths, after the content is attached and before any swipe wrapping.
    onContentReady();

    // Wrap in a swipe-back layout for settings, or for other regular screens when the setting is enabled
    boolean applyEdgeToEdge = !(this instanceof OverlayFragment) && !(this instanceof MainFragment);
    // && binds tighter than ||, so a SettingsScreen is always wrapped, whatever the back-swipe
    // setting.
    if (this instanceof SettingsScreen || applyEdgeToEdge && AppSettings.getInstance().isBackSwipeEnabled()) {
      final SwipeBackLayout swipeLayout = new SwipeBackLayout(context);
      final FrameLayout content = rootView;
      final SwipeBackLayout.Callback callback = new app.ui.cards.SwipeCallback(this);
      // Layer order in the swipe layout: the shadow view, the start-edge view EDGE_WIDTH wide,
      // then a full-size drag frame that holds the original root.
      swipeLayout.removeAllViews();
      swipeLayout.contentView = content;
      swipeLayout.callback = callback;
      swipeLayout.addView(swipeLayout.shadowView);
      swipeLayout.addView(swipeLayout.edgeView, new FrameLayout.LayoutParams(SwipeBackLayout.EDGE_WIDTH,
              ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.TOP));
      final FrameLayout dragLayout = new FrameLayout(swipeLayout.getContext());
      dragLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      dragLayout.addView(content);
      swipeLayout.addView(dragLayout);
      final b.f.b.a_2.c_2 dragCallback = swipeLayout.dragCallback;
      final b.f.b.a_2 dragHelper = new b.f.b.a_2(dragLayout.getContext(), dragLayout, dragCallback);
      // The drag helper's b_4 field is scaled by five, and n is half the layout width. Before the
      // first measure the width is 0, so the display width is used instead; for example, 1080
      // gives 540.0.
      dragHelper.b_4 = (int) (dragHelper.b_4 * 5.0f);
      swipeLayout.dragHelper = dragHelper;
      dragHelper.n = (swipeLayout.getMeasuredWidth() == 0
              ? Dimens.displaySize.x : swipeLayout.getMeasuredWidth()) / 2.0f;
      swipeLayout.dragHelper.p = 1;
      swipeLayout.setMotionEventSplittingEnabled(false);
      // From here on, setShadowVisible, isViewVisible, makeVisible and hideView all act on the
      // swipe layout.
      rootView = swipeLayout;
    }

    return rootView;
  }

  /**
   * Despite its name, activateLayer means show. Nothing happens unless the root is a
   * SwipeBackLayout with both shadow views present.
   */
  public final void setShadowVisible(final boolean activateLayer) {
    // Toggle the swipe-back shadows when the root is a swipe layout
    if (rootView instanceof SwipeBackLayout) {
      SwipeBackLayout layout = (SwipeBackLayout) rootView;
      if (layout.shadowView == null || layout.edgeView == null) {
        return;
      }

      if (activateLayer) {
        layout.shadowView.setVisibility(View.VISIBLE);
        layout.shadowView.setBackground(SwipeBackLayout.SHADOW);
        layout.edgeView.setVisibility(View.VISIBLE);
        layout.edgeView.setBackground(SwipeBackLayout.EDGE_SHADOW);
      }
      else {
        layout.shadowView.setVisibility(View.GONE);
        layout.shadowView.setBackground(null);
        layout.edgeView.setVisibility(View.GONE);
        layout.edgeView.setBackground(null);
      }
    }
  }

  /**
   * Starts the enter animation, or shows the content directly when no animation applies.
   */
  @Override public void S(final View view, final Bundle savedInstanceState) {
    D = true;
    // Shadows stay off until showContent runs or the enter slide ends.
    setShadowVisible(false);

    if (!shouldAnimateIn()) {
      showContent();
      return;
    }

    // With no parent to slide against, the frame is snapped to its resting place and shown.
    if (getParentScreen() == null) {
      contentView.setTranslationX(0.0f);
      contentView.setAlpha(1.0f);
      showContent();
      return;
    }

    if (deferShow) {
      pendingShow = new ShowAnimationTask(this);
      Application.postDelayed(pendingShow, 100L);
    }
    else {
      animateTransition(false);
    }
  }

  /**
   * Skips OverlayFragment parents recursively. If the parent is an overlay whose own parent is
   * screen P, the result is P; the first non-overlay ancestor is returned.
   */
  public BaseFragment getParentScreen() {
    if (parentRef == null) {
      return null;
    }

    BaseFragment parent = parentRef.get();
    if (parent == null) {
      parentRef = null;
      return null;
    } else {
      return parent instanceof OverlayFragment ? parent.getParentScreen() : parent;
    }
  }

  public void setParentScreen(final BaseFragment screen) {
    parentRef = new WeakReference<>(screen);
  }

  public final void popFromStack() {
    final StartActivity activity = getStartActivity();
    if (activity == null) {
      return;
    }

    if (isViewVisible()) {
      b.e.b.b_2.a0(activity.getCurrentFocus());
    }

    // Entries are weak references, so null or collected ones are skipped. Only the first entry
    // equal to this is removed, and the break stops the loop before removal shifts any index.
    for (int i = 0; i < activity.fragmentStack.size(); i++) {
      BaseFragment fragment = null;
      if (activity.fragmentStack.get(i) != null) {
        fragment = activity.fragmentStack.get(i).get();
      }
      if (fragment != null && fragment.equals(this)) {
        activity.fragmentStack.remove(i);
        break;
      }
    }

    // Clears any offset left on the main fragment by onAnimationUpdate, even when another screen
    // is now on top.
    if (activity.mainFragment != null) {
      activity.mainFragment.resetTranslation();
    }
    // Read after the removal, so this is the screen now on top, or null when only the main
    // fragment is left.
    final BaseFragment current = activity.getCurrentFragment();
    if (current == null && activity.mainFragment != null) {
      activity.mainFragment.makeVisible();
      activity.mainFragment.resetTranslation();
    }
    else if (current != null) {
      current.makeVisible();
      current.resetTranslation();
    }

    // Remove this fragment from the fragment manager
    j manager = (j) activity.g();
    b.g.a.a_2 transaction = new b.g.a.a_2(manager);
    transaction.c(new b.g.a.a_2.a_3(3, this));
    activity.runSafely(transaction);
    if (useSlideAnimation()) {
      u.A(getStartActivity(), false, 0L);
    }
  }

  public void resetTranslation() {
    if (contentView != null) {
      contentView.setTranslationY(0.0f);
      contentView.setTranslationX(0.0f);
    }

    if (rootView != null) {
      rootView.setTranslationX(0.0f);
      rootView.setTranslationY(0.0f);
    }
  }

  public Window getWindow() {
    Activity activity = getStartActivity();
    return (activity != null) ? activity.getWindow() : null;
  }

  public boolean shouldAnimateIn() {
    return !(this instanceof OverlayFragment)
            && getParentScreen() != null
            && AppSettings.getInstance().isAnimationEnabled()
            && isViewVisible();
  }

  /**
   * The flag is set before start or reverse so that the start listener, which fires inside those
   * calls, already sees the new direction.
   */
  public final void animateTransition(final boolean reverse) {
    reversed = reverse;
    if (reverse) {
      // Plays from the current value back to 0, so a return started during an unfinished enter
      // reverses from where the slide is.
      slideAnimator.reverse();
    }
    else {
      slideAnimator.start();
    }
  }

  /**
   * True while this screen's slide runs or its delayed show is still pending. Taps are ignored
   * meanwhile, so one tap cannot open a second screen over a screen still coming in.
   */
  public boolean isBusy() {
    return slideAnimator.isRunning() || pendingShow != null;
  }

  public boolean isViewVisible() {
    return rootView != null && rootView.getVisibility() == View.VISIBLE;
  }

  @Override public void onAnimationUpdate(final ValueAnimator animator) {
    // The alpha equals the animated value, so at 0.5 the frame is half transparent. Both
    // translations go through AppUtils.lerpFloat with the same value, so this screen and its
    // parent move together.
    final Float value = (Float) animator.getAnimatedValue();
    final BaseFragment parent = getParentScreen();
    if (parent == null) {
      return;
    }

    contentView.setTranslationX(AppUtils.lerpFloat(slideDistance, 0.0f, value));
    contentView.setAlpha(value);
    parent.contentView.setTranslationX(
            -AppUtils.lerpFloat(0.0f, slideDistance, value));
  }

  @Override public View w() {
    return rootView;
  }

  public void makeVisible() {
    // Only changes GONE to VISIBLE; an INVISIBLE root stays as it is.
    if (rootView != null && rootView.getVisibility() == View.GONE) {
      rootView.setVisibility(View.VISIBLE);
    }
  }

  public void hideView() {
    if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
      rootView.setVisibility(View.GONE);
    }
  }

  public void navigateBack() {
    setShadowVisible(false);
    // The enter is still queued: it is cancelled and the screen is popped at once, without any
    // slide.
    if (pendingShow != null) {
      Application.removeCallbacks(pendingShow);
      pendingShow = null;
      popFromStack();
    }
    else {
      final BaseFragment parent = getParentScreen();
      if (parent == null) {
        popFromStack();
        return;
      }

      // Return to the parent frame
      parent.makeVisible();
      // With animations off or the root hidden, the screen is popped without a slide.
      if (!shouldAnimateIn()) {
        popFromStack();
      }
      else {
        animateTransition(true);
      }
    }
  }

  public abstract View createContent();

  /**
   * While not added, drops the kept view, so the next onCreateView builds the content anew (with
   * the current theme and data). A screen on show keeps its view.
   */
  public void reload() {
    if (!z()) {
      rootView = null;
      contentView = null;
    }
  }

  // Extension point
  public void onContentReady() {}

  public StartActivity getStartActivity() {
    // Cast to the app's activity type; every helper below checks this for null and does nothing
    // when the screen is detached.
    return (StartActivity) e();
  }

  public void requestAppReview() {
    ratingEligibility = null;
    final StartActivity activity = getStartActivity();
    // Runs only with a host, with the stored rating flag still true (it defaults to true) and with
    // the session not blocked.
    if (activity != null
            && ObjectStore.getInstance().prefs.prefs.getBoolean("can.request.app.rating.v3", true)
            && !SessionManager.getInstance().hasBlocked()) {
      // The review objects are created once per activity and stored in mediaCache. They use the
      // application context when one exists, otherwise the activity.
      if (activity.mediaCache == null) {
        u.z(activity.getPackageManager(),
                new ComponentName(activity.getPackageName(),
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1);
        final Context applicationContext = activity.getApplicationContext();
        final Context reviewContext = applicationContext == null ? activity : applicationContext;
        activity.mediaCache = new d.e1.b.c.a.g.c_2(new d.e1.b.c.a.g.h(reviewContext));
      }
      final d.e1.b.c.a.g.h reviewService = activity.mediaCache.a;
      final f_2 logger = d.e1.b.c.a.g.h.c;
      logger.b(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
      q task;
      // Without reviewService.a, the log is written at level 6 and the task comes from u.e rather
      // than from a request on reviewService.a.
      if (reviewService.a == null) {
        logger.b(6, "Play Store app is either not installed or not the official version", new Object[0]);
        task = u.e(new d.e1.b.c.a.g.e_2());
      }
      else {
        final m taskSource = new m<>();
        reviewService.a.a(new d.e1.b.c.a.g.f_2(reviewService, taskSource, taskSource));
        task = taskSource.a;
      }
      // ReviewCompleteListener is attached to the task through the executor in d_2.a in either
      // case.
      final ReviewCompleteListener listener = new ReviewCompleteListener(activity);
      final Executor executor = d.e1.b.c.a.i.d_2.a;
      task.b.a(new d.e1.b.c.a.i.f_2<>(executor, listener));
      task.d();
    }
  }

  /**
   * Returns true only when the session is blocked. In that case the deactivated dialog is shown,
   * built once and then reused from activity.infoDialog.
   */
  public boolean showRatingIfEligible() {
    final StartActivity activity = getStartActivity();
    if (activity != null) {
      boolean showed = false;

      if (SessionManager.getInstance().hasBlocked()) {
        if (activity.infoDialog == null) {
          activity.infoDialog = new DeactivatedDialog(activity);
        }
        ((DeactivatedDialog) activity.infoDialog).show();
        showed = true;
      }
      if (showed) {
        return true;
      }
    }
    return false;
  }

  /**
   * Computed once and then cached. If it is first computed while detached, it stays false until
   * requestAppReview clears the cache.
   */
  public boolean canShowRating() {
    if (ratingEligibility == null) {
      ratingEligibility = getStartActivity() != null
              && ObjectStore.getInstance().prefs.prefs.getBoolean("can.request.app.rating.v3", true);
    }
    return ratingEligibility;
  }

  /**
   * Returns false before G has stored a context, true for an empty list, and stops at the first
   * permission that is not granted.
   */
  public boolean hasPermissions(final String... perms) {
    if (context == null) {
      return false;
    }

    boolean hasPermissions = true;
    for (String perm : perms) {
      int result = b.e.c.a_2.a(context, perm);
      if (result != PackageManager.PERMISSION_GRANTED) {
        hasPermissions = false;
        break;
      }
    }
    return hasPermissions;
  }

  public void onPermissionResult(final int requestId) {}

  public void requestPermissionsCompat(final int requestId, final String... perms) {
    // Returns without requesting when i() is null or z() is false.
    if (i() == null || !z()) {
      return;
    }

    if (t_2 == null) {
      throw new IllegalStateException("Fragment " + this
              + " not attached to Activity");
    }

    final b.g.a.e_2 activity = (b.g.a.e_2) e();
    if (requestId == -1) {
      if (!activity.i && requestId != -1) {
        b.g.a.e_2.f(requestId);
      }
      activity.requestPermissions(perms, requestId);
    }
    else {
      b.g.a.e_2.f(requestId);
      try {
        activity.i = true;
        // Encode the fragment's index in the upper bits of the request code
        final int code = (activity.e(this) + 1 << 16) + (requestId & 0xffff);
        activity.k(code);
        activity.requestPermissions(perms, code);
      } finally {
        // In the finally block, so the flag is cleared even if the request throws.
        activity.i = false;
      }
    }
  }

  public void showPrompt(final String message,
                         final int length, final Runnable runnable) {
    final StartActivity act = getStartActivity();
    if (act != null) {
      // The whole group below only forwards to the host activity: showPaymentProgress here, then
      // showInterstitial, hideProgress, showProgress and startNewChat. Each does nothing when
      // there is no host.
      act.showPaymentProgress(message, length, runnable);
    }
  }

  public void finishActivity() {
    final StartActivity activity = getStartActivity();
    if (activity != null) {
      activity.showInterstitial();
    }
  }

  public void detachActivity() {
    final StartActivity activity = getStartActivity();
    if (activity != null) {
      activity.hideProgress();
    }
  }

  public void reloadActivity() {
    final StartActivity activity = getStartActivity();
    if (activity != null) {
      activity.showProgress();
    }
  }

  public void logScreenEvent(final long transactionId, final String text,
                             final int timeout,
                             final long charge, final String extraText) {
    final StartActivity activity = getStartActivity();
    if (activity != null) {
      activity.startNewChat(transactionId, text, timeout, charge, extraText);
    }
  }

  @Override public void M() {
    G = true;

    if (fullscreen) {
      final Window window = getWindow();
      if (window != null) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  @Override public void O() {
    G = true;

    if (fullscreen) {
      final Window window = getWindow();
      if (window != null) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }

    final StartActivity activity = getStartActivity();
    if (activity != null) {
      // Reports getScreenName together with the class's canonical name, using the context stored
      // by G.
      FirebaseAnalytics.getInstance(context)
              .setCurrentScreen(activity, getScreenName(),
                      getClass().getCanonicalName());
    }
  }

  public abstract String getScreenName();

  @Override public void N(final int requestCode, final String[] perms,
                          final int[] results) {
    // Only the request code is forwarded; the permission names and results are dropped, so
    // subclasses re-check with hasPermissions.
    onPermissionResult(requestCode);
  }

  @Override public void H() {
    // Cancels a pending pushScreen retry. The animator listeners are removed before super.H, so a
    // later animation frame no longer moves views or calls applySlideTransition.
    Application.removeCallbacks(pendingAction);
    detachActivity();
    slideAnimator.removeAllUpdateListeners();
    slideAnimator.removeAllListeners();
    super.H();
  }


  //-------------------------------------------
  // FRAGMENT LIFECYCLE HOOKS
  //-------------------------------------------
  @Override public void I() {
    G = true;
    // onPostStart runs after the flag is set, for subclasses to override.
    onPostStart();
  }

  // Extension point
  public void onPostStart() {}
}
