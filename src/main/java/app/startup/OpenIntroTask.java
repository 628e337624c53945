/*
 * Launches IntroActivity from StartActivity, then stores "app.intro.v2" as true in ObjectStore.
 */
package app.startup;

import android.content.Intent;

import com.tellaria.IntroActivity;
import com.tellaria.StartActivity;

import app.core.ObjectStore;

public final class OpenIntroTask implements Runnable {
    
    public final StartActivity activity;
    
    public OpenIntroTask(StartActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        StartActivity startActivity = activity;
        startActivity.startActivity(new Intent(startActivity, IntroActivity.class));
        // The flag is written right after startActivity returns, before the intro screen has been
        // used.
        ObjectStore.getInstance().putBoolean("app.intro.v2", true);
    }
}
