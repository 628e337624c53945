/*
 * Opens the value of the profile's fragment() through ExternalLinks.openTelegram whenever the view
 * is clicked.
 */
package app.screens;

import android.view.View;

import app.core.ExternalLinks;

public final class ExitClickListener implements View.OnClickListener {
    public final ProfileScreen editor;

    public ExitClickListener(ProfileScreen editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinks.openTelegram(this.editor.profile.fragment());
    }
}
