/*
 * Holds parallel per-sign tables of symbols, icon resources and name resources that share one
 * index order, starting with capricorn at index 0. It also builds one ZodiacItem per name index
 * when the class loads.
 */
package app.ui;

import com.tellaria.Application;
import com.tellaria.R;

public class ZodiacSigns {
	public static final String[] SIGN_SYMBOLS = {
		"\u2651\uFE0F", "\u2652\uFE0F", "\u2653\uFE0F", "\u2648\uFE0F",
		"\u2649\uFE0F", "\u264A\uFE0F", "\u264B\uFE0F", "\u264C\uFE0F",
		"\u264D\uFE0F", "\u264E\uFE0F", "\u264F\uFE0F", "\u2650\uFE0F"};

	public static final int[] SIGN_ICONS = new int[] {
		R.drawable.ic_zodiac_capricorn, R.drawable.ic_zodiac_aquarius, R.drawable.ic_zodiac_pisces, R.drawable.ic_zodiac_aries,
		R.drawable.ic_zodiac_taurus, R.drawable.ic_zodiac_gemini, R.drawable.ic_zodiac_cancer, R.drawable.ic_zodiac_leo,
		R.drawable.ic_zodiac_virgo, R.drawable.ic_zodiac_libra, R.drawable.ic_zodiac_scorpio, R.drawable.ic_zodiac_sagittarius
	};

	public static final int[] SIGN_NAMES = new int[] {
		R.string.zodiac_capricorn, R.string.zodiac_aquarius, R.string.zodiac_pisces, R.string.zodiac_aries,
		R.string.zodiac_taurus, R.string.zodiac_gemini, R.string.zodiac_cancer, R.string.zodiac_leo,
		R.string.zodiac_virgo, R.string.zodiac_libra, R.string.zodiac_scorpio, R.string.zodiac_sagittarius
	};

	public static ZodiacItem[] items = new ZodiacItem[SIGN_NAMES.length];

	/**
	 * Pairs the symbol and the localized name at the same index, so the arrays must stay aligned;
	 * an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getSignLabel(int index) {

		return SIGN_SYMBOLS[index] + " " + Application.context.getString(SIGN_NAMES[index]);
	}

	static {
		// Runs after items is allocated, because static initializers run in textual order, so the
		// array has one slot per name.
		for(int i = 0; i < items.length; ++i) {

			items[i] = new ZodiacItem(i);
		}
	}

	public static class ZodiacItem {

		public ZodiacItem(final int index) {
		}

	}

}
