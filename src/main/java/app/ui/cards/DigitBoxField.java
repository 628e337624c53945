/*
 * Draws a numeric code field as a row of fixed-size slots, one per digit, with each typed digit
 * centered in its slot and a rounded cursor in the next empty one. setLength sizes the slot and
 * layout arrays and the input limit. onSizeChanged then fills the slot rectangles and centers the
 * row, and onTextChanged rebuilds one digit layout per typed character. onDraw skips everything
 * until slots exist, so setLength must come before the first size change. Long-press, selection
 * menus and suggestions are turned off, and the text cursor is replaced by the drawn one.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.layout.LayoutFactory;

public class DigitBoxField extends CounterEditText
{
	public static final float cornerRadius = Dimens.scale( 2.5f );
	public static final float boxGap = Dimens.GAP;
	public static final float boxTop = Dimens.VERTICAL_SPACING;
	public static final int boxWidth = Dimens.BOX_WIDTH;
	public static final int boxHeight = Dimens.BOX_HEIGHT;

	/**
	 * The horizontal center of one slot, used to place the drawn cursor.
	 */
	public static final float centerX = boxWidth / 2f;
	public static final float baseSpacing = Dimens.GAP;
	public static final Paint boxPaint = new Paint(
			Paint.ANTI_ALIAS_FLAG )
	{{
		setColor( ThemeManager.getInstance().surface );
	}};
	public static final TextPaint digitTextPaint =
			new TextPaint( Paint.ANTI_ALIAS_FLAG )
	{{
		setColor( ThemeManager.getInstance().primaryColor );
		setTextSize( Dimens.SIZE_MEDIUM );
		setTypeface( ThemeManager.getInstance().boldFont );
	}};

	public float offsetX = 0f;
	public float offsetY = 0f;

	public RectF[] boxes = null;

	public int length = 0;
	public float contentWidth = 0f;

	public StaticLayout[] digitLayouts = null;

	public DigitBoxField( Context context )
	{
		super( context );

		// Only numbers allowed.
		setKeyListener( DigitsKeyListener.getInstance( "0123456789" ) );

		// Numeric keyboard.
		setInputType( InputType.TYPE_CLASS_NUMBER );

		// Disable the text selection menu.
		setCustomSelectionActionModeCallback( new ActionMode.Callback()
		{
			@Override
			public boolean onCreateActionMode( ActionMode mode, Menu menu )
			{
				// Returning false stops the selection action mode from starting.
				return false;
			}

			@Override
			public boolean onPrepareActionMode( ActionMode mode, Menu menu )
			{
				return false;
			}

			@Override
			public boolean onActionItemClicked( ActionMode mode, MenuItem item )
			{
				return false;
			}

			@Override
			public void onDestroyActionMode( ActionMode mode )
			{
			}
		} );
		setLongClickable( false );
		setTextIsSelectable( false );
		setCursorVisible( false );
	}

	@Override
	public boolean isSuggestionsEnabled()
	{
		return false;
	}

	/**
	 * With auto-advance on, typing the last digit moves on from the field: the keyboard is put
	 * away, so the buttons below the code are in reach. The action key still runs the field's
	 * editor action listener.
	 */
	public void setAutoAdvance( boolean enabled )
	{
		// Passing false does not remove a watcher added by an earlier call, and each call with
		// true adds another watcher.
		if( !enabled )
			return;
		addTextChangedListener( new android.text.TextWatcher()
		{
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {}

			@Override
			public void afterTextChanged( android.text.Editable s )
			{
				// Fires only when the text reaches exactly the set length, and never while length
				// is 0.
				if( length > 0 && s.length() == length )
					setKeyboardVisible( false );
			}
		} );
	}

	@Override
	public boolean isLengthValid()
	{
		// With a length of 0, any text, even empty, counts as valid.
		return getText().length() >= length;
	}

	@Override
	public void onDraw( Canvas canvas )
	{
		if( boxes == null ); // guard against early calls
		else
		{
			// Moves the origin to the centered row, and every slot and the cursor are drawn from
			// there.
			canvas.translate( offsetX, offsetY );

			float layoutOffset = 0f;

			for( int i = 0; i < boxes.length; i++ )
			{
				canvas.drawRoundRect(
						boxes[i],
						cornerRadius,
						cornerRadius,
						boxPaint );

				if( digitLayouts[i] != null )
				{
					// Save so we never mess up the canvas translation.
					int save = canvas.save();

					canvas.translate( boxes[i].left, 0 );
					digitLayouts[i].draw( canvas );

					canvas.restoreToCount( save );

					// The offset advances only past slots that hold a digit; since digits fill
					// from the left, it ends at the first empty slot.
					layoutOffset += boxes[i].width() + boxGap;
				}
			}

			// With a length of 6 and 2 digits typed, layoutOffset is 2 × (boxWidth + boxGap), so
			// the cursor is centered in the third slot. With all 6 typed, it equals contentWidth
			// and no cursor is drawn.
			if( isFocused()
					&& contentWidth > layoutOffset ) // still have space
			{
				float halfWidth = cursorWidth / 2f;

				canvas.drawRoundRect(
						centerX - halfWidth + layoutOffset,
						boxTop,
						halfWidth + centerX + layoutOffset,
						boxHeight - boxTop,
						cursorWidth,
						cursorWidth,
						cursorPaint );
			}
		}
	}

	@Override
	public void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );

		// The row width counts a gap after every slot, including the last. Without a setLength
		// call, length is 0, the loop below never touches the null array, and onDraw keeps
		// skipping.
		contentWidth = length * ( boxWidth + boxGap );

		float xOffset = 0f;

		// One box per digit, with the set gap between them.
		for( int i = 0; i < length; i++ )
		{
			// Each slot rectangle is only cornerRadius tall and sits at the bottom of the
			// boxHeight band, so it is drawn as a bar under the digit.
			boxes[i] = new RectF(
					xOffset,
					boxHeight - cornerRadius,
					xOffset + boxWidth,
					boxHeight );
			xOffset += boxes[i].width() + boxGap;
		}

		// Center the boxes in the view.
		offsetX = ( w / 2f ) - ( contentWidth / 2f );
		// offsetY centers the boxHeight band vertically.
		offsetY = ( h / 2f ) - ( boxHeight / 2f );
	}

	@Override
	public void onTextChanged( CharSequence text, int start, int before,
			int count )
	{
		super.onTextChanged( text, start, before, count );

		if( digitLayouts == null ); // not initialized
		else
		{
			// Splitting on "" yields one string per character, so "482" gives "4", "8" and "2".
			// Empty text gives a single empty string, which leaves the first slot empty.
			String[] expanded = AppUtils.toStringSafe( getText() )
					.split( "" );

			for( int i = 0; i < digitLayouts.length; i++ )
			{
				// Each digit is parsed and turned back into text, then laid out one slot wide and
				// centered.
				int value = ( i >= expanded.length ) ? 0 : AppUtils
						.parseInt( expanded[i] );

				// Boxes with no typed digit get no layout, so they stay empty.
				if( i >= expanded.length || expanded[i].isEmpty() ) // nothing typed here
					digitLayouts[i] = null;
				else
				{
					String text2 = AppUtils.toStringSafe( value );
					digitLayouts[i] = LayoutFactory.createLayout(
							text2,
							boxWidth,
							digitTextPaint,
							Layout.Alignment.ALIGN_CENTER );
				}
			}
		}
	}

	public void setLength( int length )
	{
		this.length = length;
		// Caps input at the number of slots. New arrays drop the earlier digit layouts and slot
		// rectangles.
		setMaxLength( this.length );

		boxes = new RectF[this.length];
		digitLayouts = new StaticLayout[this.length];

		// Marks the view for a new layout pass.
		forceLayout();
	}
}
