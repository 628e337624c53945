/*
 * Search bar drawn below the status bar with a bottom divider. It holds a back button, a bold
 * single-line input field that takes the remaining width, and a search button. SearchTextListener
 * forwards text changes and SearchEditorListener forwards the Done key. Both cast listener to
 * SearchQueryHandler, so only such a handler should be set.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.Dimens;

public class SearchBar extends FormLayout {

    public final static int BAR_HEIGHT = Dimens.searchBarHeight;

    /**
     * Static, so every instance shares one paint, and each constructor resets its color.
     */
    public static final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SearchListener listener;
    public final CounterEditText inputField;

    public SearchBar(final Context context) {
        super(context);
        setBackgroundColor(ThemeManager.getInstance().iconTint);
        dividerPaint.setColor(ThemeManager.getInstance().rippleColor);

        // ViewGroups skip onDraw by default; without this line the bottom divider would not be
        // drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        // Top padding equal to the status bar height keeps the children below it; onMeasure adds
        // the same amount to the height.
        setPadding(0, Dimens.statusBarHeight(), 0, 0);

        final IconBadgeView back = new IconBadgeView(context);
        back.setSize(IconBadgeView.ICON_SIZE);
        back.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        back.setIcon(R.drawable.ic_arrow_back, ThemeManager.getInstance().surface);

        // The button is BAR_HEIGHT wide, but its height is TopBar.BAR_HEIGHT minus a gap.
        addView(back, new LayoutParams(BAR_HEIGHT, TopBar.BAR_HEIGHT - Dimens.gap));

        inputField = new CounterEditText(context);
        inputField.setTypeface(ThemeManager.getInstance().boldFont);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        inputField.setSingleLineMode();
        inputField.setOnUpdateValue(new SearchTextListener(this));
        inputField.setOnEditorActionListener(new SearchEditorListener(this));
        // No extract UI keeps editing inline in landscape; the Done action is what
        // SearchEditorListener reacts to.
        inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        inputField.setHint(R.string.search);
        inputField.setTextColor(ThemeManager.getInstance().primaryColor);

        addView(inputField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F, Gravity.CENTER));

        final IconBadgeView searchButton = new IconBadgeView(context);
        searchButton.setSize(IconBadgeView.ICON_SIZE);
        searchButton.setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().surfaceTint));
        searchButton.setIcon(R.drawable.ic_search, ThemeManager.getInstance().surface);

        addView(searchButton, new LayoutParams(BAR_HEIGHT, TopBar.BAR_HEIGHT - Dimens.gap));

        back.setOnClickListener(new ClickListener(this));
    }

    public String getText() {
        return inputField.getTextString();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The divider covers the bottom dividerHeight pixels across the full width.
        canvas.drawRect(0, getMeasuredHeight() - Dimens.dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Height is always the status bar plus BAR_HEIGHT, whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Dimens.statusBarHeight() + BAR_HEIGHT, MeasureSpec.EXACTLY));
    }

    public void setListener(final SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {

    }
}
