package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import app.chat.send.SendTask;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.core.ObjectStore;
import app.ui.cards.BlurView;
import app.ui.cards.CameraPreviewView;
import app.ui.cards.ChildView;
import app.ui.cards.IconBadgeView;
import app.ui.cards.OutlineView;

/**
 * The video-note recording dialog of a chat. It covers the window with a blurred copy of the chat,
 * shows the round camera preview (the last frame of the previous note stands in until the camera
 * runs), a timer, a progress ring, a close badge that drops the note, a badge that opens a small
 * sheet with the camera switch, and the send button, which grows out of the chat's voice button
 * (ShowAnimationRunnable). The camera starts 180 ms into the open animation and records straight
 * away.
 * <p>
 * The recorder reports through EventBus: EVENT_VIDEO_STATE (Long sessionId, Long elapsed ms) while
 * it records and EVENT_VIDEO_DONE (Long sessionId, File file, Long duration ms) once the file is
 * closed (file null when nothing was recorded); sessionId is the peer id the preview was made with.
 * A finished note is sent to the chat as a kind 8 message unless it was cancelled.
 */
public class ConfirmDialog extends ActionDialog implements EventBus.EventObserver {

    /** Scale the badges start from in the open animation. */
    public static final float ICON_SCALE = 0.5f;
    /** A note stops by itself after this many ms. */
    public static final long MAX_DURATION = 60000L;
    /** Shorter notes are dropped instead of sent. */
    public static final long MIN_DURATION = 1000L;

    public final Activity activity;
    public final long peerId;
    public final String hash;

    public final FrameLayout container;
    public final BlurView blurView;
    public final View background;
    public final FrameLayout contentLayout;
    public final CameraPreviewView cameraView;
    public final PreviewImage previewImage;
    public final OutlineView innerCircle;
    public final ProgressRing outerCircle;
    public final ChildView hintView;
    /** The send button; it is also the view the open animation moves (targetView). */
    public final IconBadgeView recordButton;
    public final IconBadgeView targetView;
    public final IconBadgeView iconBadge;
    public final IconBadgeView overlay;
    public final OptionsSheet sheetView;

    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    public Rect sourceBounds;
    public Rect targetBounds;
    /** The camera start queued by ShowAnimationRunnable, until it has run. */
    public Runnable pendingHide;
    /** Handed to the camera when it starts: the time the dialog was opened. */
    public long delay;
    public long openTime;
    /** Height of the chat's root when the dialog opened; the preview is centred in it. */
    public int keyboardHeight;
    /** The file of the last finished recording, null until one arrives. */
    public File result;
    public boolean cancelled;
    public boolean confirming;
    public boolean sheetVisible;
    /** Set once the recorder reports; the stand-in frame is then faded out. */
    public boolean cameraLive;

    public ConfirmDialog(Activity activity, long peerId, String hash) {
        super(activity);
        this.activity = activity;
        this.peerId = peerId;
        this.hash = hash;
        setCancelable(true);

        container = new FrameLayout(activity) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                int wanted = keyboardHeight > 0 && keyboardHeight < height ? keyboardHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                if (lp.height != wanted) {
                    lp.height = wanted;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };

        blurView = new BlurView(activity);
        container.addView(blurView, new FrameLayout.LayoutParams(-1, -1));

        background = new View(activity);
        background.setBackgroundColor(ThemeManager.withAlpha(Color.BLACK, 0.4f));
        background.setOnClickListener(v -> setSheetVisible(false));
        container.addView(background, new FrameLayout.LayoutParams(-1, -1));

        contentLayout = new FrameLayout(activity);
        container.addView(contentLayout, new FrameLayout.LayoutParams(-1, -1, Gravity.TOP));

        int size = Math.min(Dimens.displaySize.x, Dimens.displaySize.y) - Dimens.dp(64);
        int ring = Dimens.dp(6);

        outerCircle = new ProgressRing(activity);
        contentLayout.addView(outerCircle, new FrameLayout.LayoutParams(size + ring * 2, size + ring * 2, Gravity.CENTER));

        innerCircle = new OutlineView(activity);
        android.graphics.drawable.GradientDrawable oval = new android.graphics.drawable.GradientDrawable();
        oval.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        oval.setColor(ThemeManager.withAlpha(Color.WHITE, 0.2f));
        innerCircle.setBackground(oval);
        contentLayout.addView(innerCircle, new FrameLayout.LayoutParams(size + ring, size + ring, Gravity.CENTER));

        cameraView = new CameraPreviewView(activity, peerId, hash);
        cameraView.useBackCamera = ObjectStore.getInstance().prefs.prefs.getBoolean("is_intimacy_face", cameraView.useBackCamera);
        contentLayout.addView(cameraView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        previewImage = new PreviewImage(activity);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);
        android.graphics.drawable.GradientDrawable clip = new android.graphics.drawable.GradientDrawable();
        clip.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        clip.setColor(Color.BLACK);
        previewImage.setBackground(clip);
        previewImage.setClipToOutline(true);
        contentLayout.addView(previewImage, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        hintView = new ChildView(activity);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(formatTime(0));
        contentLayout.addView(hintView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, Dimens.dp(24)));

        int badge = Dimens.dp(44);
        overlay = new IconBadgeView(activity);
        overlay.setIcon(R.drawable.ic_close, Color.WHITE);
        overlay.setSize(Dimens.dp(24));
        overlay.setOnClickListener(v -> confirm(true));
        container.addView(overlay, new FrameLayout.LayoutParams(badge, badge, Gravity.TOP | Gravity.START, Dimens.dp(12), Dimens.statusBarHeight() + Dimens.dp(12), 0, 0));

        iconBadge = new IconBadgeView(activity);
        iconBadge.setIcon(R.drawable.ic_more_horizontal, Color.WHITE);
        iconBadge.setSize(Dimens.dp(24));
        iconBadge.setOnClickListener(new ShowSheetClickListener(this));
        container.addView(iconBadge, new FrameLayout.LayoutParams(badge, badge, Gravity.TOP | Gravity.END, 0, Dimens.statusBarHeight() + Dimens.dp(12), Dimens.dp(12), 0));

        int button = Dimens.dp(56);
        recordButton = new IconBadgeView(activity);
        targetView = recordButton;
        android.graphics.drawable.GradientDrawable buttonBackground = new android.graphics.drawable.GradientDrawable();
        buttonBackground.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        buttonBackground.setColor(ThemeManager.getInstance().accent);
        recordButton.setBackground(buttonBackground);
        recordButton.setIcon(R.drawable.ic_check, Color.WHITE);
        recordButton.setSize(Dimens.dp(28));
        recordButton.setOnClickListener(new ConfirmOnClickListener(this));
        container.addView(recordButton, new FrameLayout.LayoutParams(button, button, Gravity.BOTTOM | Gravity.END, 0, 0, Dimens.dp(16), Dimens.dp(16)));

        sheetView = new OptionsSheet(activity);
        sheetView.setVisibility(View.GONE);
        container.addView(sheetView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END, 0, Dimens.statusBarHeight() + Dimens.dp(12) + badge, Dimens.dp(12), 0));

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(ActionDialog.slideDuration);
        setContentView(container);
    }

    /** Asks before a destructive action; the action runs only after "yes". */
    public static void showConfirm(Context context, Runnable action) {
        DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(context, R.drawable.ic_trash);
        builder.setMessage(R.string.delete);
        builder.setButtons(R.string.yes, R.string.not);
        builder.callback = which -> {
            if (which == 0) {
                action.run();
            }
        };
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(flags);
        }
    }

    @Override
    public void show() {
        cancelled = false;
        confirming = false;
        cameraLive = false;
        delay = openTime;
        outerCircle.progress = 0;
        outerCircle.invalidate();
        hintView.setText(formatTime(0));
        sourceBounds = null;
        targetBounds = null;
        setSheetVisible(false);
        // Each show starts from a bare animator: ShowAnimationRunnable adds this run's listener.
        animator.cancel();
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setFloatValues(0, 1);
        animator.setDuration(ActionDialog.slideDuration);
        animator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            innerCircle.setScale(f);
            outerCircle.setScale(f);
            blurView.setAlpha(f);
        });
        super.show();
    }

    @Override
    public void onBackPressed() {
        if (sheetVisible) {
            setSheetVisible(false);
            return;
        }
        confirm(true);
    }

    @Override
    public void cancel() {
        confirm(true);
    }

    /** Shows or hides the small options sheet under the badge. */
    public void setSheetVisible(boolean visible) {
        if (sheetVisible == visible) {
            return;
        }
        sheetVisible = visible;
        sheetView.animate().cancel();
        if (visible) {
            sheetView.setVisibility(View.VISIBLE);
            sheetView.setAlpha(0);
            sheetView.setTranslationY(-Dimens.dp(8));
            sheetView.animate().alpha(1).translationY(0).setDuration(150).withEndAction(null).start();
        } else {
            sheetView.animate().alpha(0).translationY(-Dimens.dp(8)).setDuration(150)
                    .withEndAction(() -> sheetView.setVisibility(View.GONE)).start();
        }
    }

    /**
     * Ends the recording: cancel drops the note, otherwise it is sent once the recorder hands the
     * file over. The dialog closes either way; a second call does nothing.
     */
    public void confirm(boolean cancel) {
        if (confirming) {
            return;
        }
        confirming = true;
        cancelled = cancel;
        if (pendingHide != null) {
            Application.removeCallbacks(pendingHide);
            pendingHide = null;
        }
        boolean recording = cameraView.session != null;
        saveLastFrame();
        if (recording && !cancel) {
            // Send: the session finishes the note first, so the recorder keeps its file.
            cameraView.session.sendEmptyMessage(1, 0L);
        }
        // Hiding the preview stops the camera session; a note not finished above is dropped.
        cameraView.setVisibleForUser(false);
        if (!recording) {
            // Nothing was recorded, so no file will be reported.
            unregister();
        }
        setSheetVisible(false);
        animator.cancel();
        animator.removeAllListeners();
        Object shown = animator.getAnimatedValue();
        animator.setFloatValues(shown instanceof Float ? (Float) shown : 1f, 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.removeAllListeners();
                finishDismiss();
            }
        });
        animator.start();
    }

    public void finishDismiss() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        blurView.release();
        // Gives back the orientation the chat locked while recording.
        if (AppUtils.sentinel != -10) {
            try {
                activity.setRequestedOrientation(AppUtils.sentinel);
            } catch (Throwable t) {
                Application.logError(t);
            }
            AppUtils.sentinel = -10;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        confirm(true);
    }

    public void unregister() {
        EventBus.getInstance().unregister(this, EventBus.EVENT_VIDEO_STATE);
        EventBus.getInstance().unregister(this, EventBus.EVENT_VIDEO_DONE);
    }

    /** Keeps the camera's current picture; the next opening shows it until the camera runs. */
    public void saveLastFrame() {
        try {
            Bitmap frame = cameraView.session != null ? cameraView.getBitmap() : null;
            if (frame == null) {
                return;
            }
            File file = new File(Application.getCacheDirectory(), "last_frame.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            frame.recycle();
        } catch (Throwable t) {
            Application.logError(t);
        }
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (args.length == 0 || !(args[0] instanceof Long) || (Long) args[0] != peerId) {
            return;
        }
        if (id == EventBus.EVENT_VIDEO_STATE) {
            if (confirming) {
                return;
            }
            long elapsed = args.length > 1 && args[1] instanceof Long ? (Long) args[1] : 0L;
            hintView.setAlpha(1f);
            hintView.setText(formatTime(elapsed));
            // The camera runs now, so the stand-in frame fades away.
            if (!cameraLive) {
                cameraLive = true;
                previewImage.animate().alpha(0).setDuration(200)
                        .withEndAction(() -> previewImage.setVisibility(View.GONE)).start();
            }
            outerCircle.progress = Math.min(1f, elapsed / (float) MAX_DURATION);
            outerCircle.invalidate();
            if (elapsed >= MAX_DURATION) {
                confirm(false);
            }
        } else if (id == EventBus.EVENT_VIDEO_DONE) {
            unregister();
            File file = args.length > 1 && args[1] instanceof File ? (File) args[1] : null;
            long duration = args.length > 2 && args[2] instanceof Long ? (Long) args[2] : 0L;
            result = file;
            if (file == null) {
                return;
            }
            if (cancelled || duration < MIN_DURATION) {
                file.delete();
                return;
            }
            SendTask.OutgoingMessage message = new SendTask.OutgoingMessage(peerId, hash, (byte) 8, (byte) 99);
            String url = Uri.fromFile(file).toString();
            message.url = url;
            message.fields.put("url", url);
            message.duration = duration / 1000L;
            message.fields.put("duration", message.duration);
            message.dispatch();
        }
    }

    /** m:ss of a time in ms. */
    public static String formatTime(long ms) {
        long seconds = ms / 1000L;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The round picture shown over the preview; takes a file directly. */
    public static class PreviewImage extends ImageView {
        public PreviewImage(Context context) {
            super(context);
        }

        /** Shows the picture in file, or nothing when there is none. */
        public void setImageURI(File file) {
            Bitmap bitmap = null;
            if (file != null && file.isFile()) {
                try {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Throwable t) {
                    Application.logError(t);
                }
            }
            setImageBitmap(bitmap);
        }
    }

    /** A ring around the preview; the accent arc shows how much of the longest note is used. */
    public static class ProgressRing extends OutlineView {
        public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF oval = new RectF();
        public float progress;

        public ProgressRing(Context context) {
            super(context);
            float stroke = Dimens.dp(3);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(stroke);
            trackPaint.setColor(ThemeManager.withAlpha(Color.WHITE, 0.3f));
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(stroke);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            arcPaint.setColor(ThemeManager.getInstance().accent);
            setWillNotDraw(false);
        }

        @Override
        public void onDraw(Canvas canvas) {
            float inset = arcPaint.getStrokeWidth() / 2f;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawOval(oval, trackPaint);
            if (progress > 0) {
                canvas.drawArc(oval, -90, 360 * progress, false, arcPaint);
            }
        }
    }

    /** The options sheet: the camera switch. */
    public class OptionsSheet extends FrameLayout {
        public final IconBadgeView switchButton;

        public OptionsSheet(Context context) {
            super(context);
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setColor(ThemeManager.getInstance().iconTint);
            bg.setCornerRadius(Dimens.dp(12));
            setBackground(bg);
            int pad = Dimens.dp(8);
            setPadding(pad, pad, pad, pad);
            switchButton = new IconBadgeView(context);
            switchButton.setIcon(R.drawable.ic_camera, ThemeManager.getInstance().primaryColor);
            switchButton.setSize(Dimens.dp(24));
            switchButton.setOnClickListener(new IntimacyToggleListener(ConfirmDialog.this));
            addView(switchButton, new FrameLayout.LayoutParams(Dimens.dp(44), Dimens.dp(44)));
        }
    }
}
