package app.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.drawables.GradientPlaceholderDrawable;
import app.drawables.ShadowCircleDrawable;
import app.gallery.MediaItem;
import app.ui.cards.ChildView;
import app.ui.cards.IconBadgeView;
import app.ui.cards.PhotoView;

import java.util.Locale;

/**
 * A row that draws its message itself (the text bubble: the message lays out and draws its bubble,
 * text and send mark), sized to the message's bubble height across the list's width. The same view
 * is the photo picker's grid cell: bound to a gallery item it shows a square thumbnail, a check
 * badge in the top corner while the item is selected, and the length of a video.
 */
public class PhotoItemView extends GradientItemView {
    public final PhotoView thumbnail;
    public final IconBadgeView selectionIcon;
    public final ChildView durationLabel;
    /** The gallery item shown in the picker, or null while the view shows a message. */
    public MediaItem item;

    public PhotoItemView(Context context) {
        super(context);
        // The message paints its own bubble.
        drawBubble = false;

        thumbnail = new PhotoView(context);
        thumbnail.setPlaceholder(GradientPlaceholderDrawable.createDefault());
        thumbnail.setVisibility(GONE);
        addView(thumbnail, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int badge = Dimens.dp(24);
        selectionIcon = new IconBadgeView(context);
        selectionIcon.setIcon(R.drawable.ic_check, Color.WHITE);
        selectionIcon.setSize(Dimens.dp(16));
        selectionIcon.setBackground(new ShadowCircleDrawable(ThemeManager.getInstance().secondary, 0));
        selectionIcon.setVisibility(GONE);
        addView(selectionIcon, new FrameLayout.LayoutParams(badge, badge, Gravity.TOP | Gravity.END,
                0, Dimens.dp(6), Dimens.dp(6), 0));

        durationLabel = new ChildView(context);
        durationLabel.applyDefaultStyle();
        durationLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        durationLabel.setTextColor(Color.WHITE);
        durationLabel.applyShadow();
        durationLabel.setVisibility(GONE);
        addView(durationLabel, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END, 0, 0, Dimens.dp(6), Dimens.dp(4)));
    }

    /** Picker cell: shows the item's thumbnail, with the check badge when selected. */
    public void bind(MediaItem item, boolean selected) {
        this.item = item;
        this.message = null;
        thumbnail.setVisibility(VISIBLE);
        thumbnail.setImageURI(item.getThumbnailUri());
        selectionIcon.setScale(1.0f);
        selectionIcon.setVisibility(selected ? VISIBLE : GONE);
        if (item.isVideo()) {
            long seconds = Math.max(0, item.durationSeconds);
            durationLabel.setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
            durationLabel.setVisibility(VISIBLE);
        } else {
            durationLabel.setVisibility(GONE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void bind(ChatMessage message, boolean sameUser, boolean bottomGap, boolean forceUpdate) {
        item = null;
        thumbnail.setVisibility(GONE);
        selectionIcon.setVisibility(GONE);
        durationLabel.setVisibility(GONE);
        message.relayout(forceUpdate);
        // The bubble's tail marks the first row after a change of sender.
        message.setSelected(showDivider);
    }

    @Override
    public void setGradient(LinearGradient shader) {
        super.setGradient(shader);
        if (message != null) {
            message.setShader(shader);
        }
    }

    @Override
    public void setAnimationProgress(float progress) {
        // Incoming bubbles scale in; outgoing ones fade in.
        if (isOutgoing()) {
            setAlpha(progress);
        } else {
            setScale(progress);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A picker cell is square; a message row is as tall as its bubble.
        int height = item != null ? width : message != null ? message.getHeight2() : 0;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (item == null && message != null) {
            int sc = canvas.save();
            message.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public void release() {
        if (item != null) {
            thumbnail.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
