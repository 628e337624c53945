/*
 * When run, removes the read permission granted on one URI, acting through the application
 * context.
 */
package app.notification;

import android.content.Intent;
import android.net.Uri;

import com.tellaria.Application;

public final class RevokeUriTask implements Runnable {
    
    public final Uri uri;
    
    public RevokeUriTask(Uri uri) {
        this.uri = uri;
    }
    
    public void run() {
        Application.context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
