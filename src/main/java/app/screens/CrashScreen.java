/*
 * Shows a full-screen page that steps through the attachments of a Request on tap, with a sticker,
 * a fixed caption, a message row and a back button drawn over it. The arguments supply a
 * MessageHolder under "c" and a Request under "p". When only the holder is known, onContentReady
 * reloads, and a PROFILE_LOADED event whose Request matches the holder's id fills in the page.
 * currentIndex is shared by the tap handler, applyStickerPack and updatePageView. Leaving goes
 * through navigateBack, which plays fadeAnimator in reverse before the base class navigates.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;
import com.widget.KeyboardFrameLayout;

import app.chat.items.Attachment;
import app.chat.data.Request;
import app.chat.items.ChatListItem;
import app.chat.items.MessageHolder;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.KeyboardListener;
import app.crash.DatingDatabase;
import app.drawables.SelectionRingDrawable;
import app.drawables.ToggleDrawable;
import app.media.Uris;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.CounterEditText;
import app.ui.cards.FormLayout;
import app.ui.cards.PageIndicatorView;
import app.ui.cards.PhotoView;
import app.ui.cards.StickerView;
import app.ui.cards.StrokeDrawable;

import java.nio.ByteBuffer;

public class CrashScreen extends BaseFragment implements EventBus.EventObserver {

    /**
     * Codes from which applyStickerPack draws the "s<code>;" prefix at random each time it runs.
     */
    public static final int[] RANDOM_STICKER_IDS = {3, 6, 20};
    /**
     * Side of the square sticker view, a third of the display width; it is computed once when the
     * class initializes, so later changes to Dimens.displaySize do not reach it.
     */
    public static final int STICKER_SIZE = Dimens.displaySize.x / 3;


    /**
     * Activated in F, wrapped in a ripple as the send view's background, and set checked by
     * MessageInputWatcher while the message field holds text.
     */
    public final ToggleDrawable keyboardHelper = new ToggleDrawable();

    public KeyboardFrameLayout rootLayout;
    public PhotoView imageView;

    public StickerView stickerView;
    public PageIndicatorView pageIndicator;

    public ChildView backButton;
    public CounterEditText messageInput;
    /**
     * Set to true by MessageInputWatcher when text is pasted into messageInput.
     */
    public boolean messageEdited;

    public FormLayout bottomPanel;
    public FormLayout topPanel;

    /**
     * Holder decoded from the "c" argument; its id is matched against loaded Requests and its
     * title selects the starting item.
     */
    public MessageHolder stickerRef = null;
    /**
     * Request decoded from the "p" argument or adopted from a PROFILE_LOADED event; every method
     * here that reads it checks for null first.
     */
    public Request stickerPack = null;

    /**
     * Zero until the first text edit, when MessageInputWatcher stores b_2.s0() here once.
     */
    public long lastInputTime = 0;

    public GestureDetector gestureDetector;
    /**
     * Runs from 0 to 1; navigateBack plays it in reverse and uses isRunning to ignore further back
     * requests during the exit.
     */
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1);
    /**
     * Index of the shown item in stickerPack; applyStickerPack resets it and the tap handler wraps
     * it at both ends.
     */
    public int currentIndex = 0;

    /**
     * Sets the base fragment's fullscreen flag before any lifecycle call.
     */
    public CrashScreen() {
        fullscreen = true;
    }

    /**
     * With a holder but no Request, reloadActivity runs and the holder's id goes to
     * DatingDatabase.removeProfile, so the Request can come later from a PROFILE_LOADED event.
     * With neither, there is nothing to show and the screen leaves. Both events are registered
     * here in either case and removed again in onPostStart.
     */
    @Override
    public void onContentReady() {
        if (stickerPack == null && stickerRef != null) {
            reloadActivity();
            DatingDatabase.getInstance().removeProfile(stickerRef.getId());
        } else if (stickerPack == null && stickerRef == null) {
            navigateBack();
        }

        EventBus.getInstance().register(this, EventBus.PROFILE_LOADED);
        EventBus.getInstance().register(this, EventBus.CHAT_ITEM_UPDATED);
    }

    /**
     * Each field is filled from the arguments only while it is still null, so values already set
     * on the instance take precedence. arguments must be non-null, but both keys are optional.
     */
    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

        this.keyboardHelper.activate();

        Bundle args = this.arguments;

        if (this.stickerRef == null && args.containsKey("c")) {
            this.stickerRef = new MessageHolder(args.getByteArray("c"));
        }

        if (this.stickerPack == null && args.containsKey("p")) {
            this.stickerPack = Request.parseRoot(ByteBuffer.wrap(args.getByteArray("p")));
        }
    }

    /**
     * Writes to stickerView, imageView and pageIndicator, so it can only run once createContent
     * has built them: at the end of createContent and again when a matching Request arrives.
     */
    public final void applyStickerPack() {
        if (this.stickerPack == null) {
            return;
        }

        // Example with code 6: "s12;cat" becomes "s6;cat", and "cat" becomes "s6;cat".
        // replaceFirst drops the first "s<digits>;" match wherever it occurs. The startsWith check
        // only decides whether to try, so "sad" with no match becomes "s6;sad".
        final int code = AppUtils.randomElement(RANDOM_STICKER_IDS);
        String sticker = this.stickerPack.query();

        // Replace any existing "s<number>;" prefix with a randomly chosen one
        this.stickerView.setSticker("s" + code + ";" + (sticker.startsWith("s") ? sticker.replaceFirst("s([0-9]+);", "") : sticker));
        // The Request's typeName is passed as the sticker's color.
        this.stickerView.setColor(this.stickerPack.typeName());

        // Reset before the search so that a Request with no matching item starts at 0.
        this.currentIndex = 0;

        // Starts on the item whose URL equals the reference title, or on item 0 if none matches.
        // Without a reference, item 0 is used.
        for (int i = 0; i < this.stickerPack.itemLength(); i++) {
            if (this.stickerRef != null && this.stickerPack.item(i).getUrl().equals(this.stickerRef.getTitle())) {
                this.currentIndex = i;
                break;
            }
        }

        this.updatePageView();
    }

    /**
     * Precondition: currentIndex lies in 0..itemLength-1 whenever the Request has items, because
     * item(currentIndex) is read directly.
     */
    public final void updatePageView() {
        if (this.stickerPack == null) {
            return;
        }

        // With zero or one item the indicator is hidden, but it still receives the count and index
        // below.
        if (1 >= this.stickerPack.itemLength()) {
            this.pageIndicator.setVisibility(View.GONE);
        } else {
            this.pageIndicator.setVisibility(View.VISIBLE);
        }

        this.pageIndicator.setCount(this.stickerPack.itemLength());
        this.pageIndicator.setIndex(this.currentIndex);

        // An empty Request stops here and leaves imageView as it was.
        if (this.stickerPack.itemLength() == 0) {
            return;
        }

        Attachment attachment = this.stickerPack.item(this.currentIndex);
        this.imageView.setImage(attachment.getUrl(), attachment.getThumbnailUrl());

        // Only the following item is prefetched, and nothing after the last one. With 3 items,
        // index 1 prefetches item 2 and index 2 prefetches nothing, even though a forward tap
        // wraps to 0.
        if (this.currentIndex + 1 < this.stickerPack.itemLength()) {
            Uris.prefetch(Uri.parse(this.stickerPack.item(this.currentIndex + 1).getUrl()));
        }
    }

    /**
     * PROFILE_LOADED matters only while a holder is known. detachActivity runs on any such event,
     * but the Request is adopted only when its checkedAt equals the holder's id, so Requests for
     * other holders are ignored. CHAT_ITEM_UPDATED always closes the screen; when it carries a
     * ChatListItem, onFetchResult first receives that item and its id.
     */
    @Override
    public void onEvent(int event, Object... args) {
        if (event == EventBus.PROFILE_LOADED && this.stickerRef != null) {
            detachActivity();

            // Assumes the event carries at least one argument, which may be null; the check below
            // covers null.
            Request result = (Request) args[0];

            if (result != null && result.checkedAt() == this.stickerRef.getId()) {
                this.stickerPack = result;
                this.applyStickerPack();
            }
        } else if (event == EventBus.CHAT_ITEM_UPDATED && args.length > 0) {
            ChatListItem item = (ChatListItem) args[0];
            this.onFetchResult(true, true, item.getId(), item);
            this.navigateBack();
        } else if (event == EventBus.CHAT_ITEM_UPDATED) {
            this.detachActivity();
            this.navigateBack();
        }
    }

    /**
     * The base entry animation is turned off; instead the root starts at alpha 0 and
     * FadeInRunnable is scheduled once the root is measured.
     */
    @Override
    public boolean shouldAnimateIn() {
        return false;
    }

    /**
     * Returns early while fadeAnimator runs, so a second back request during the exit neither
     * repeats the review or finish step nor starts another reverse. canShowRating chooses between
     * requestAppReview and finishActivity. The base navigateBack runs only from onAnimationEnd,
     * after the 120 ms reverse.
     */
    @Override
    public void navigateBack() {
        if (this.fadeAnimator.isRunning()) {
            return;
        }

        if (this.canShowRating()) {
            this.requestAppReview();
        } else {
            this.finishActivity();
        }

        // A hardware layer is used for the duration of the fade and removed again when it ends.
        this.rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.fadeAnimator.setDuration(120);
        this.fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                CrashScreen.super.navigateBack();
            }
        });
        this.fadeAnimator.reverse();
    }

    /**
     * Builds, in order: the gesture detector; the keyboard-aware root with the paged image and
     * indicator; the top panel with sticker and caption; and the bottom panel with message row and
     * back button. It then applies any Request already loaded and schedules FadeInRunnable for
     * after the root is measured.
     */
    @Override
    public View createContent() {
        final Context context = this.context;

        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on the right half goes to the next item and a tap on the left half to the
                // previous one, both wrapping. With 3 items, a right tap at index 2 goes to 0 and
                // a left tap at 0 goes to 2. With no items, only the top panel fade below happens.
                if (e.getX() >= rootLayout.getMeasuredWidth() / 2.0f) {
                    if (stickerPack != null && stickerPack.itemLength() != 0) {
                        if (++currentIndex >= stickerPack.itemLength()) {
                            currentIndex = 0;
                        }

                        updatePageView();
                    }
                } else if (stickerPack != null && stickerPack.itemLength() != 0) {
                    if (--currentIndex < 0) {
                        currentIndex = stickerPack.itemLength() - 1;
                    }

                    updatePageView();
                }

                // The first tap fades the top panel out over 220 ms; later taps find its alpha
                // below 1 and leave it alone.
                if (topPanel.getAlpha() == 1.0f) {
                    topPanel.animate()
                            .alpha(0)
                            .setDuration(220)
                            .start();
                }

                return true;
            }
        });

        this.rootLayout = new KeyboardFrameLayout(this.context);
        // Stays transparent until FadeInRunnable, scheduled at the end of this method, runs after
        // measuring.
        this.rootLayout.setAlpha(0);
        this.rootLayout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShift(float progress, float keyboardHeight) {
                // Lift the panels along with the keyboard
                int inputHeight = rootLayout.getKeyboardHeight() - backButton.getMeasuredHeight();
                int backHeight = Dimens.getBottomInset();

                // The shift is AppUtils.lerpInt of status bar height plus bottom inset and of the
                // keyboard height minus the back button height (floored at 0), with the keyboard
                // progress as the factor. The bottom panel rises by the full shift and the top
                // panel by half of it.
                float shift = AppUtils.lerpInt(Dimens.statusBarHeight() + backHeight, Math.max(0, inputHeight), progress);
                bottomPanel.setTranslationY(-shift);
                topPanel.setTranslationY(-(shift / 2.0f));
            }
        });

        FrameLayout container = new FrameLayout(this.context);
        // GestureForwardingView sends every touch straight to gestureDetector, which is why the
        // detector is created at the start of this method.
        this.imageView = new GestureForwardingView(this, this.context);
        this.imageView.getHierarchy().r(0);
        this.imageView.getHierarchy().p(d.b1.g.e.r.b);
        container.addView(this.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.pageIndicator = new PageIndicatorView(this.context);
        container.addView(this.pageIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        this.rootLayout.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.topPanel = new FormLayout(this.context);
        this.topPanel.setOrientation(LinearLayout.VERTICAL);

        this.stickerView = new StickerView(this.context);
        this.topPanel.addView(this.stickerView, new FormLayout.LayoutParams(CrashScreen.STICKER_SIZE, CrashScreen.STICKER_SIZE, Gravity.CENTER));

        // The same green serves as the caption's stroke and as its text color.
        StrokeDrawable stroke = new StrokeDrawable(ThemeManager.getInstance().green);

        stroke.paint.setStrokeWidth(Dimens.strokeWidth);

        final ChildView textView = new ChildView(this.context);
        textView.setRotation(-6);
        textView.setScale(0.7f);
        textView.setTranslationY(-Dimens.textOffsetY);
        // toUpperCase() without arguments uses the default locale.
        textView.setText(Application.context.getString(R.string.new_crash).toUpperCase());
        textView.applyStyle();
        textView.setBackground(stroke);
        textView.applyShadow();
        textView.setShadowLayer(Dimens.shadowRadius, 0, Dimens.shadowRadius, Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(Dimens.paddingX, Dimens.paddingY, Dimens.paddingX, Dimens.paddingY);
        textView.setTextColor(ThemeManager.getInstance().green);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        this.topPanel.addView(textView, new FormLayout.LayoutParams(FormLayout.LayoutParams.WRAP_CONTENT, FormLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0, Dimens.gutter, 0, 0));

        this.rootLayout.addView(this.topPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        this.bottomPanel = new FormLayout(context);
        this.bottomPanel.setOrientation(LinearLayout.VERTICAL);
        this.bottomPanel.setPadding(0, 0, 0, Dimens.getBottomInset());

        // Ring drawn as the background of the whole message row.
        final SelectionRingDrawable ring = new SelectionRingDrawable();

        ring.setOffset(0);
        {
            LinearLayout inputWrap = new FormLayout(context);
            inputWrap.setOrientation(LinearLayout.HORIZONTAL);
            inputWrap.setBackground(ring);
            inputWrap.setMinimumHeight(ToggleDrawable.thumbPadding);
            inputWrap.setPadding(Dimens.gutter, 0, 0, 0);

            {
                this.messageInput = new CounterEditText(this.context);
                this.messageInput.setHint(R.string.message);
                this.messageInput.requestFocus();
                // Allows up to 4 visible lines and 1000 characters. Multi-line and sentence
                // capitalization are ORed into the current input type so that flags already set
                // are kept.
                this.messageInput.setMaxLines(4);
                // Keeps the keyboard from switching to full-screen extract mode, so the field
                // stays visible over the photo.
                this.messageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                this.messageInput.setGravity(Gravity.CENTER_VERTICAL);
                this.messageInput.setMaxLength(1000);
                this.messageInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                this.messageInput.setInputType(this.messageInput.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // MessageInputWatcher keeps keyboardHelper checked exactly while the field holds
                // text.
                this.messageInput.editListener = new MessageInputWatcher(this);
                inputWrap.addView(this.messageInput, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT, 1, Gravity.CENTER_VERTICAL));
            }

            {
                // Square touch target at the end of the row, thumbPadding wide and as tall as the
                // row. Its ripple background wraps keyboardHelper, and clicks go to
                // SendClickListener.
                View dummyView = new View(this.context);
                dummyView.setBackground(ThemeManager.getInstance().applyRipple(this.keyboardHelper, ThemeManager.getInstance().iconTint));
                dummyView.setOnClickListener(new SendClickListener(this));
                inputWrap.addView(dummyView, new FormLayout.LayoutParams(ToggleDrawable.thumbPadding, FormLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }

            // Clicks on the row itself go to RefreshClickListener.
            inputWrap.setOnClickListener(new RefreshClickListener(this));
            this.bottomPanel.addView(inputWrap, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, FormLayout.LayoutParams.WRAP_CONTENT));
        }

        {
            this.backButton = new ChildView(this.context);
            this.backButton.applyOutline();
            // CrashBackClickListener handles taps on the back button.
            this.backButton.setOnClickListener(new CrashBackClickListener(this));
            this.backButton.setTextColor(ThemeManager.getInstance().onSurface);
            this.backButton.setShadowLayer(Dimens.shadowRadius, 0, Dimens.shadowRadius, ThemeManager.getReadableTextColor(ThemeManager.getInstance().onSurface));
            this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            this.backButton.setPadding(0, Dimens.paddingX, 0, Dimens.paddingX);
            this.backButton.setGravity(Gravity.CENTER);
            this.backButton.setText(Application.context.getString(R.string.back).toUpperCase());
            this.bottomPanel.addView(this.backButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.WRAP_CONTENT, FormLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        // The bottom margin adds ChatScreen.TOOLBAR_PADDING to the bottom inset, on top of the
        // inset already used as the panel's bottom padding.
        this.rootLayout.addView(this.bottomPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, Dimens.marginStart, 0, Dimens.marginEnd, Dimens.getBottomInset() + ChatScreen.TOOLBAR_PADDING));
        // Runs only now because it writes to stickerView, pageIndicator and imageView; a Request
        // arriving later is applied from onEvent instead.
        this.applyStickerPack();

        AppUtils.runWhenMeasured(this.rootLayout, new FadeInRunnable(this));

        return this.rootLayout;
    }

    /**
     * Removes both registrations made in onContentReady.
     */
    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.PROFILE_LOADED);
        EventBus.getInstance().unregister(this, EventBus.CHAT_ITEM_UPDATED);
    }

    @Override
    public String getScreenName() {
        return "CrashScreen";
    }
}
