package app.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.chat.view.PhotoItemView;

/**
 * End of a picker cell's selection run: the thumbnail leaves the hardware layer it was drawn
 * through, and the check badge stays only when the item ended up selected.
 */
public final class SelectionAnimatorListener extends AnimatorListenerAdapter {
    public final PhotoItemView itemView;
    public final boolean selected;

    public SelectionAnimatorListener(PhotoItemView itemView, boolean selected) {
        this.itemView = itemView;
        this.selected = selected;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        itemView.thumbnail.setLayerType(View.LAYER_TYPE_NONE, null);
        itemView.selectionIcon.setScale(selected ? 1.0f : 0.0f);
        itemView.selectionIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
