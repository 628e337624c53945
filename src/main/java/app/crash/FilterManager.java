/*
 * Holds the account's search filters and turns them into JSON request parameters. The settings are
 * loaded lazily from ObjectStore prefs under "account.filters" and cached in the filters field.
 * Callers change the object returned by getFilters() and then call saveFilters to write it back.
 * buildRequestParams joins those filters with the current language, the saved places and, when
 * allowed, a device location read through the shared ClientHolder.
 */
package app.crash;

import android.location.Location;

import app.chat.items.ChatFilterSettings;
import app.chat.items.Location2;
import app.chat.items.Profile;
import app.controller.ClientHolder;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.ObjectStore;
import app.tasks.TaskManager;
import app.worker.SessionManager;

import com.tellaria.Application;

import d.e1.b.b.g.j.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterManager {

    public static volatile FilterManager instance;

    /**
     * Double-checked lazy creation of the single instance; the lock taken is TaskManager.class.
     */
    public static FilterManager getInstance() {
        FilterManager i = instance;
        if (i == null) {
            synchronized (TaskManager.class) {
                i = instance;
                if (i == null) {
                    i = new FilterManager();
                    instance = i;
                }
            }
        }
        return i;
    }

    public ChatFilterSettings filters = null;

    /**
     * Returns the signed-in user's age from UserDatabase, or 24 when that age reads 0.
     */
    public final int getSearchLimit() {
        UserDatabase db = UserDatabase.getInstance();
        Profile self = db.getUserOrPlaceholder(SessionManager.getInstance().userId);
        int searchLimit = self.getAge();
        if (searchLimit == 0) {
            searchLimit = 24;
        }
        return searchLimit;
    }

    /**
     * Loads once and caches; with nothing stored a new ChatFilterSettings is used, so the result
     * is never null and later calls return the same object.
     */
    public ChatFilterSettings getFilters() {
        if (filters == null) {
            filters = (ChatFilterSettings) ObjectStore.getInstance().prefs.getParcelable("account.filters", ChatFilterSettings.CREATOR);
            if (filters == null) {
                filters = new ChatFilterSettings();
            }
        }
        return filters;
    }

    /**
     * The places, zodiacs and lang arrays are each left out when their list is empty.
     */
    public JSONObject buildRequestParams() throws JSONException {
        JSONObject params = new JSONObject();
        if (getFilters().maxCount > 0) {
            params.put("sex", getFilters().maxCount);
        }
        // min_age is filled from getMaxSize() and max_age from getMinCount(), as the settings
        // methods are named.
        params.put("min_age", getFilters().getMaxSize());
        params.put("max_age", getFilters().getMinCount());
        params.put("my_lang", AppUtils.getCurrentLanguage());

        List<Location2> locations = getPlaces();
        if (locations.size() > 0) {
            JSONArray places = new JSONArray();
            for (int i = 0; i < locations.size(); i++) {
                Location2 loc = locations.get(i);
                JSONObject item = new JSONObject();
                item.put("lat", loc.lat);
                item.put("lng", loc.lng);
                places.put(item);
            }
            params.put("places", places);
        }

        ArrayList<Integer> zodiac = (ArrayList<Integer>) getFilters().getCategoryIds();
        if (zodiac.size() > 0) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < zodiac.size(); i++) {
                items.put(zodiac.get(i));
            }
            params.put("zodiacs", items);
        }

        ArrayList<String> languages = (ArrayList<String>) getFilters().getLanguages();
        if (languages.size() > 0) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < languages.size(); i++) {
                items.put(languages.get(i));
            }
            params.put("lang", items);
        }

        ClientHolder holder = ClientHolder.instance;
        if (holder == null) {
            synchronized (ClientHolder.class) {
                holder = ClientHolder.instance;
                if (holder == null) {
                    holder = new ClientHolder();
                    ClientHolder.instance = holder;
                }
            }
        }
        Location deviceLocation = null;
        // A location is only looked for when either permission check returns 0; otherwise
        // deviceLocation stays null.
        if (b.e.c.a_2.a(Application.context, "android.permission.ACCESS_FINE_LOCATION") == 0
                || b.e.c.a_2.a(Application.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            d.e1.b.b.h.a_2 client = null;
            // Any Throwable while creating the client leaves client null, so the request goes out
            // without a location.
            try {
                if (holder.client == null) {
                    holder.client = new d.e1.b.b.h.a_2(Application.context);
                }
                client = holder.client;
            } catch (Throwable ignored) {
            }
            if (client != null) {
                try {
                    // The c(100, null) result is handed to u.c with a 5-second bound; any
                    // Throwable here also just drops the location.
                    deviceLocation = u.c(client.c(100, null), 5, TimeUnit.SECONDS);
                } catch (Throwable ignored) {
                }
            }
        }
        if (deviceLocation != null) {
            double lat = deviceLocation.getLatitude();
            double lng = deviceLocation.getLongitude();
            JSONObject obj = new JSONObject();
            obj.put("lat", lat);
            obj.put("lng", lng);
            params.put("location", obj);
        }

        // neighbors and radius are sent only when filtered is set and there is a device location
        // or at least one saved place.
        if (getFilters().filtered && (deviceLocation != null || locations.size() > 0)) {
            params.put("neighbors", true);
            params.put("radius", getFilters().limit);
        }

        return params;
    }

    public List<Location2> getPlaces() {
        return getFilters().items;
    }

    public boolean isFilterActive() {
        ChatFilterSettings c = getFilters();
        // && binds tighter than ||, so this is filtered, or saved places together with a positive
        // radius.
        return c.filtered || c.items.size() > 0 && c.limit > 0;
    }

    public final void saveFilters() {
        // Nothing is written until getFilters() has loaded or created the settings.
        if (filters != null) {
            ObjectStore.getInstance().prefs.putParcelable("account.filters", filters);
        }
    }

    public void setRadius(float position) {
        // Multiplies by 40, keeps at least 3 and truncates: 0.5 gives 20, 0.05 gives 2.0 raised to
        // 3; the radius is saved at once.
        int radius = (int) Math.max(3, (position * 40));
        getFilters().limit = radius;
        saveFilters();
    }

}
