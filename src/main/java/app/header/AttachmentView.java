/*
 * A framed media slot: a dashed-border container clips a PhotoView to an outline, a corner action
 * button switches between "add" and "close", and a centred progress circle tracks upload progress.
 * setMedia drives all three: it loads the image, picks the button's look, and starts or stops the
 * spinner. While the view is attached, it listens on the EventBus for uploadProgress and updates
 * the circle when the event id matches the current media. Image loading waits until the view has a
 * measured width.
 */
package app.header;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.items.Attachment;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.drawables.DashedBorderDrawable;
import app.drawables.ShadowCircleDrawable;
import app.ui.cards.CircularProgressView;
import app.ui.cards.IconBadgeView;
import app.ui.cards.PhotoView;
import app.util.Helpers;

public class AttachmentView extends FrameLayout implements EventBus.EventObserver {

    public static final int MARGIN = Dimens.contentMargin;
    public static final int MARGIN_BOTTOM = MARGIN;
    public static final int ACTION_SIZE = Dimens.actionButtonSize;
    public final IconBadgeView actionButton;
    public final CircularProgressView progress;
    public final PhotoView image;
    public final FrameLayout imageContainer;
    /**
     * The attachment currently shown; null means the slot is empty. It is written only by setMedia
     * and read by onEvent to match progress events.
     */
    public Attachment media;

    public AttachmentView(Context context) {
        super(context);


        image = new PhotoView(context);
        progress = new CircularProgressView(context);
        imageContainer = new FrameLayout(context);
        addView(imageContainer);
        imageContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, MARGIN_BOTTOM,MARGIN_BOTTOM,MARGIN_BOTTOM,MARGIN_BOTTOM));
        // The container is clipped to the outline from AttachmentOutlineProvider, so the photo
        // takes that shape instead of drawing past the border.
        imageContainer.setOutlineProvider(new AttachmentOutlineProvider(this));
        imageContainer.setClipToOutline(true);
        imageContainer.setBackground(new DashedBorderDrawable());

        imageContainer.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        actionButton = new IconBadgeView(context);
        actionButton.setLayoutParams(new LayoutParams(ACTION_SIZE, ACTION_SIZE, Gravity.END | Gravity.BOTTOM));


        addView(actionButton);
        actionButton.setSize(Dimens.actionIconSize);

        // Progress starts at 0 with white colour on a scrim-coloured circle. Type 1 is passed
        // through to CircularProgressView as it stands.
        progress.setProgress(0.0f);
        progress.setPadding(Dimens.smallPadding, Dimens.smallPadding, Dimens.smallPadding, Dimens.smallPadding);
        progress.setProgressType(1);
        progress.setColor(0xFFFFFFFF);
        progress.setBackground(new ShadowCircleDrawable(ThemeManager.scrimColor, 0));
        addView(progress, new LayoutParams(Dimens.circleSize, Dimens.circleSize, Gravity.CENTER));

        // Runs the empty-slot path once, so a new view starts with the photo hidden, the "add"
        // icon and no spinner.
        setMedia(null);
    }

    public void setActionSize(int value) {
        actionButton.setSize(value);
    }

    public void setActionViewSize(int value) {
        actionButton.setLayoutParams(new LayoutParams(value, value, Gravity.END | Gravity.BOTTOM));
    }


    public void setContentParams(LayoutParams params) {
        imageContainer.setLayoutParams(params);
    }

    /**
     * Updates three things from media: the photo's visibility and source, the action button's icon
     * and colours, and the spinner.
     */
    public void setMedia(Attachment media) {
        this.media = media;

        if (media == null) {
            image.setVisibility(GONE);
        } else {
            image.setVisibility(VISIBLE);
            Uri previewUri;
            if (media.stored != null) {
                // When stored data is present, the preview is a data: URI built from its base64
                // form, so it displays without fetching media.getUri(); otherwise the preview is
                // the same URI as the full image.
                previewUri = Uri.parse(Helpers.newBuilderWith("data:mime/type;base64,").append(media.stored.toBase64()).toString());
            } else {
                previewUri = media.getUri();
            }
            // The first argument goes into the request builder whose result is assigned to
            // request.f, the second into the builder assigned to request.e.
            loadImages(previewUri, media.getUri());
        }

        // Despite its name, hasMedia is true when media is null, and that branch shows the "add"
        // icon on a surface-coloured circle; the else branch shows "close" on an iconTint circle.
        boolean hasMedia = this.media == null;
        if (hasMedia) {
            actionButton.setIcon(R.drawable.ic_add, ThemeManager.getInstance().iconTint);
            actionButton.setBackground(ThemeManager.getInstance().applyRipple
                    (new ShadowCircleDrawable(ThemeManager.getInstance().surface,Dimens.smallPadding),ThemeManager.getInstance().iconTint));
        } else {
            actionButton.setIcon(R.drawable.ic_close, ThemeManager.getInstance().surface);
            actionButton.setBackground(ThemeManager.getInstance().applyRipple
                    (new ShadowCircleDrawable(ThemeManager.getInstance().iconTint,Dimens.smallPadding),ThemeManager.getInstance().iconTint));
        }

        // The spinner runs only for an attachment that is present but reports isEmpty(); in every
        // other case it is cancelled and hidden.
        if (this.media != null && this.media.isEmpty()) {
            progress.restartAnimation();
            progress.setVisibility(VISIBLE);
        } else {
            progress.cancelAnimation();
            progress.setVisibility(GONE);
        }
    }

    @Override
    public void onEvent(int type, Object... args) {
        // Expects args[0] to be an Integer attachment id and args[1] a Float progress value; other
        // types make the casts throw. Events for other ids are ignored.
        if (type == EventBus.uploadProgress && media!=null) {
            int id = (int) args[0];
            if (media != null && media.id == id) {
                progress.setProgress((float) args[1]);
            }
        }
    }

    public final void loadImages(Uri imageUri, Uri previewUri) {
        // Before the first layout the width is 0, so the load is retried through runWhenMeasured;
        // the same arguments are captured, so a later setMedia does not change a retry that is
        // already pending.
        if (getMeasuredWidth() == 0) {
            AppUtils.runWhenMeasured(this, () -> loadImages(imageUri, previewUri));
        } else {
            // Both requests are given the same 400 by 400 resize options; the image's current
            // controller is passed into the builder before the new controller replaces it.
            d.b1.j.d.e_2 resizeOptions = new d.b1.j.d.e_2(400, 400);

            d.b1.j.q.c_2 imageRequestBuilder = d.b1.j.q.c_2.b(imageUri);
            imageRequestBuilder.c = resizeOptions;
            imageRequestBuilder.k = false;
            imageRequestBuilder.e = d.d1.g.a;

            d.b1.j.q.c_2 previewRequestBuilder = d.b1.j.q.c_2.b(previewUri);
            previewRequestBuilder.c = resizeOptions;
            previewRequestBuilder.f = d.b1.j.q.b_2.b_3.SMALL;

            d.b1.g.c.c_2 request = d.b1.g.a.a.b_2.a();
            request.f = imageRequestBuilder.a();
            request.e = previewRequestBuilder.a();
            request.j = image.getController();
            d.b1.g.c.b_2 controller = request.a();
            image.setController(controller);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts from attach to detach, so a view that is off screen gets no progress
        // updates and is not kept referenced by the bus.
        EventBus.getInstance().register(this, EventBus.uploadProgress);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this, EventBus.uploadProgress);
    }


}
