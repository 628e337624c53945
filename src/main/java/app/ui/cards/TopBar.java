/*
 * Horizontal title bar below the status bar, with a back button, a centred title that takes the
 * remaining width and an action button, plus a divider drawn along the bottom edge. Top padding
 * equal to the status bar height, together with a forced total height, keeps the content clear of
 * the status bar. ChatHeaderView uses this class's BAR_HEIGHT and getTotalHeight to match it.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.tellaria.R;

import app.core.Dimens;
import app.controller.ThemeManager;

public class TopBar extends FormLayout {
    /**
     * The static divider paint is shared, so each new bar recolours it for all bars.
     */
    public final static Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ChildView titleView;
    public final IconBadgeView actionButton;
    public final IconBadgeView backButton;
    public ActionListener listener;
    public boolean actionsHidden = false;

    /**
     * BAR_HEIGHT is the content height without the status bar.
     */
    public static final int BAR_HEIGHT = Dimens.actionBarHeight;

    public TopBar(Context context) {
        super(context);

        setBackgroundColor(ThemeManager.getInstance().iconTint);

        dividerPaint.setColor(ThemeManager.getInstance().rippleColor);
        // A ViewGroup skips onDraw unless this flag is cleared, and without onDraw the divider
        // would not be drawn.
        setWillNotDraw(false);

        setOrientation(HORIZONTAL);
        // The top padding moves the children below the status bar, and getTotalHeight adds the
        // same amount back.
        setPadding(0, Dimens.statusBarHeight(),0,0);

        backButton = new IconBadgeView(context);
        backButton.setSize(IconBadgeView.ICON_SIZE);
        backButton.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        backButton.setIcon(R.drawable.ic_arrow_back, ThemeManager.getInstance().surface);
        backButton.setOnClickListener(new BackClickListener(this));

        // Both buttons are BAR_HEIGHT wide and slightly shorter than the bar, by barButtonInset.
        addView(backButton, new LayoutParams(BAR_HEIGHT, BAR_HEIGHT-Dimens.barButtonInset));


        titleView = new ChildView(context);
        titleView.setTypeface(ThemeManager.getInstance().boldFont);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.applyTitleStyle();
        titleView.setTextColor(ThemeManager.getInstance().primaryColor);
        // Weight 1 lets the title take all the width left between the two buttons.
        addView(titleView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));



        actionButton = new IconBadgeView(context);
        actionButton.setSize(IconBadgeView.ICON_SIZE);
        actionButton.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        actionButton.setIcon(R.drawable.ic_more_horizontal, ThemeManager.getInstance().surface);
        actionButton.setOnClickListener(new DismissClickListener(this));

        addView(actionButton, new LayoutParams(BAR_HEIGHT, BAR_HEIGHT-Dimens.barButtonInset));
    }

    public void setActionIcon(int icon) {
        actionButton.setIcon(icon, ThemeManager.getInstance().surface);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void hideActions() {
        // Only the icon is cleared; the button keeps its place in the row, so the title does not
        // move.
        actionButton.icon = null;
        actionButton.invalidate();
        actionsHidden = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getMeasuredHeight() - Dimens.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    /**
     * onChange takes a flag saying whether the screen is being left.
     */
    public interface ActionListener{
        void onChange(boolean leaving);
    }

    /**
     * Status bar height plus BAR_HEIGHT; ChatHeaderView also measures itself to this value.
     */
    public static int getTotalHeight() {
        return Dimens.statusBarHeight() + BAR_HEIGHT;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to getTotalHeight whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                getTotalHeight(), MeasureSpec.EXACTLY
        ));
    }
}
