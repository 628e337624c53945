/*
 * Holds search settings in the "search" preferences and turns search responses into list items.
 * applyResults reads the result records from a response, fetches the users they mention and then
 * posts SEARCH_RESULTS_LOADED. The toggle and refresh methods delay their follow-up work by 400 ms
 * through Application.postDelayed. Each keeps its pending Runnable in a field so that a newer call
 * can cancel it.
 */
package app.controller;

import app.chat.data.Counter;
import app.chat.data.Record;
import app.chat.items.ChatListItem;
import app.core.AppUtils;
import app.core.EventBus;
import app.core.PrefsStore;
import app.worker.SessionManager;

import com.tellaria.Application;

import java.util.ArrayList;
import java.util.List;

public class SearchController {

    public static volatile SearchController instance = null;

    /**
     * Holds the RefreshScheduler posted by toggleEnabled, so that a quick second toggle can cancel
     * it.
     */
    public Runnable enabledToggleTask = null;
    public Runnable refreshTask = null;
    /**
     * scheduleRefresh resets this to 0; nothing else here changes it.
     */
    public int resultCount = 0;

    /**
     * The search preferences
     */
    public PrefsStore prefs = new PrefsStore("search");

    public static SearchController getInstance() {
        synchronized (SearchController.class) {
            if (instance == null) {
                instance = new SearchController();
            }
        }

        return instance;
    }

    public final void applyResults(Counter response) {
        final List<Long> ids = new ArrayList<>();

        final List<ChatListItem> items = new ArrayList<>();

        // The field at offset 12 holds the result vector; when it is absent, the count is 0 and
        // the loop does not run.
        int offset = response.offset(12);
        int arraySize = offset != 0 ? response.vectorLength(offset) : 0;
        for (int i = 0; i < arraySize; i++) {
            Record record = new Record();
            int itemsOffset = response.offset(12);
            if (itemsOffset != 0) {
                // Element i is read through the indirect offset stored 4 * i bytes past the vector
                // start, so the third record (i = 2) starts from the entry 8 bytes in.
                record.init(response.indirect(i * 4 + response.vector(itemsOffset)), response.bb);
            } else {
                record = null;
            }
            ChatListItem item = new ChatListItem(record);
            ids.addAll(item.getIdList());
            items.add(item);
        }

        // The users for every item are fetched in one call with all the ids, before the event is
        // posted.
        UserDatabase db = UserDatabase.getInstance();
        db.fetchUsers(ids);

        EventBus.getInstance().post(EventBus.SEARCH_RESULTS_LOADED, response, items);
    }

    public void setVulgar(boolean bln) {
        // The value is handed to a StatsLoader on the logger queue; this method writes no
        // preference itself.
        AppUtils.logger.post(new StatsLoader(this, bln));
    }

    public void setEnabled(boolean enabled) {
        // An unchanged value returns early, so SEARCH_ENABLED_CHANGED fires only on a real change.
        if (isEnabled() == enabled) {
            return;
        }

        prefs.prefs.edit().putBoolean("enabled", enabled).apply();

        EventBus.getInstance().post(EventBus.SEARCH_ENABLED_CHANGED, enabled);
    }

    public boolean isEnabled() {
        return prefs.prefs.getBoolean("enabled", false);
    }

    public boolean isVulgar() {
        return prefs.prefs.getBoolean("vulgar", false);
    }

    public int getAgeMin() {
        // Without stored limits, the age range comes from the session: the minimum from
        // getFeatureLevel and the maximum from getTierCode.
        return prefs.prefs.getInt("age_min", SessionManager.getInstance().getFeatureLevel());
    }

    public int getAgeMax() {
        return prefs.prefs.getInt("age_max", SessionManager.getInstance().getTierCode());
    }

    public int getSex() {
        return prefs.prefs.getInt("sex", 0);
    }

    /**
     * Two toggles within 400 ms leave a single RefreshScheduler run, 400 ms after the second
     * toggle.
     */
    public void toggleEnabled() {
        setEnabled(!isEnabled());

        if (enabledToggleTask != null) {
            Application.removeCallbacks(enabledToggleTask);
            enabledToggleTask = null;
        }

        enabledToggleTask = new RefreshScheduler(this);
        Application.postDelayed(enabledToggleTask, 400L);
    }

    /**
     * Takes the user out of search: the stored switch goes off (SEARCH_ENABLED_CHANGED when it was
     * on) and the server is told ("search.clear", as ConnectionTask sends it while disabled).
     */
    public void clear() {
        setEnabled(false);
        // Runs RefreshScheduler at once on the calling thread instead of after the delay.
        new RefreshScheduler(this).run();
    }

    public void scheduleRefresh() {
        // The count resets and SEARCH_REFRESH_SCHEDULED goes out right away; only the
        // BackgroundPost is delayed, and a new call within 400 ms replaces it.
        resultCount = 0;

        EventBus.getInstance().post(EventBus.SEARCH_REFRESH_SCHEDULED);

        Application.removeCallbacks(refreshTask);
        refreshTask = new BackgroundPost(this);
        Application.postDelayed(refreshTask, 400L);
    }

}
