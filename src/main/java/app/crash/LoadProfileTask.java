/*
 * Loads one profile by id, first from the profiles table of the given database and otherwise from
 * the server, then posts it on the event bus. When the table supplied it, the profile is fetched
 * from the server again and the result is saved.
 */
package app.crash;

import android.database.Cursor;

import com.tellaria.Application;

import app.core.EventBus;
import app.chat.data.Request;
import app.request.FetchProfileRequest;

import java.nio.ByteBuffer;

public final class LoadProfileTask implements Runnable {
    public final DatingDatabase controller;
    public final long profileId;

    public LoadProfileTask(DatingDatabase controller, long profileId) {
        this.controller = controller;
        this.profileId = profileId;
    }

    @Override
    public void run() {
        Request profile = null;
        Cursor cursor = null;
        try {
            String[] columns = {"data"};
            String[] selectionArgs = {String.valueOf(this.profileId)};
            // A limit of 1 returns at most one row, so the loop below parses a single blob.
            cursor = controller.getDatabase().query(
                    false,
                    "profiles",
                    columns,
                    "id = ? ",
                    selectionArgs,
                    null,
                    null,
                    null,
                    "1"
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // An empty result or a failed query leaves cursor null, which the next block
                // treats as a cache miss.
                cursor = null;
            }
        } catch (Throwable e) {
            cursor = null;
            Application.logError(e);
        }

        try {
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("data");
                do {
                    profile = Request.parseRoot(ByteBuffer.wrap(cursor.getBlob(columnIndex)));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            Application.logError(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        // True when the table supplied the profile; it decides whether a second server fetch
        // follows.
        boolean fresh = profile != null;

        if (profile == null) {
            // On a miss, the server result is saved and posted as is, with no second fetch.
            profile = (Request) new FetchProfileRequest(profileId).execute();
            controller.saveProfile(profile);
        }

        EventBus.getInstance().post(EventBus.PROFILE_LOADED, profile);

        // a cached profile is shown first, then refreshed from the server
        if (fresh) {
            profile = (Request) new FetchProfileRequest(profileId).execute();
            if (profile != null) {
                controller.saveProfile(profile);
            }
        }
    }
}
