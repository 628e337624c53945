/*
 * Builds a padded frame with the sticker at the top and a one-line name below it. bind stores the
 * profile and its selection, fills both children and invalidates. onDraw then strokes the accent
 * ring around the sticker when the view is selected.
 */
package app.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;

import com.widget.FrameLayout;

import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.ui.cards.ChildView;
import app.ui.cards.StickerView;

/**
 * One account in the horizontal account list: the profile's sticker over its name, ringed in
 * the accent color when the account is the selected one.
 */
public class AccountView extends FrameLayout {
    public static final int STICKER_SIZE = Dimens.dp(56);
    public final StickerView avatar;
    public final ChildView nameView;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Profile profile;
    public boolean selected;

    public AccountView(Context context) {
        super(context);
        // Lets onDraw run for this layout, so the selection ring is painted.
        setWillNotDraw(false);
        int pad = Dimens.smallPadding;
        setPadding(pad, pad, pad, pad);
        ThemeManager theme = ThemeManager.getInstance();
        setBackground(theme.rippleBackground(theme.surfaceTint));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Dimens.dp(2));
        ringPaint.setColor(theme.accent);

        avatar = new StickerView(context);
        addView(avatar, new LayoutParams(STICKER_SIZE, STICKER_SIZE, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        nameView = new ChildView(context);
        nameView.applySingleLine();
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The name box is 16dp wider than the sticker and centred under it. Its top margin of
        // STICKER_SIZE plus 4dp starts it 4dp below the sticker's bottom.
        addView(nameView, new LayoutParams(STICKER_SIZE + Dimens.dp(16), LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, STICKER_SIZE + Dimens.dp(4), 0, 0));
    }

    /**
     * invalidate makes onDraw add or drop the ring to match the new selection.
     */
    public void bind(Profile profile, boolean selected) {
        this.profile = profile;
        this.selected = selected;
        avatar.setSticker(profile);
        nameView.setText(profile.getName());
        setContentDescription(profile.getName());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped before the first layout, while the sticker's width is still 0. With a 56dp
        // sticker the radius is 28 + 2 = 30dp, so the 2dp stroke spans 29 to 31dp and sits just
        // outside the sticker's 28dp edge.
        if (selected && avatar.getWidth() > 0) {
            float r = avatar.getWidth() / 2f + Dimens.dp(2);
            canvas.drawCircle(avatar.getLeft() + avatar.getWidth() / 2f, avatar.getTop() + avatar.getHeight() / 2f, r, ringPaint);
        }
    }
}
