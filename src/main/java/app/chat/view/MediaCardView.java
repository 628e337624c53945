/*
 * Shows a photo bubble: a rounded image with a placeholder layer and a spinner layer, a centre
 * send spinner and a bottom-end status view. bind resets both spinners, sizes the frame to the
 * message's width2 and height2, and sets a new image controller built from the preview and
 * thumbnail URIs. It then shows the centre spinner only while the message is being sent. While
 * attached, DOWNLOAD_PROGRESS events whose first argument matches messageId move the centre
 * spinner's sweep.
 */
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
import app.chat.bubble.BubbleDrawable;
import app.drawables.GradientPlaceholderDrawable;
import app.drawables.SpinnerDrawable;
import app.ui.cards.PhotoView;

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
                .p(d.b1.g.e.r.b);
        imageView.getHierarchy()
                .r(0);
        // layer 1: background, layer 3: overlay
        imageView.getHierarchy()
                .q(1, GradientPlaceholderDrawable.createDefault());
        imageView.getHierarchy()
                .q(3, (imageOverlay = new SpinnerDrawable()));
        d.b1.g.f.d_2 roundingOptions = d.b1.g.f.d_2.b(BubbleDrawable.cornerRadius);
        roundingOptions.h = true;
        imageView.getHierarchy()
                .t(roundingOptions);
        // Uses the same corner radius as the chat bubble drawable, so photos match the other
        // bubbles' corners.
        imageView.setRadius(BubbleDrawable.cornerRadius);
        imageView.setOnClickListener(new MediaClickListener(this));

        frame.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        overlayView = new View(context);
        overlayView.setBackground((overlayBackground = new SpinnerDrawable()));

        // The centre spinner has a fixed OVERLAY_ICON_SIZE square whatever the photo size.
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

        // Both spinners are reset to a 0.1 sweep and stopped, so a recycled view does not keep the
        // previous message's animation.
        imageOverlay.sweep = 0.1f;
        imageOverlay.stopAll();

        overlayBackground.sweep = 0.1f;
        overlayBackground.stopAll();

        // The frame takes the message's own width2 and height2 and sits on the end side for own
        // messages and the start side for others.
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

        // The inline preview URI feeds the main request and the thumbnail URI feeds the second
        // request.
        Uri sourceUri = message.getInlinePreviewUri();
        Uri previewUri = message.getThumbUri();

        // The controller is rebuilt only when the message field is set. Both requests get the same
        // object made from that field's width2 and height2.
        if (this.message != null) {

            d.b1.j.d.e_2 resizeOptions = new d.b1.j.d.e_2(this.message.getWidth2(), this.message.getHeight2());
            d.b1.j.q.c_2 requestBuilder = d.b1.j.q.c_2.b(sourceUri);
            requestBuilder.c = resizeOptions;
            requestBuilder.k = false;
            requestBuilder.e = d.d1.g.a;

            d.b1.j.q.c_2 thumbRequestBuilder = d.b1.j.q.c_2.b(previewUri);
            thumbRequestBuilder.c = resizeOptions;
            thumbRequestBuilder.f = d.b1.j.q.b_2.b_3.SMALL;

            d.b1.g.c.c_2 controllerBuilder = d.b1.g.a.a.b_2.a();
            controllerBuilder.e = requestBuilder.a();
            controllerBuilder.f = thumbRequestBuilder.a();
            controllerBuilder.j = imageView.getController();
            d.b1.g.c.b_2 dataSource = controllerBuilder.a();
            imageView.setController(dataSource);
        }

        // The centre spinner is shown only while the message is being sent (sendState 1). A sent
        // or refused message stops it and hides it.
        if (message.sendState == 1) {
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
            // args[0] is a Long compared with messageId; args[1] is the Float sweep applied to the
            // centre spinner.
            if (message == null || message.messageId != (Long) args[0]) {
                return;
            }

            overlayBackground.animateSweep((Float) args[1]);
        }
    }
}
