/*
 * Fetches online markers for a batch of user ids with OnlineStatusRequest. It copies each marker's
 * time into the matching cached user, skipping hidden placeholders, and saves those users back
 * through UserDatabase. An empty answer changes nothing.
 */
package app.controller;

import app.api.OnlineStatusRequest;
import app.chat.items.Marker;
import app.chat.items.Profile;

import java.util.ArrayList;
import java.util.List;

public final class UpdateStatusTask implements Runnable {
    public final List ids;

    public UpdateStatusTask(List pendingObject) {
        ids = pendingObject;
    }

    @Override
    public final void run() {
        List pendingObject = this.ids;

        List<Marker> v = (List<Marker>) new OnlineStatusRequest(pendingObject).execute();

        if (v.size() > 0) {
            // The users are fetched before the loop reads them with getUserOrPlaceholder.
            UserDatabase.getInstance().fetchUsers(pendingObject);

            List<Profile> userItems = new ArrayList<>();
            for (int i = 0; i < v.size(); i++) {
                Marker marker = v.get(i);

                Profile user = UserDatabase.getInstance().getUserOrPlaceholder(marker.id);
                // A user whose fetch failed has only a placeholder, with no id to cache it under.
                if (user.isHidden()) {
                    continue;
                }
                // The last-seen time only moves forward: a cached 500 with a marker time of 400
                // keeps 500.
                if (marker.time > user.cachedLastSeen) {
                    user.cachedLastSeen = marker.time;
                }

                userItems.add(user);
            }
            UserDatabase.getInstance().cacheUsers(userItems);
        }
    }
}
