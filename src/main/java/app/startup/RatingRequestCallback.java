/*
 * Shared callback that sets "can.request.app.rating.v3" to false when ReviewFlow's completion
 * reports, whatever the result value is.
 */
package app.startup;

import d.e1.b.c.a.i.b_2;

import app.core.ObjectStore;

public final class RatingRequestCallback implements b_2 {
    
    public static final RatingRequestCallback INSTANCE = new RatingRequestCallback();
    
    @Override
    public void b(Object result) {
        ObjectStore.getInstance().putBoolean("can.request.app.rating.v3", false);
    }
}
