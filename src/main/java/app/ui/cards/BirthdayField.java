/*
 * Formats a birthday as the user types it into a DD/MM/YYYY mask, padding and rejecting digits as
 * they arrive, and shows the untyped rest of the mask as a dim hint after the text. onTextChanged
 * edits the Editable in place, parses day and month into fields, and picks a zodiac sign once both
 * are valid. setZodiacId loads that sign's tinted icon, which onDraw paints at the right edge
 * beside the hint. updateHint rebuilds the hint layout and needs getLayout() to exist, so the
 * constructor schedules layout work for after the first measure.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;

import app.chat.items.DateValue;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.util.AngleUtils;
import app.ui.ZodiacSigns;

public class BirthdayField extends CounterEditText
{
	/**
	 * Shared by all instances and tinted with the theme surface color when the class loads.
	 */
	public static final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG)
	{{
		setColor( ThemeManager.getInstance().surface );
	}};
	public static final int iconSize = Dimens.SIZE_MEDIUM;

	public final TextPaint largeTextPaint = new TextPaint(
			Paint.ANTI_ALIAS_FLAG );
	public final TextPaint hintPaint = new TextPaint( Paint.ANTI_ALIAS_FLAG );

	public StaticLayout hintLayout;

	/**
	 * day and month hold the last values parsed at lengths 2 and 5. They are kept while the text
	 * is edited later, and the zodiac check reads them. A zodiacId of -1 means no sign.
	 */
	public int day = 0;
	public int month = 0;
	public int zodiacId = - 1;

	public BirthdayField( Context context )
	{
		super( context );

		setWillNotDraw( false );

		// This also resizes both paints through the override below, but the explicit sizes set
		// further down then replace that.
		setTextSize( TypedValue.COMPLEX_UNIT_DIP, 20 );
		// A minimum and maximum of 10 match the length of DD/MM/YYYY.
		setMaxLength( 10 );
		setMinLength( 10 );
		setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT );
		setNumericInput();
		setSingleLineMode();

		setOnUpdateValue( new UpdateValueListener( this ) );

		AppUtils.runWhenMeasured( this, new LayoutRunnable( this ) );

		largeTextPaint.setTextSize( Dimens.TEXT_SIZE );
		largeTextPaint.setTypeface( ThemeManager.getInstance().regularFont );
		largeTextPaint.setColor( ThemeManager.getInstance().primaryColor );

		hintPaint.setTextSize( Dimens.TEXT_SIZE );
		hintPaint.setTypeface( ThemeManager.getInstance().regularFont );
		hintPaint.setColor( ThemeManager.getInstance().dimColor );
	}

	public int getAge()
	{
		try
		{
			// Any failure while parsing or computing the age, including an incomplete date, gives
			// 0.
			DateValue date = new DateValue( getText().toString() );
			return date.getAge();
		}
		catch( Throwable e )
		{
			return 0;
		}
	}

	public Runnable onUpdateRunnable = null;
	public Drawable zodiacIcon = null;

	public final void updateHint()
	{
		// Show the part of the date format that hasn't been typed yet.
		String text = "DD/MM/YYYY";
		// The typed length picks the rest of the mask: with "12/0" typed (length 4), the hint is
		// "M/YYYY".
		text = text.substring( length() );
		// The hint wraps to the width of the field's own text layout, so getLayout() must not be
		// null here.
		hintLayout = new StaticLayout( text, hintPaint, getLayout()
				.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false );

		invalidate();

		// Lets an owner react after each hint update.
		if( onUpdateRunnable != null ) onUpdateRunnable.run();
	}

	@Override
	public void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		if( hintLayout == null ); // skip this until we have one.
		else
		{
			int save = canvas.save();

			// Starts the hint where the typed text ends, so it reads as the continuation of the
			// date.
			canvas.translate( getPaddingLeft() + getLayout().getLineWidth( 0 ), getPaddingTop() + Dimens.ICON_OFFSET );
			hintLayout.draw( canvas );
			canvas.restoreToCount( save );

			if( zodiacIcon != null )
			{
				save = canvas.save();

				// Right-aligns the square icon inside the end padding.
				canvas.translate(
							getMeasuredWidth() - ( iconSize + getPaddingEnd() ),
							getPaddingTop() + Dimens.ICON_OFFSET );

				zodiacIcon.draw( canvas );

				canvas.restoreToCount( save );
			}
		}
	}

	@Override
	public void onTextChanged( CharSequence text, int start, int lengthBefore, int lengthAfter )
	{
		super.onTextChanged( text, start, lengthBefore, lengthAfter );

		Editable editable = getText();

		// Will be true if the character was deleted instead of added.
		boolean deletion = lengthBefore > lengthAfter;
		// Will be null if we're deleting everything.
		CharSequence lastCharacter = ( editable.length() == 0 ) ?
				null : editable.subSequence( editable.length()-1, editable.length() );

		// A first digit above 3 cannot start a day, so it gets a leading zero: typing 5 gives
		// "05". The insert changes the text again, so this method runs again at length 2 and
		// appends the separator.
		if( lastCharacter != null && length() == 1 && AppUtils.parseInt(
						lastCharacter.toString() ) > 3 )
			editable.insert( 0, "0" );
		else if( length() == 2 )
		{
			// A backspace that leaves two characters also removes the last day digit, so the
			// separator is never left alone: "12/" goes back to "1".
			if( deletion )
				editable.delete( editable.length()-1, editable.length() );
			else
			{
				/*
				 * Validate the day and add the separator after DD.
				 */
				day = AppUtils.parseInt(
						editable.subSequence( 0, 2 ).toString() );

				// Two digits over 31 are split into a day and the start of the month: "45" becomes
				// day 4 and the text "04/5".
				if( day > 31 )
				{
					day = day / 10;
					editable.insert( 1, "/" );
					editable.insert( 0, "0" );
				}
				else if( day <= 0 )
				{
					// A day of 0 shakes the field and drops the second digit.
					AngleUtils.shake( this );
					editable.delete( editable.length()-1, editable.length() );
				}
				else editable.append( "/" );
			}
		}
		else if( length() == 5 )
		{
			/*
			 * Month must be between 1 and 12, and we'll add a "/" after MM.
			 */
			month = AppUtils.parseInt(
					editable.subSequence( 3, 5 ).toString() );

			// A month of 0 or over 12 shakes the field and drops the last digit, so "12/13" goes
			// back to "12/1".
			if( month <= 0 || month > 12 )
			{
				AngleUtils.shake( this );
				editable.delete( editable.length()-1, editable.length() );
			}
			else
			{
				// A backspace over the month separator also removes the second month digit:
				// "12/05/" goes back to "12/0".
				if( deletion )
					editable.delete( editable.length()-1, editable.length() );
				else editable.append( "/" );
			}
		}
		else if( !deletion
				&& lastCharacter != null
				&& length() == 4
				&& AppUtils.parseInt( lastCharacter.toString() ) > 1 )
			editable.insert( 3, "0" );
		else if( !deletion && lastCharacter != null && length() == 7 )
		{
			/*
			 * Complete the start of the year with "2" or "19".
			 */
			int year = AppUtils.parseInt( lastCharacter.toString() );

			// A first year digit of 0 becomes "20". A digit from 3 to 9 gets "19" in front of it,
			// so "12/05/8" becomes "12/05/198". The digits 1 and 2 are left as typed.
			if( year <= 0 )
				editable.insert( 6, "2" );
			else if( year > 2 )
				editable.insert( 6, "19" );
		}
		else if( !deletion && lastCharacter != null && length() == 8 )
		{
			// Only years starting with 19 or 20 are accepted.
			int year = AppUtils.parseInt(
					editable.subSequence( 6, 8 ).toString() );

			// Only "19" and "20" pass: "12/05/21" shakes the field and goes back to "12/05/2".
			if( year > 20 || 19 > year )
			{
				AngleUtils.shake( this );
				editable.delete( editable.length()-1, editable.length() );
			}
		}
		else if( !deletion && lastCharacter != null && length() == 9 )
		{
			// Reject years from 2020 on.
			int year = AppUtils.parseInt(
					editable.subSequence( 6, 9 ).toString() );

			// Checks the first three year digits: "202" and above are dropped, so "12/05/202" goes
			// back to "12/05/20".
			if( year >= 202 )
			{
				AngleUtils.shake( this );
				editable.delete( editable.length()-1, editable.length() );
			}
		}

		// DayOfMonth: 1-31 / MonthOfYear: 1-12.
		if( day > 0 && day <= 31
				&& month > 0 && month <= 12
				&& 6 <= length() )
		{
			// This runs only once the text reaches "DD/MM/", so a half-typed month gives no sign.
			// Each month has a cut-off day, and on or after it the later index applies: 25/03
			// gives 3 and 10/03 gives 2. From the 22nd, December wraps to 0.
			int sign = 0;
			int[] signNames = ZodiacSigns.SIGN_NAMES;

			// Pick the zodiac sign from the day and month.
			switch( month )
			{
				case 1:
					sign = ( day >= 20 ) ? 1 : 0;
					break;
				case 2:
					sign = ( day >= 18 ) ? 2 : 1;
					break;
				case 3:
					sign = ( day >= 21 ) ? 3 : 2;
					break;
				case 4:
					sign = ( day >= 20 ) ? 4 : 3;
					break;
				case 5:
					sign = ( day >= 21 ) ? 5 : 4;
					break;
				case 6:
					sign = ( day >= 21 ) ? 6 : 5;
					break;
				case 7:
					sign = ( day >= 23 ) ? 7 : 6;
					break;
				case 8:
					sign = ( day >= 23 ) ? 8 : 7;
					break;
				case 9:
					sign = ( day >= 23 ) ? 9 : 8;
					break;
				case 10:
					sign = ( day >= 23 ) ? 10 : 9;
					break;
				case 11:
					sign = ( day >= 22 ) ? 11 : 10;
					break;
				case 12:
					sign = ( day >= 22 ) ? 0 : 11;
					break;
			}

			// Skips reloading the icon when the sign is unchanged.
			if( zodiacId == sign ); // nothing changed
			else setZodiacId( sign );
		}
		else
		{
			// Invalid or too short input clears the sign and the icon, and onDraw then draws no
			// icon.
			zodiacId = - 1;
			zodiacIcon = null;
		}
	}

	public void setOnUpdateRunnable( Runnable r )
	{
		onUpdateRunnable = r;
	}

	@Override
	public void setTextSize( int unit, float size )
	{
		// Always update the hint too.
		if( unit == TypedValue.COMPLEX_UNIT_DIP )
		{
			// Only dip sizes are mirrored into the paints; other units leave the paints as they
			// are.
			largeTextPaint.setTextSize( Dimens.scale( size ) );
			hintPaint.setTextSize( Dimens.scale( size ) );
		}

		super.setTextSize( unit, size );
	}

	public void setZodiacId( int id )
	{
		zodiacId = id;
		// Tints the sign's icon with the theme surface color and sizes it to an iconSize square,
		// which is the box onDraw translates to.
		zodiacIcon = ThemeManager.getTintedDrawable( ZodiacSigns.SIGN_ICONS[zodiacId], ThemeManager
				.getInstance().surface );
		zodiacIcon.setBounds( 0, 0, iconSize, iconSize );
	}
}
