package app.tasks;

import app.api.ProfileSaveRequest;
import app.controller.UserDatabase;
import app.chat.data.ProfileInfo;
import app.core.EventBus;
import app.core.ObjectStore;
import app.worker.SessionManager;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Loads and saves the user's own profile for the edit screen, on TaskManager's queue. Each answer
 * is kept under "profile.edit.cache" and posted as EVENT_PROFILE_LOADED (a ProfileInfo, or null
 * when the call failed).
 */
public class ProfileSaveTask {
    public static final String CACHE_KEY = "profile.edit.cache";
    public static volatile ProfileSaveTask instance;

    public static ProfileSaveTask getInstance() {
        ProfileSaveTask result = instance;
        if (result == null) {
            synchronized (ProfileSaveTask.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ProfileSaveTask();
                }
            }
        }
        return result;
    }

    /**
     * Loads the own profile. Unless force is set, the cached copy is posted first, so the form
     * fills at once; the server's answer follows.
     */
    public void setEnabled(final boolean force) {
        if (!force) {
            ProfileInfo cached = getCached();
            if (cached != null) {
                EventBus.getInstance().post(EventBus.EVENT_PROFILE_LOADED, cached);
            }
        }
        TaskManager.queue.post(new Runnable() {
            @Override
            public void run() {
                publish(new ProfileSaveRequest().execute());
            }
        });
    }

    /**
     * Sends the edited fields (birthDate null: unchanged); the saved profile is posted, and the own
     * user is fetched again.
     */
    public void save(final String name, final String description, final int height, final String snapchat,
                     final String instagram, final String telegram, final List<Long> photoIds, final boolean verified,
                     final String tiktok, final String birthDate) {
        TaskManager.queue.post(new Runnable() {
            @Override
            public void run() {
                byte[] answer = new ProfileSaveRequest(name, description, height, snapchat, instagram, telegram,
                        photoIds, verified, tiktok, birthDate).execute();
                publish(answer);
                // The cached own user is dropped and fetched again, which posts EVENT_OWN_USER_CHANGED.
                if (answer != null && answer.length > 0) {
                    UserDatabase.getInstance().deleteUser(SessionManager.getInstance().userId);
                }
            }
        });
    }

    public ProfileInfo getCached() {
        ByteBuffer buffer = ObjectStore.getInstance().get(CACHE_KEY);
        return buffer != null ? ProfileInfo.parse(buffer) : null;
    }

    public void publish(byte[] answer) {
        ProfileInfo info = null;
        if (answer != null && answer.length > 0) {
            ObjectStore.getInstance().prefs.putBytes(CACHE_KEY, answer);
            info = ProfileInfo.parse(ByteBuffer.wrap(answer));
        }
        EventBus.getInstance().post(EventBus.EVENT_PROFILE_LOADED, info);
    }
}
