// Stand-in for AndroidX NotificationCompat.Action (androidx.core.app.NotificationCompat.Action),
// under its obfuscated name b.e.b.e_2.
package b.e.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public class e_2 {
    public final IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final o[] remoteInputs;
    public final o[] dataOnlyRemoteInputs;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;
    public final boolean showsUserInterface;
    public final boolean isContextual;

    public e_2(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras,
               o[] remoteInputs, o[] dataOnlyRemoteInputs, boolean allowGeneratedReplies,
               int semanticAction, boolean showsUserInterface, boolean isContextual) {
        this.icon = icon;
        this.title = h.b(title);
        this.actionIntent = intent;
        this.extras = extras != null ? extras : new Bundle();
        this.remoteInputs = remoteInputs;
        this.dataOnlyRemoteInputs = dataOnlyRemoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.showsUserInterface = showsUserInterface;
        this.isContextual = isContextual;
        if (isContextual && intent == null) {
            throw new NullPointerException("Contextual Actions must contain a valid PendingIntent");
        }
    }

    /** The platform action with the same settings. */
    Notification.Action toFramework() {
        Icon frameworkIcon = icon != null ? icon.toIcon() : null;
        Notification.Action.Builder builder = new Notification.Action.Builder(frameworkIcon, title, actionIntent);
        builder.addExtras(new Bundle(extras));
        if (remoteInputs != null) {
            for (o input : remoteInputs) {
                builder.addRemoteInput(input.toFramework());
            }
        }
        if (dataOnlyRemoteInputs != null) {
            for (o input : dataOnlyRemoteInputs) {
                builder.addRemoteInput(input.toFramework());
            }
        }
        // showsUserInterface is stored but never reaches the platform action in this stub, whereas
        // AndroidX also writes it into the action's extras.
        builder.setAllowGeneratedReplies(allowGeneratedReplies);
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            builder.setSemanticAction(semanticAction);
        }
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            builder.setContextual(isContextual);
        }
        return builder.build();
    }
}
