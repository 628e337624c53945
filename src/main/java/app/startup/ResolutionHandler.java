/*
 * Receives an update object and, for two status values, passes it to the activity's adLoader
 * together with the fixed arguments 1 and 9144.
 */
package app.startup;

import com.tellaria.Application;
import com.tellaria.StartActivity;

import d.e1.b.c.a.i.b_2;

public final class ResolutionHandler implements b_2 {
    
    public final StartActivity activity;
    
    public ResolutionHandler(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void b(Object object) {
        StartActivity activity = this.activity;
        d.e1.b.c.a.a.a_2 update = (d.e1.b.c.a.a.a_2) object;
        // Only o() values 2 and 3 lead to the call, and other values are ignored. Any throwable
        // from the call is logged and not rethrown.
        if (update.o() == 2 || update.o() == 3) {
            try {
                activity.adLoader.b(update, 1, activity, 9144);
            } catch (Throwable th) {
                Application.logError(th);
            }
        }
    }
}
