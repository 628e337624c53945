package app.controller;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.core.AppUtils;
import app.CommonSettings;
import app.core.ObjectStore;
import app.chat.items.WordFilter;
import app.task.FetchWordFilterTask;
import com.tellaria.Application;

public final class SafetyWorldsLoader implements Runnable {
    public final StartupController filter;

    public SafetyWorldsLoader(StartupController filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        // Runs only while StartupController.config is null. Once set, later runs do nothing.
        if (StartupController.config == null) {
            ObjectStore store = ObjectStore.getInstance();
            Parcelable.Creator creator = WordFilter.CREATOR;
            Parcelable parcelable = null;
            /* Read the stored copy first */
            try {
                // A read or unparcel failure is logged and treated as no stored copy.
                String stored = d.e1.b.b.g.j.u.I(store.fileFor("safety.worlds.object.v2"));
                if (!TextUtils.isEmpty(stored)) {
                    parcelable = (Parcelable) AppUtils.parseParcelable(stored, creator, null);
                }
            } catch (Throwable e) {
                Application.logError(e);
            }
            WordFilter words = (WordFilter) parcelable;

            /* Refresh when nothing is stored or the copy is older than a day */
            boolean expired = true;
            if (words != null) {
                long lastUpdate = CommonSettings.getInstance().prefs.prefs.getLong("safety.last.update", 0L);
                // A lastUpdate of 0 means never updated. 86400 seconds is one day.
                expired = lastUpdate == 0L || b.e.b.b_2.s0() - lastUpdate >= 86400L;
            }
            if (expired) {
                // words is replaced by the fetch result. A failed fetch keeps the stored copy;
                // with none stored StartupController.config stays null, and the next run tries again.
                WordFilter fetched = (WordFilter) new FetchWordFilterTask().execute();
                if (fetched != null) {
                    words = fetched;
                    ObjectStore targetStore = ObjectStore.getInstance();
                    Parcel parcel = Parcel.obtain();
                    words.writeToParcel(parcel, 0);
                    byte[] bytes = parcel.marshall();
                    parcel.recycle();
                    d.e1.b.b.g.j.u.O(AppUtils.encodeBase64(bytes), targetStore.fileFor("safety.worlds.object.v2"));
                    CommonSettings settings = CommonSettings.getInstance();
                    long now = b.e.b.b_2.s0();
                    // The timestamp is saved only after the file has been written.
                    settings.prefs.prefs.edit().putLong("safety.last.update", now).apply();
                }
            }
            StartupController.config = words;
        }
    }
}
