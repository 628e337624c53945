package app.adapters;

import android.content.Context;

import app.ui.cards.ChildView;

/**
 * The "none" cell of an avatar category grid (AvatarOptionAdapter's TYPE_NONE row): a centred
 * label, square like the part previews beside it. It keeps the adapter it belongs to.
 */
public class EmptyOptionView extends ChildView {
    public final AvatarOptionAdapter adapter;

    public EmptyOptionView(AvatarOptionAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
