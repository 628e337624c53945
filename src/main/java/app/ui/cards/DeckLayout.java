/*
 * Runs a two-card swipe deck for profiles: one card is shown on top while the other waits
 * underneath at reduced scale, and a swiped card is reset, given the next pending profile and
 * moved back under the other card. Touch moves feed moveTopCard, which translates and rotates the
 * top card, shows the like or nope label, and grows the card beneath. On release, restoreCard
 * animates the card back, or animateOffScreen throws it off screen and then calls onCardSwiped.
 * onCardSwiped checks the user's own media and remaining likes, records the choice and rebinds the
 * card. setProfiles fills pendingProfiles, and refreshLoadState and onCardSwiped ask the
 * listener's tab for more profiles.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Toast;

import com.tellaria.R;
import com.tellaria.StartActivity;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import app.chat.data.ProfileInfo;
import app.chat.items.Bundle2;
import app.controller.PremiumController;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.FlagHelper;
import app.core.KeyboardListener;
import app.core.ObjectStore;
import app.drawables.ShadowCircleDrawable;
import app.screens.EditProfileScreen;
import app.tasks.TaskScheduler;
import app.ui.base.BaseFragment;
import app.ui.tabs.LikeRunnable;
import app.ui.tabs.ProfilesTab;
import app.ui.tabs.ProfilesTab.DeckListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

// Manages a stack of profile swipe cards
public class DeckLayout extends KeyboardFrameLayout {

    // Visible profile cards
    public final ProfileCardView[] cardViews = new ProfileCardView[2];

    // Upcoming profiles
    public final List<Bundle2> pendingProfiles = new ArrayList<>();
    /**
     * Turns taps into media navigation on the top card; onTouchEvent feeds every event to it that
     * is not a press on the bottom action-button band.
     */
    public final GestureDetector gestureDetector;
    public final static int PEEK_MARGIN = Dimens.cardMargin;
    public final static int CORNER_RADIUS = Dimens.cardCornerRadius;
    /**
     * Drives the swipe-off animation in animateOffScreen; while it runs, drag moves and a second
     * animateOffScreen call are ignored.
     */
    public final ValueAnimator showAnimator = ValueAnimator.ofFloat(0, 1);
    /**
     * Drives the return animation in restoreCard; a call made while it is running returns without
     * doing anything.
     */
    public final ValueAnimator dismissAnimator = ValueAnimator.ofFloat(0, 1);
    /**
     * When true the top card is cardViews[1] and the one beneath is cardViews[0]; onCardSwiped
     * flips it after each completed swipe.
     */
    public boolean topIsFirst = true;
    public Listener listener;

    /**
     * Position of the previous touch event, used to turn each ACTION_MOVE into a relative delta
     * for moveTopCard.
     */
    public float lastX;
    public float lastY;
    /**
     * Position of the ACTION_DOWN in whole pixels; it is reset to 0 when the touch ends.
     */
    public int downX;
    public int downY;
    /**
     * Only events whose first pointer id matches this value continue or end the drag.
     */
    public int activePointerId;

    public DeckLayout(Context context) {
        super(context);

        // Top padding
        setPadding(0, Dimens.statusBarHeight(), 0, 0);

        // Profile action bar
        final ProfileActionBar actionBar = new ProfileActionBar(context);
        actionBar.setCallback(new PlayerStateListener(this));
        // Added first, so it stays at child index 0 and the cards, which are inserted at index 1
        // or later, draw above it.
        addView(actionBar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        // Card model
        cardViews[0] = new ProfileCardView(context);
        // This card starts as the lower card, so it begins at the same 0.8 scale that a swiped
        // card is reset to.
        cardViews[0].setScale(0.8f);
        addCard(cardViews[0]);
        cardViews[1] = new ProfileCardView(context);
        // Added last, so it draws on top; this matches topIsFirst starting as true, which makes
        // cardViews[1] the top card.
        addCard(cardViews[1]);

        // Add touch listeners detector
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ProfileCardView view = getFirstView();
                // Check where user clicked
                boolean nextMedia = e.getX() >= getMeasuredWidth() / 2f;
                if (nextMedia) {
                    // advance to next media
                    view.advance();
                } else {
                    // go to previous
                    if (view.profile != null && view.profile.getCount() != 0) {
                        // Steps back with wraparound: at index 0 with 3 media items, the index
                        // goes to -1 and is then set to 2.
                        view.currentIndex--;
                        if (view.currentIndex < 0) {
                            view.currentIndex = view.profile.getCount() - 1;
                        }
                        view.showCurrentMedia();
                    }
                }
                return true;
            }
        });

        // Watch keyboard state
        setListener(new KeyboardListener() {

            public float offset = 0;

            @Override
            public void onKeyboardShift(float percent, float scale) {
                // Computed only on the first shift and then reused, so every later shift moves the
                // cards by the same maximum distance.
                if (offset == 0) {
                    offset = Math.abs(getKeyboardHeight() - (ProfileActionBar.ICON_SLOT + TabBar.barHeight));
                }
                // Negative because the cards move up by a growing part of the offset as the
                // keyboard opens.
                final float y = -AppUtils.lerpFloat(0, offset, percent);
                getFirstView().setTranslationY(y);
                // Keeps the lower card at the same vertical position so it does not show below the
                // shifted top card.
                getSecondView().setTranslationY(getFirstView().getTranslationY());
            }

            @Override
            public void onKeyboardShown(boolean isFull) {
                FlagHelper.applyFlag(this, isFull);
            }

            @Override
            public void onKeyboardStateChanged(boolean isFull) {
                FlagHelper.clearFlag(this, isFull);
            }
        });
    }

    // Returns background for swipe buttons
    private static Drawable getButtonBackground() {
        return ThemeManager.getInstance().applyRipple(new ShadowCircleDrawable(ThemeManager.getInstance().iconTint, Dimens.cardMargin),
                ThemeManager.getInstance().iconTint);
    }

    // Returns currently visible first card view
    private ProfileCardView getFirstView() {
        // The top card is the one drawn last among the two card children.
        return topIsFirst ? cardViews[1] : cardViews[0];
    }

    // Returns hidden second card view
    private ProfileCardView getSecondView() {
        return topIsFirst ? cardViews[0] : cardViews[1];
    }

    // Executes when a card is swiped with a gesture
    public static void onCardSwiped(DeckLayout layout, final ProfileCardView view, boolean like) {
        // Check that own profile has photos
        TaskScheduler.getInstance();
        // Reads the user's own cached profile; a missing cache entry or an empty item list both
        // count as having no media.
        ByteBuffer buffer = ObjectStore.getInstance().get("profile.edit.cache");
        boolean hasAnyMedia = buffer != null && ProfileInfo.parse(buffer).getItems().size() != 0;
        // A like is refused without own media: the card springs back and the profile editor opens.
        // A nope goes ahead in any case.
        if (!hasAnyMedia && like) {
            // Show error toast
            layout.restoreCard();
            Toast.makeText(layout.getContext(), R.string.need_add_photos, Toast.LENGTH_LONG).show();
            // Open edit
            StartActivity.showFragment(layout.getContext(), new EditProfileScreen());
        } else {
            // Check if can like
            boolean canLike = PremiumController.getInstance().getSendLikeCount() > 0;
            // A like with no likes left springs the card back and hands off to the out-of-likes
            // and payment flow instead of recording the swipe.
            if (!canLike && like) {
                if (layout.listener != null) {
                    // Assumes the listener is a DeckListener; any other Listener implementation
                    // would throw ClassCastException here.
                    DeckListener deckListener = (DeckListener) layout.listener;
                    deckListener.tab.onOutOfLikes();
                    BaseFragment fragment = deckListener.tab;
                    LikeRunnable likeRunnable = new LikeRunnable(deckListener);
                    StartActivity activity = fragment.getStartActivity();
                    if (activity != null) {
                        activity.showPaymentProgress("like", 1, likeRunnable);
                    }
                }
                layout.restoreCard();
            } else {
                // Record the choice
                if (!view.isEmpty() && !view.getProfile().isEmpty()) {
                    // The direction recorded comes from the card's translation sign rather than
                    // the like argument, so it matches where the card was thrown.
                    TaskScheduler.getInstance().recordChoice(view.getProfile().getLimit(),
                            view.getCurrentMediaId(), view.getTranslationX() > 0,
                            view.getProfile().source);
                }
                // Re-structure view order
                layout.removeView(view);
                // Restore view to its original form, this is needed as our transforms are cumulative
                view.setRotation(0);
                // moveTopCard adds to the current translation and rotation, so the recycled card
                // must be reset to zero before it is used again.
                view.setTranslationY(0);
                view.setTranslationX(0);
                view.setScale(0.8f);

                // Check if there are any pending stack items and animate those into deck
                if (layout.pendingProfiles.size() > 0) {
                    // Reuses the swiped view for the next profile and puts it at index 1, just
                    // above the action bar and below the other card, hidden until it becomes the
                    // top card.
                    view.bindProfile(layout.pendingProfiles.remove(0));
                    view.setVisible(false);
                    layout.addView(view, 1);
                    // Called only when a card was refilled; the empty branch below asks the tab
                    // for more directly.
                    layout.refreshLoadState();
                } else {
                    // Clear swiped card, show placeholder
                    view.bindProfile(null);
                    // Check if should load more profiles
                    if (layout.listener != null) {
                        // Requests more profiles only when the tab is not already loading, so a
                        // second request is not started while one is running.
                        ProfilesTab tab = ((DeckListener) layout.listener).tab;
                        if (!tab.loading) {
                            tab.setLoadingMore(true);
                        }
                    }
                }
                // Toggle the order
                layout.topIsFirst = !layout.topIsFirst;
                layout.getFirstView().setVisible(true);
            }
        }
    }

    // Adds new profiles, skipping duplicates
    public void setProfiles(List<Bundle2> profiles) {
        // A null or empty list changes nothing, and the load-state check at the end is skipped as
        // well.
        if (profiles == null || profiles.size() == 0) {
            return;
        }
        // Add each to pending list and if possible show to user
        // Check for duplicates and skip those
        for (int i = 0; i < profiles.size(); i++) {
            // Profiles are matched by getLimit. Each accepted profile joins pendingProfiles before
            // the next one is checked, so repeats within the same list are dropped too.
            Bundle2 profile = profiles.get(i);
            final long limit = profile.getLimit();
            boolean found = false;

            // Check if currently in view
            Bundle2 current = getFirstView().getProfile();
            if (current != null && current.getLimit() == (limit)) {
                found = true;
            } else {
                // Check second view
                current = getSecondView().getProfile();
                if (current != null && current.getLimit() == (limit)) {
                    found = true;
                } else {
                    // Search in already loaded pending profiles
                    for (int k = 0; k < pendingProfiles.size(); k++) {
                        if (pendingProfiles.get(k).getLimit() == (limit)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (!found) {
                pendingProfiles.add(profile);
            }
        }

        // Assign cards if possible
        if (pendingProfiles.size() > 0 && getFirstView().isEmpty()) {
            // An empty top card takes the first pending profile straight away and is shown.
            getFirstView().bindProfile(pendingProfiles.remove(0));
            getFirstView().setVisible(true);
        }
        // The else branch runs whenever the lower card is not bound here, including when it
        // already holds a profile; the checks below put back any non-empty card.
        if (pendingProfiles.size() > 0 && getSecondView().isEmpty()) {
            getSecondView().bindProfile(pendingProfiles.remove(0));
            getSecondView().setVisible(false);
        } else {
            // Remove second card if no items
            removeView(getSecondView());
        }
        // Cards that hold a profile but are detached are inserted at index 1, beneath any card
        // already attached.
        if (!getFirstView().isEmpty() && indexOfChild(getFirstView()) == -1) {
            addView(getFirstView(), 1);
        }
        if (!getSecondView().isEmpty() && indexOfChild(getSecondView()) == -1) {
            addView(getSecondView(), 1);
        }
        // Check if should load more profiles
        refreshLoadState();
    }

    public final void addCard(final ProfileCardView view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Round the card corners
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CORNER_RADIUS);
            }
        });
        view.setClipToOutline(true);
        // The bottom margin also leaves room for the action-button slot, so the card ends above
        // the buttons.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1,
                PEEK_MARGIN, PEEK_MARGIN, PEEK_MARGIN, PEEK_MARGIN + ProfileActionBar.ICON_SLOT));
        addView(view);
    }

    public final void refreshLoadState() {
        // Check if should load more profiles
        if (10 >= pendingProfiles.size()) {
            if (listener != null) {
                ProfilesTab tab = ((DeckListener) listener).tab;
                if (!tab.loading) {
                    tab.setLoadingMore(false);
                }
            }
        }
    }

    // Invoked when a profile has been removed/liked/nope
    public void onProfileRemoved(long limit, boolean like) {
        ProfileCardView view = getFirstView();
        // Check which card should auto animate
        final Bundle2 profile = view.getProfile();
        // Only the top card is swiped automatically; a profile that is lower in the deck or still
        // pending is left as it is.
        boolean match = profile != null && profile.getLimit() == limit;
        if (match) {
            // auto swipe
            animateOffScreen(like, true);
        }
    }

    public boolean hasNoCards() {
        // True only when nothing is pending and both card views are empty.
        return pendingProfiles.size() > 0 ? false : cardViews[0].isEmpty() && cardViews[1].isEmpty();
    }

    // Moves top card by given vector
    public final void moveTopCard(float x, float y) {
        // Deltas are added to the current translation, so the callers pass relative moves rather
        // than absolute positions.
        final ProfileCardView view = getFirstView();
        view.setTranslationX(view.getTranslationX() + x);
        view.setTranslationY(view.getTranslationY() + y);

        // Progress from 0 - ... depends on horizontal movement
        float progress = view.getTranslationX() / getMeasuredWidth();
        // Rotation grows linearly up to 30 degrees at one full width; 0.5 progress tilts the card
        // 15 degrees, and the sign follows the direction.
        if (progress > 0) {
            // Like
            view.setRotation(30 * view.getTranslationX() / (float) getMeasuredWidth());
        } else {
            // Nope
            view.setRotation(-(30 * Math.abs(view.getTranslationX()) / (float) getMeasuredWidth()));
        }

        boolean like = progress > 0;
        progress = Math.abs(progress);
        if (like) {
            view.likeLabel.setVisibility(0.0f >= progress ? View.GONE : View.VISIBLE);
            // The label reaches full opacity at half a width: progress 0.25 gives alpha 0.5, and
            // 0.5 or more gives 1.
            view.likeLabel.setAlpha(Math.min(1, progress * 2));
        } else {
            view.nopeLabel.setVisibility(0.0f >= progress ? View.GONE : View.VISIBLE);
            view.nopeLabel.setAlpha(Math.min(1, progress * 2));
        }
        // Update second card scale
        getSecondView().setScale(Math.min(1, AppUtils.lerpFloat(0.8f, 1f, Math.abs(progress))));
    }

    // Restores back position of the top card
    public final void restoreCard() {
        if (dismissAnimator.isRunning()) {
            return;
        }
        final float startX = getFirstView().getTranslationX();
        final float startY = getFirstView().getTranslationY();

        // Each update passes only the change since the last frame, because moveTopCard adds its
        // arguments to the current position.
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public float previousX = startX;
            public float previousY = startY;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                float newX = AppUtils.lerpFloat(startX, 0, fraction);
                float newY = AppUtils.lerpFloat(startY, 0, fraction);
                moveTopCard(newX - previousX, newY - previousY);
                previousX = newX;
                previousY = newY;
            }
        });

        // Clean up when the card is back in place
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clear listeners
                dismissAnimator.removeAllListeners();
                dismissAnimator.removeAllUpdateListeners();
                // Restore layer type of the views
                getFirstView().setLayerType(View.LAYER_TYPE_NONE, null);
                getSecondView().setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        // Start re-positioning of the card
        dismissAnimator.setDuration(120L);
        dismissAnimator.start();
    }

    /**
     * While no press or drag is active, touches in the bottom ICON_SLOT band go to the superclass
     * so the action buttons work.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Check if custom action bar is under our finger
        if (!dragging && !pressed) {
            // Check where user pressed
            if (ev.getY() >= getMeasuredHeight() - ProfileActionBar.ICON_SLOT) {
                // user is trying to click action button
                return super.onTouchEvent(ev);
            }
        }
        // Process gesture
        gestureDetector.onTouchEvent(ev);

        // Handle dismissal if we are over profile
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !dragging && !pressed) {
            // Starts tracking on the first down outside the button band and returns true so the
            // later events of this gesture arrive here.
            activePointerId = ev.getPointerId(0);
            pressed = true;
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            lastX = ev.getX();
            lastY = ev.getY();
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getPointerId(0) == activePointerId) {
            // Check if user is dragging
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // The first move after a down switches to dragging without any distance threshold and
            // stops the parent from intercepting.
            if (pressed && !dragging) {
                pressed = false;
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (dragging) {
                // Drag moves are scaled by 1.5, so a 10-pixel finger move shifts the card 15
                // pixels; moves are ignored while the swipe-off animation runs.
                if (!showAnimator.isRunning()) {
                    getFirstView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    moveTopCard(1.5f * (ev.getX() - lastX), 1.5f * (ev.getY() - lastY));
                }
            }
            lastX = ev.getX();
            lastY = ev.getY();
        } else if (ev.getPointerId(0) == activePointerId &&
                (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_POINTER_UP)) {
            // Touch has ended, clearing state
            getParent().requestDisallowInterceptTouchEvent(false);
            // Check current view position, if it is far enough animate off the screen
            float progress = getFirstView().getTranslationX() / getMeasuredWidth();
            // A release within 30 percent of the width springs back; on 1080 pixels, up to 324
            // pixels of translation restores the card.
            if (3 / 10f >= Math.abs(progress)) {
                restoreCard();
            } else {
                animateOffScreen(progress > 0, false);
            }
            pressed = false;
            dragging = false;
            downX = 0;
            downY = 0;
        }
        // After a release dragging has just been cleared, so the end event reports false.
        return dragging;
    }

    public boolean pressed;
    public boolean dragging;

    // Animates card off screen, either to left or right
    public final void animateOffScreen(boolean like, boolean auto) {
        // A swipe-off that is already running blocks a new one, including the automatic one from
        // onProfileRemoved.
        if (showAnimator.isRunning()) {
            return;
        }
        final ProfileCardView view = getFirstView();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        final float startX = view.getTranslationX();
        // The target is twice the width, so the card always leaves the screen whatever its start
        // offset; from 400 on a 1080-pixel deck it travels to 2160.
        final float endX = getMeasuredWidth() * 2;
        // Update view
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public float previousX = startX;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                // Interpolate
                float newX = AppUtils.lerpFloat(startX, endX, fraction);
                // Move by calculated amount
                if (like) {
                    // For a nope the same deltas are negated, so from -400 the card moves 2560
                    // pixels left and ends at -2960.
                    moveTopCard(newX - previousX, 0);
                } else {
                    moveTopCard(-(newX - previousX), 0);
                }
                previousX = newX;
            }
        });
        // Add listener to announce deck when user has completed animation
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clear listeners
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                showAnimator.removeAllListeners();
                showAnimator.removeAllUpdateListeners();
                onCardSwiped(DeckLayout.this, view, like);
            }
        });
        // Automatic swipes run for 320 ms and gesture swipes for 220 ms.
        showAnimator.setDuration(auto ? 320 : 220);
        showAnimator.start();
    }

    public void setCallback(Listener listener) {
        // The stored listener is later cast to DeckListener by onCardSwiped and refreshLoadState.
        this.listener = listener;
    }

    // Deck callback
    public interface Listener {
    }
}
