package app.chat.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.widget.FrameLayout;

import app.chat.MessageStatusView;
import app.chat.message.ChatMessage;
import app.core.Dimens;
import app.core.EventBus;
import app.core.image.view.controller.ImageRequestData;
import app.core.image.view.controller.RequestBuilder;
import app.core.image.view.backend.factory.RequestFactory;
import app.core.image.view.scale.ImageRequestDefaults;
import app.core.image.view.hierarchy.ImageOptions;
import app.core.image.pipeline.common.ResizeOptions;
import app.core.image.pipeline.request.ImageRequest;
import app.core.image.pipeline.request.ImageRequestBuilder;
import app.core.uri.Uris;
import app.chat.bubble.BubbleDrawable;
import app.drawables.GradientPlaceholderDrawable;
import app.drawables.SpinnerDrawable;
import app.ui.cards.PhotoView;

/**
 * Image bubble for a media message, with a spinner overlay in the centre and a status view in the
 * bottom corner. It listens for DOWNLOAD_PROGRESS only while attached to a window.
 */
public class MediaCardView extends BaseMessageView implements EventBus.EventObserver {
    public final FrameLayout frame;

    public final PhotoView imageView;
    public final SpinnerDrawable imageOverlay;

    public final MessageStatusView progressView;

    public final SpinnerDrawable overlayBackground;
    public final View overlayView;

    public MediaCardView(Context context) {
        super(context);

        frame = new FrameLayout(context);

        imageView = new PhotoView(context);
        imageView.getHierarchy()
                .setDefaults(ImageRequestDefaults.DEFAULT_PLACEHOLDER);
        // A fade duration of zero makes a recycled view show its new image at once, without a
        // cross-fade from the previous message's image.
        imageView.getHierarchy()
                .setFadeDuration(0);
        // layer 1: background, layer 3: overlay
        imageView.getHierarchy()
                .setLayer(1, GradientPlaceholderDrawable.createDefault());
        imageView.getHierarchy()
                .setLayer(3, (imageOverlay = new SpinnerDrawable()));
        // The same corner radius is used for the rounding options and for the view itself, so the
        // clip matches the bubble shape.
        ImageOptions roundingOptions = ImageOptions.fromCornersRadius(BubbleDrawable.cornerRadius);
        roundingOptions.clipEnabled = true;
        imageView.getHierarchy()
                .setRoundingParams(roundingOptions);
        imageView.setRadius(BubbleDrawable.cornerRadius);
        imageView.setOnClickListener(new MediaClickListener(this));

        frame.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        overlayView = new View(context);
        overlayView.setBackground((overlayBackground = new SpinnerDrawable()));

        frame.addView(overlayView, new FrameLayout.LayoutParams(
                Dimens.OVERLAY_ICON_SIZE,
                Dimens.OVERLAY_ICON_SIZE,
                Gravity.CENTER));

        progressView = new MessageStatusView(context);
        frame.addView(progressView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM,
                0, 0, Dimens.SPACING, Dimens.SPACING));

        addView(frame);
    }

    @Override
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {
        progressView.statusBinder.bindMessage(message, forceUpdate);
        progressView.invalidate();

        // Reset both spinner drawables on every bind, because a recycled view may still be
        // spinning or holding a sweep from the previous message.
        imageOverlay.sweep = 0.1f;
        imageOverlay.stopAll();

        overlayBackground.sweep = 0.1f;
        overlayBackground.stopAll();

        // Own messages sit at the end edge and others at the start. The frame size always comes
        // from the message's getWidth2/getHeight2.
        if (message.isOwnMessage()) {
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    message.getWidth2(),
                    message.getHeight2(),
                    Gravity.END));
        } else {
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    message.getWidth2(),
                    message.getHeight2(),
                    Gravity.START));
        }

        Uri sourceUri = message.getInlinePreviewUri();
        Uri previewUri = message.getThumbUri();

        // The request is built only when the view already holds a message. Both requests use the
        // same resize options, so the thumbnail and the full image decode at the same size.
        if (this.message != null) {

            ResizeOptions resizeOptions = new ResizeOptions(this.message.getWidth2(), this.message.getHeight2());
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(sourceUri);
            requestBuilder.resizeOptions = resizeOptions;
            requestBuilder.progressiveRenderingEnabled = false;
            requestBuilder.lowResSource = Uris.EMPTY;

            ImageRequestBuilder thumbRequestBuilder = ImageRequestBuilder.newBuilderWithSource(previewUri);
            thumbRequestBuilder.resizeOptions = resizeOptions;
            thumbRequestBuilder.cacheChoice = ImageRequest.CacheChoice.SMALL;

            RequestBuilder controllerBuilder = RequestFactory.newBuilder();
            controllerBuilder.fullRequest = requestBuilder.build();
            controllerBuilder.thumbRequest = thumbRequestBuilder.build();
            // The current controller is passed on so the builder can reuse it when a recycled view
            // is rebound.
            controllerBuilder.oldController = imageView.getController();
            ImageRequestData dataSource = controllerBuilder.build();
            imageView.setController(dataSource);
        }

        // The centre spinner is shown only while status is 1. Any other status stops it and hides
        // it.
        if (message.status == 1) {
            overlayBackground.startSpin();
            overlayView.setVisibility(VISIBLE);
        } else {
            overlayBackground.stopAll();
            overlayView.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register here and unregister on detach, so that only views on screen receive progress.
        EventBus.getInstance()
                .register(this, EventBus.DOWNLOAD_PROGRESS);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance()
                .unregister(this, EventBus.DOWNLOAD_PROGRESS);
    }

    @Override
    public void setAnimationProgress(float progress) {
        setScale(progress);
    }

    @Override
    public void onEvent(int eventType, Object... args) {
        if (eventType == EventBus.DOWNLOAD_PROGRESS) {
            // args[0] must be a Long message id and args[1] a Float sweep. Events for other
            // messages are dropped.
            if (message == null || message.id != (Long) args[0]) {
                return;
            }

            overlayBackground.animateSweep((Float) args[1]);
        }
    }
}
