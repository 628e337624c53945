/*
 * Keeps online markers by user id in a shared map. getProfile answers at once, creating a
 * placeholder for an unknown id and collecting that id. A flush two seconds after the last new id
 * hands the batch to syncProfiles, which posts an UpdateStatusTask on the "OnlineController"
 * queue. saveProfile stores real markers and posts ONLINE_STATUS_CHANGED.
 */
package app.controller;

import app.chat.items.Marker;
import app.core.AppUtils;
import app.core.EventBus;
import app.core.LooperThread;

import com.tellaria.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineController {
    /**
     * The singleton object for accessing this class
     */
    public static volatile OnlineController instance = null;
    public final static LooperThread controllerLog = new LooperThread("OnlineController");
    public final static ConcurrentHashMap<Long, Marker> profiles = new ConcurrentHashMap<>();
    public final static List<Long> pendingIds = new ArrayList<>();
    public static Runnable pendingFlush = null;

    public static OnlineController getInstance() {
        synchronized (OnlineController.class) {
            if (instance == null) {
                instance = new OnlineController();
            }
        }
        return instance;
    }

    public void saveProfile(Marker marker) {
        // A marker with time 0 that is not active carries no status, so the map is left unchanged.
        boolean invalid = (marker.time == 0 && !marker.active) ? true : false;

        // Skip invalid records
        if (invalid) {
            return;
        }

        profiles.put(marker.id, marker);

        EventBus.getInstance().post(EventBus.ONLINE_STATUS_CHANGED, marker.id);
    }

    public Marker getProfile(long id) {
        final ConcurrentHashMap<Long, Marker> profiles = OnlineController.profiles;
        Marker marker = profiles.get(id);

        if (marker == null) {
            // Placeholder last seen between one and three days ago until the real status is loaded
            marker = new Marker(id, b.e.b.b_2.s0() - AppUtils.randomInt(60 * 60 * 24, 60 * 60 * 24 * 3), false);
            // The placeholder is stored, so repeated calls for the same id return it and don't
            // queue the id twice.
            profiles.put(id, marker);

            pendingIds.add(id);

            // Each new unknown id cancels the pending flush and starts a fresh two-second delay,
            // so ids asked for close together go out in one batch.
            Application.removeCallbacks(pendingFlush);
            pendingFlush = new ListFlushTask(this);
            Application.postDelayed(pendingFlush, 2000L);
        }

        return marker;
    }

    public void syncProfiles(List<Long> pendingObject) {
        UserDatabase.getInstance().filterMissingIds(pendingObject);
        // The size is checked after filterMissingIds has seen the list; an empty list posts no
        // task.
        if (pendingObject.size() == 0) {
            return;
        }

        controllerLog.post(new UpdateStatusTask(pendingObject));
    }

}
