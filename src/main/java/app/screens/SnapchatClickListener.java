/*
 * Click handler that builds a profile link from profile.hostName() and opens it with an
 * ACTION_VIEW intent restricted to one package. If starting that intent throws, the same link goes
 * to ExternalLinks.openUrl.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tellaria.Application;

import app.core.ExternalLinks;

public final class SnapchatClickListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public SnapchatClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        String snapchat = this.screen.profile.hostName();
        // A null value does nothing.
        if (snapchat != null) {
            // Every "@" is removed before the value is appended, so "@name" becomes "name".
            String url = new StringBuilder("https://snapchat.com/add/").append(snapchat.replaceAll("@", "")).toString();

            try {
                // FLAG_ACTIVITY_NEW_TASK is required because the start uses the application
                // context rather than an activity.
                Application.context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setPackage("com.snapchat.android").setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable e) {
                ExternalLinks.openUrl(url);
            }

        }
    }
}
