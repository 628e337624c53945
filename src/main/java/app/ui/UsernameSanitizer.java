/*
 * Rewrites the field's text toward a lowercase username made of letters, digits, underscores and
 * dots, applying one rule per change. The first match decides: a URL keeps its path without the
 * leading slash, "@" marks are removed, leading underscore or dot text loses underscores and
 * leading dots, all-capital text is lowercased, and other invalid characters are deleted. Text
 * that is already valid returns without touching the field. For example, "@bob" becomes "bob",
 * "._x" becomes "x", "ABC" becomes "abc" and "Bob" becomes "ob".
 */
package app.ui;

import android.net.Uri;

import app.core.AppUtils;
import app.ui.cards.CounterEditText;

public class UsernameSanitizer implements CounterEditText.UpdateListener {
	public final CounterEditText field;

	public UsernameSanitizer(CounterEditText countered) {
		this.field = countered;
	}

	/** The field's text changed: it is cleaned at once. */
	@Override
	public void onUpdate() {
		sanitize();
	}

	public void sanitize() {
		String raw = field.getTextString();
		boolean matchesUrl = raw.contains("https://")
				|| raw.contains("http://");
		boolean atTag = raw.contains("@");
		boolean beginsSpecial = raw.startsWith("_")
				|| raw.startsWith(".");
		// An empty string fails this match, so empty text falls into the final branch and is
		// rewritten as empty.
		boolean containsInvalidChars = !raw.matches("[a-z0-9_.]+");

		// A URL whose path is "/user" leaves "user"; a null path becomes a string through
		// AppUtils.toStringSafe before the slash is removed.
		if (matchesUrl) raw = AppUtils.toStringSafe(Uri.parse(raw).getPath())
				.replaceFirst("/", "");
		else if (atTag) raw = raw.replaceAll("@", "");
		else if (beginsSpecial) { // *.startsWith(".") will give true here too
			raw = raw.replaceAll("_", "").replaceFirst("^\\.+", "");
		} else if (raw.matches("[A-Z]+")) raw = raw.toLowerCase();
		else if (containsInvalidChars) {
			raw = raw.replaceAll("[^a-z0-9_.]+", "");
		} else return;

		// commit update only if a change was detected
		field.getText().clear();
		field.getText().append(raw);
	}
}
