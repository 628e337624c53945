// Stand-in for the fused location client. There is no location service from Play services here:
// c(priority, token) answers the newest last-known fix from the platform LocationManager, or fails.
package d.e1.b.b.h;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import d.e1.b.c.a.i.m;
import d.e1.b.c.a.i.q;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** getCurrentLocation. */
    public q<Location> c(int priority, Object cancellationToken) {
        m<Location> source = new m<>();
        try {
            LocationManager manager = context == null ? null
                    : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (manager != null) {
                List<String> providers = manager.getProviders(true);
                for (String provider : providers) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            }
            if (best != null) {
                source.b(best);
            } else {
                source.a(new IllegalStateException("No location available"));
            }
        } catch (SecurityException | IllegalArgumentException e) {
            source.a(e);
        }
        return source.a;
    }
}
