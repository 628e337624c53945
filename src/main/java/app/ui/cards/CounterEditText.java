/*
 * Single-line-friendly text field that draws its own rounded cursor and an optional
 * remaining-characters badge on top of the normal EditText rendering. Cursor blinking uses a
 * ValueAnimator plus a delayed runnable, both owned by startCursorBlink and stopCursorBlink and
 * driven from the attach, detach, focus, screen-state and text-change callbacks. Each text change
 * passes through onTextChanged, which filters numeric input, notifies the listeners, makes the
 * cursor opaque again and rebuilds the counter layout that onDraw paints at counterX. Length rules
 * come from setMaxLength and setMinLength and are checked by isLengthValid.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellaria.Application;

import app.core.AppUtils;
import app.core.Dimens;
import app.controller.ThemeManager;
import app.layout.LayoutFactory;

public class CounterEditText extends EditText {
	public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public final Paint counterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF cursorRect = new RectF();
	public final RectF cursorPadding = new RectF();
	public final Rect drawingRect = new Rect();
	/**
	 * Zero means no limit; updateCounter and onDraw then skip the counter badge entirely.
	 */
	public int maxLength = 0;
	/**
	 * Read only by isLengthValid; with zero an empty field is still valid.
	 */
	public int minLength = 0;
	/**
	 * Set by setNumericInput; makes onTextChanged strip every character that is not a digit or
	 * '/'.
	 */
	public boolean numericOnly = false;
	public boolean showCounter = false;
	public UpdateListener updateListener = null;
	public EditListener editListener;
	
	/**
	 * The bounds are relative to the badge origin, so left and top are negative by the padding and
	 * margin.
	 */
	public StaticLayout counterLayout; public RectF counterBounds = new RectF();
	/**
	 * Horizontal translation for the badge, chosen so its background ends at the measured width.
	 */
	public float counterX = 0;
	
	public ValueAnimator cursorAnimator = null;
	/**
	 * Pending delayed blink start, kept so it can be removed before another is posted or when
	 * blinking stops.
	 */
	public Runnable blinkRunnable;
	public static final BaseInterpolator cursorInterpolator = new AccelerateDecelerateInterpolator();
	public static final float counterMargin = Dimens.spacingSmall, counterPadding = 2.5f * Dimens.baseUnit;
	public static final int cursorWidth = Dimens.spacingSmall;
	
	public interface EditListener {
		default void onPaste() {} void onTextEdited();
	}
	
	public interface UpdateListener {
		void onUpdate();
	}
	
	public CounterEditText(Context context) {
		super(context);
		setTypeface(ThemeManager.getInstance().regularFont);
		setBackground(null);
		setTextColor(ThemeManager.getInstance().primaryColor);
		setHintTextColor(ThemeManager.getInstance().dimColor);
		setCursorVisible(true);
		setPadding(0, 0, 0, 0);
		
		textPaint.setTextSize(Dimens.textSizeSmall);
		textPaint.setTypeface(ThemeManager.getInstance().boldFont);
		
		cursorPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().surface, 0.9F));
		textPaint.setColor(ThemeManager.getInstance().primaryColor);
		counterPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().iconTint, 0.9F));
	}
	
	public void setMinLength(int len) {
		this.minLength = len;
	}
	
	public void clearText() {
		getText().clear();
	}
	
	/**
	 * Hiding goes through LayoutFactory. Showing needs a measured view, so when the width is still
	 * zero the request is handed to ShowWhenMeasuredRunnable via runWhenMeasured; otherwise the
	 * input method is asked directly and any failure from it is ignored.
	 */
	public void setKeyboardVisible(boolean visible) {
		if(!visible){
			LayoutFactory.hideKeyboard(this);
		} else {
			requestFocus();
			if(getMeasuredWidth() == 0) {
				AppUtils.runWhenMeasured(this, new  ShowWhenMeasuredRunnable(this));
			} else {
				requestFocus();
				try {
					final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
				} catch(Throwable ignored) {}
			}
		}
	}
	
	public boolean isTextEmpty() {
		return getTextString().length() == 0;
	}
	
	public boolean isLengthValid() {
		// Emptiness uses the cleaned text, so with minLength 3 "ab" gives false, "abc" gives true,
		// and empty text is valid only while minLength is zero.
		if(minLength == 0 && isTextEmpty())
			return true;
		return isTextEmpty() || getText().length() < minLength ? false : true;
	}
	
	public void setNumericInput() {
		// Flags are OR-ed into the current input type, so earlier flags stay set.
		setInputType(getInputType() | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		numericOnly = true;
	}
	
	public void setSingleLineMode() {
		setSingleLine(true);
		setMaxLines(1);
		setLines(1);
	}
	
	/**
	 * Blinking runs only while the field is focused, the cursor is visible and the selection is
	 * collapsed; a range selection or a negative offset leaves the cursor without an animator.
	 */
	public final void startCursorBlink() {
		stopCursorBlink();
		boolean blink = isCursorVisible() && isFocused();
		if(blink) {
			int start = getSelectionStart();
			if(start < 0) {
				blink = false;
			}else {
				int end = getSelectionEnd();
				if(end < 0) {
					blink = false;
				}
				else if(start != end) {
					blink = false;
				}
			}
		}
		if(!blink) return;
		// The direction follows the paint's current alpha: fully opaque fades 1 to 0, anything
		// else goes 0 to 1.
		if(cursorPaint.getAlpha() == (int) 255)		cursorAnimator = ValueAnimator.ofFloat(1, 0f);
		else		cursorAnimator = ValueAnimator.ofFloat(0f, 1);
		cursorAnimator.addUpdateListener(new ViewAlphaUpdateListener(this));
		// When one fade ends the animator is discarded and startCursorBlink runs again, so the
		// cursor alternates fades for as long as the conditions above hold.
		cursorAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				super.onAnimationEnd(anim);
				cursorAnimator.removeAllUpdateListeners();
				cursorAnimator.removeAllListeners();
				cursorAnimator = null;
				startCursorBlink();
			}
		});
		cursorAnimator.setInterpolator(cursorInterpolator);
		cursorAnimator.setDuration(120);
		
		if(blinkRunnable != null) {
			Application.removeCallbacks(blinkRunnable);
			blinkRunnable = null;
		}
		// The animator is not started here; the 400 ms delay goes through StartAnimatorRunnable,
		// held in blinkRunnable so a later call can remove it.
		Application.postDelayed(blinkRunnable = new StartAnimatorRunnable(this), 400);
	}
	
	/**
	 * Clears both the running animator and any pending delayed start.
	 */
	public final void stopCursorBlink() {
		if(cursorAnimator != null) {
			cursorAnimator.cancel();
			cursorAnimator = null;
		}
		
		if(blinkRunnable != null) {
			Application.removeCallbacks(blinkRunnable);
			blinkRunnable = null;
		}
	}
	
	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}
	
	@Override
	public boolean isCursorVisible() {
		// DigitBoxField instances always report a visible cursor, whatever the setting inherited
		// from TextView.
		if(this instanceof DigitBoxField) return true;
		return super.isCursorVisible();
	}
	
	public String getTextString() {
		return AppUtils.cleanText(getText());
	}
	
	public final void updateCounter() {
		// Needs a measured width because counterX is placed from it. The badge text is the number
		// of characters left: maxLength 100 with 37 cleaned characters shows "63".
		if(showCounter && maxLength>0 && getMeasuredWidth() > 0) {
			String counterString = String.valueOf(maxLength - getTextString().length());
			counterLayout = new StaticLayout(counterString, 0, counterString.length() , textPaint, Dimens.counterWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			counterBounds.left = -counterPadding;
			counterBounds.top = -counterMargin;
			// The badge background extends counterPadding past the text on both sides and
			// counterMargin above and below it, plus a spacingTiny allowance on the right and
			// bottom.
			counterBounds.right = counterPadding + counterLayout.getLineRight(0) + Dimens.spacingTiny;
			counterBounds.bottom = counterMargin + counterLayout.getLineBottom(0) + Dimens.spacingTiny;
			counterX = getMeasuredWidth() - counterBounds.width();
			invalidate();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCursorBlink();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopCursorBlink();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(drawingRect);
		if(isFocused()) {
			// Custom cursor, kept inside the visible text area
			int canvasState = canvas.save();
			Layout layout = getLayout();
			int sel = getSelectionStart();
			int line = layout.getLineForOffset(sel);
			
			int top = layout.getLineTop(line);
			int bottom = layout.getLineTop(line+1);

			float primaryHorizontal = layout.getPrimaryHorizontal(sel);
			// The cursor x is pulled back half a pixel, but never below 0.5.
			float horizontalOffset = Math.max(0.5f, primaryHorizontal - 0.5F);
			float left = horizontalOffset - (float) getScrollX();
			int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
			
			// Three placements: past the visible text width the cursor is pinned to the right
			// edge; with a real offset it sits at the text position; otherwise it stays at the
			// scroll origin. Each is shifted by the matching cursorPadding side.
			if(left >= (float) (width - 1)) {
				left = (float) (getScrollX() + width) - (cursorWidth - cursorPadding.right);
			} else if(Math.abs(left) > 1 && (!TextUtils.isEmpty(getText()) || (float) (1048576 - getScrollX()) > (float) (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()) + 1 || horizontalOffset > 1)) {
				left = (float) ((int) horizontalOffset - cursorPadding.left);
			} else {
				left = (float) getScrollX() - cursorPadding.left;
			}

			cursorRect.set(left, top - cursorPadding.top, left + cursorWidth, bottom + cursorPadding.bottom);
			// Layout coordinates exclude padding, so the rectangle is moved by the top and left
			// padding.
			cursorRect.top += (float) this.getPaddingTop();
			cursorRect.bottom += (float) this.getPaddingTop();
			cursorRect.left += (float) this.getPaddingLeft();
			cursorRect.right += (float) this.getPaddingLeft();
			canvas.drawRoundRect(cursorRect, cursorWidth, cursorWidth, cursorPaint);
			canvas.restoreToCount(canvasState);
		}

		if(showCounter && maxLength>0 && counterLayout!=null) {
			int canvasState = canvas.save();
			// Translating down by counterMargin cancels the negative top of counterBounds, so the
			// badge background starts at the view's top edge.
			canvas.translate(counterX, counterMargin);
			canvas.drawRoundRect(counterBounds, Dimens.cornerRadius, Dimens.cornerRadius, counterPaint);
			counterLayout.draw(canvas);
			canvas.restoreToCount(canvasState);
		}
	}

	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		try {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			if(focused)
				startCursorBlink();
		} catch(Throwable ignored) {}
	}
	
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		switch(screenState) {
			case SCREEN_STATE_ON:
				startCursorBlink();
				break;
			case SCREEN_STATE_OFF:
				stopCursorBlink();
				break;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateCounter();
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		try {
			if (numericOnly) {
				// "12a3" becomes "123". Clearing and appending changes the text again and
				// re-enters this method, where nothing is left to strip.
				String s = String.valueOf(text);
				String numStripped = s.replaceAll("[^0-9/]+", "");
				if (s.length() != numStripped.length()) {
					getText().clear();
					append(numStripped);
				}
			}

			if (updateListener != null) updateListener.onUpdate();
		} catch(Throwable ignored){}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView can call this from its own constructor, before this class's field initializers
		// have run, while cursorPaint is still null.
		if(cursorPaint == null) return;
		// Any edit shows the cursor fully opaque and restarts the blink cycle from that state.
		cursorPaint.setAlpha(255);
		startCursorBlink();
		updateCounter();
		if(editListener!=null)
			editListener.onTextEdited();
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean r = super.onTextContextMenuItem(id);
		// The paste has already been applied by super when onPaste runs, for plain and formatted
		// paste alike.
		if(id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
			if(editListener != null) editListener.onPaste();
		}
		return r;
	}
	
	public void setMaxLength(int length) {
		maxLength = length;
		// Replaces every existing input filter with a single length filter.
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
	}
	
	public void setOnUpdateValue(UpdateListener u) {
		this.updateListener = u;
	}
}
