/*
 * Holds the signed-in session (token, user id, moderator flag, request count, block badge and tag
 * list) in one process-wide instance. The constructor loads these from the "api" PrefsStore and
 * calls initAnalytics, which acts only once both token and id are present. saveSession and
 * applyResponse change the fields and write them back to preferences. Age-based answers such as
 * access level and tier read the current user's profile from UserDatabase. Network work is handed
 * to the small task classes, which call back into refresh or act on userId.
 */
package app.worker;

import android.text.TextUtils;

import com.engine.gboard.GBoardController;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tellaria.Application;

import app.account.SessionObserver;
import app.chat.data.Badge;
import app.chat.data.Envelope;
import app.chat.items.Profile;
import app.controller.AppSettings;
import app.controller.JoinController;
import app.controller.PremiumController;
import app.controller.SearchController;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.EventBus;
import app.core.ObjectStore;
import app.core.PrefsStore;
import app.layout.LayoutFactory;
import app.requests.RequestManager;
import app.requests.SessionInfoRequest;
import app.startup.AppInitializer;
import app.startup.TokenFetchTask;
import app.util.Helpers;

import d.e1.d.o.f.g.r;
import d.e1.d.o.f.g.r0;
import d.e1.d.o.f.g.u;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class SessionManager {
    /**
     * Filled only by applyResponse from the comma-separated tags field, and cleared on each
     * response.
     */
    public final ArrayList<String> tagList;
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built object.
     */
    public volatile static SessionManager instance;
    public String token;
    public long userId;
    public PrefsStore prefs;
    public int requestCount;
    public boolean moderator;
    /**
     * Null means no block; otherwise it is restored from the "blocked" preference or taken from
     * the latest response.
     */
    public Badge blocked;
    
    public SessionManager() {
        this.tagList = new ArrayList<>();
        this.prefs = new PrefsStore("api");
        this.token = this.prefs.prefs.getString("t", null);
        this.userId = this.prefs.prefs.getLong("id", 0L);
        this.moderator = this.prefs.prefs.getBoolean("moder", false);
        this.requestCount = this.prefs.prefs.getInt("request_count", 0);
        this.blocked = null;
        ByteBuffer buffer = this.prefs.getBuffer("blocked");
        if (buffer != null) {
            Badge badge = new Badge();
            // The int read here is an offset from the buffer's current position, so with position
            // 0 and a value of 12 the badge starts at byte 12.
            int offset = Helpers.readIntAt(buffer, ByteOrder.LITTLE_ENDIAN);
            badge.init(offset + buffer.position(), buffer);
            this.blocked = badge;
        }
        
        initAnalytics();
    }
    
    public static SessionManager getInstance() {
        // The outer check skips locking once an instance exists; the inner one keeps two racing
        // threads from both creating it.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        
        return instance;
    }
    
    public void clearBlocked() {
        this.blocked = null;
        Helpers.removePref(this.prefs.prefs, "blocked");
    }
    
    public int getAccessLevel() {
        // The access level is the stored age of the current user's profile; isLowLevel,
        // getTierCode and getFeatureLevel all derive from it.
        Profile user = UserDatabase.getInstance().getUserOrPlaceholder(getInstance().userId);
        return user.getAge();
    }
    
    public String getBaseUrl() {
        // Connection type 0 selects the plain HTTP address; any other value selects HTTPS.
        if (AppSettings.getInstance().getConnectionType() == 0) {
            return "http://i.service.example";
        }
        return "https://i.service.example";
    }
    
    public long nextLocalId() {
        ObjectStore store = ObjectStore.getInstance();
        long id = store.prefs.prefs.getLong("local_id", 0L);
        // Zero means nothing has been stored yet, so the counter is seeded from the current time
        // in milliseconds.
        if (id == 0L) {
            id = System.currentTimeMillis();
        }
        // Incremented before storing: a stored 1000 returns and saves 1001, so each call gets a
        // value above the last one written.
        id += 1L;
        store.prefs.prefs.edit().putLong("local_id", id).apply();
        return id;
    }
    
    public byte getOppositeMode() {
        Profile user = UserDatabase.getInstance().getUserOrPlaceholder(getInstance().userId);
        byte gender = user.getGender();
        byte result;
        // Gender 1 maps to 2, 2 maps to 1, and anything else to 3.
        if (gender == 1) {
            result = 2;
        } else if(gender == 2) {
            result = 1;
        } else {
            result = 3;
        }
        return result;
    }
    
    public final void initAnalytics() {
        // Does nothing until the session has both a token and a user id.
        if (!isIncomplete()) {
            UserDatabase.getInstance().getUserOrPlaceholder(userId);
            String s = AppUtils.toStringSafe(userId);
            
            r settings = d.e1.d.o.e_2.a().a.f;
            r0 target = settings.d_5;
            // The id string is trimmed and cut to at most 1024 characters before it is stored in
            // target.a; the untrimmed string goes to the FirebaseAnalytics task below.
            String value = s != null ? s.trim() : s;
            if (value != null && value.length() > 1024) {
                value = value.substring(0, 1024);
            }
            
            target.a = value;
            r0 target2 = settings.d_5;
            settings.e.b(new u(settings, target2));
            d.e1.b.b.g.k.i0 measurement = FirebaseAnalytics.getInstance(Application.context).a;
            measurement.c.execute(new d.e1.b.b.g.k.e_2(measurement, s));
            // Once the id is handed over, token fetching starts and a SyncTask is posted with no
            // delay.
            AppInitializer.run(TokenFetchTask.INSTANCE);
            Application.postDelayed(new SyncTask(this), 0L);
        }
    }

    public boolean hasBlocked() {
        return this.blocked != null;
    }
    
    public boolean isLowLevel() {
        // True for ages of 17 and below.
        return 17 >= this.getAccessLevel();
    }
    
    public static boolean isSystemId(long id) {
        // Ids from 2,000,000,000 upward count as system ids.
        return id >= 2000000000L;
    }
    
    public boolean isIncomplete() {
        // A missing or empty token, or a zero id, counts as incomplete.
        return TextUtils.isEmpty(token) || userId == 0L;
    }
    
    public int getTierCode() {
        int level = getAccessLevel();
        byte tier;
        // Under 13 gives 13, 13 to 17 gives 21, and 18 or more gives 100; an age of 15 yields 21.
        if (13 > level) {
            tier = 13;
        } else if (17 >= level) {
            tier = 21;
        } else {
            tier = 100;
        }
        
        return tier;
    }
    
    public int getFeatureLevel() {
        // An age of 18 or more gives 17; younger ages give 1.
        return this.getAccessLevel() >= 18 ? 17 : 1;
    }
    
    public boolean hasTag(String tag) {
        return this.tagList.contains(tag);
    }
    
    public void saveSession(String newToken, long newUserId, String code, String name) {
        token = newToken;
        userId = newUserId;
        // The fields are set before the asynchronous apply calls, so readers of token and userId
        // see the new values at once.
        this.prefs.prefs.edit().putString("t", token).apply();
        this.prefs.prefs.edit().putLong("id", userId).apply();
        // A profile is cached only when both code and name are non-empty, as AuthTask supplies
        // them.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            Profile profile = new Profile();
            profile.cachedId = newUserId;
            profile.code = code;
            profile.name = name;
            UserDatabase.getInstance().updateUser(profile);
        }
        
        // Observers are told after the new token and id are in place, and initAnalytics comes last
        // because it needs both to pass isIncomplete.
        JoinController.getInstance().removeActiveJoin();
        SessionObserver.getInstance().onSessionChanged();
        initAnalytics();
    }
    
    public void applyResponse(Envelope response) {
        // The envelope is read by field slot; an offset of 0 means the field is absent and its
        // default is used.
        PremiumController.getInstance().applyConfig(response.header(), response.footer());
        Badge badge = new Badge();
        int offset = response.offset(6);
        // Slot 6 holds the block badge, reached through one more indirection; when absent there is
        // no block.
        if (offset != 0) {
            offset = response.indirect(response.pos + offset);
            badge.init(offset, response.bb);
        } else {
            badge = null;
        }
        
        this.blocked = badge;
        offset = response.offset(8);
        boolean flag;
        if (offset != 0) {
            ByteBuffer bb = response.bb;
            // Slot 8 is the moderator flag, true for any non-zero byte.
            flag = bb.get(response.pos + offset) != 0;
        } else {
            flag = false;
        }
        
        this.moderator = flag;
        offset = response.offset(10);
        int count;
        if (offset != 0) {
            // Slot 10 is the request count, 0 when absent.
            count = response.bb.getInt(response.pos + offset);
        } else {
            count = 0;
        }
        
        this.requestCount = count;
        PrefsStore store = this.prefs;
        flag = this.moderator;
        Helpers.storeBoolPref(store.prefs, "moder", flag);
        // With no block the stored copy is removed; otherwise a copy is rebuilt so the constructor
        // can restore it on the next start.
        if (this.blocked == null) {
            this.clearBlocked();
        } else {
            // serialize the block info again to keep it in the preferences
            PrefsStore blockedStore = this.prefs;
            d.c1.a_2 builder = new d.c1.a_2(0);
            int detailOffset = 0;
            if (this.blocked.detail() != null) {
                // The detail's strings and the label are added first, and their returned offsets
                // feed LayoutFactory.createDetail and the later builder calls.
                int titleOffset = builder.i(this.blocked.detail().source());
                int messageOffset = builder.i(this.blocked.detail().note());
                int linkOffset = builder.i(this.blocked.detail().url());
                detailOffset = LayoutFactory.createDetail(builder, this.blocked.detail(), titleOffset, messageOffset, linkOffset);
            }
            
            int labelOffset = builder.i(this.blocked.label());
            offset = this.blocked.offset(4);
            long fieldValue;
            if (offset != 0) {
                // badge and blocked are the same object here, so this reads blocked's slot 4,
                // defaulting to 0.
                fieldValue = badge.bb.getLong(badge.pos + offset);
            } else {
                fieldValue = 0L;
            }
            
            long weight = this.blocked.weight();
            offset = this.blocked.offset(10);
            byte type;
            if (offset != 0) {
                type = badge.bb.get(badge.pos + offset);
            } else {
                // The badge's slot 10 defaults to 1 when absent.
                type = 1;
            }
            
            builder.q(5);
            builder.e(1, weight, 0L);
            builder.e(0, fieldValue, 0L);
            builder.g(4, detailOffset, 0);
            builder.g(2, labelOffset, 0);
            builder.b(3, type, 1);
            builder.l(builder.j());
            ByteBuffer data = ByteBuffer.wrap(builder.p());
            if (data == null) {
                Helpers.removePref(blockedStore.prefs, "blocked");
            } else {
                // Stored as Base64 under "blocked", the key the constructor reads back.
                String encoded = AppUtils.encodeBase64(data.array());
                blockedStore.prefs.edit().putString("blocked", encoded).apply();
            }
        }
        
        store = this.prefs;
        int storedCount = this.requestCount;
        store.prefs.edit().putInt("request_count", storedCount).apply();
        SearchController search = SearchController.getInstance();
        offset = response.offset(4);
        // The envelope's slot 4 enables search only when present and non-zero.
        search.setEnabled(offset != 0 && response.bb.get(response.pos + offset) != 0);
        // Cleared first, so a response without tags leaves the list empty rather than keeping old
        // ones.
        this.tagList.clear();
        offset = response.offset(18);
        String tags;
        if (offset != 0) {
            tags = response.string(response.pos + offset);
        } else {
            tags = null;
        }
        
        if (tags != null) {
            // "a,b" becomes two tags; split drops trailing empty strings, so "a," gives only "a".
            String[] parts = tags.split(",");
            this.tagList.addAll(Arrays.asList(parts));
        }
        // Posted last, once every field and preference has been updated.
        EventBus.getInstance().post(EventBus.SESSION_UPDATED);
    }
    
    public void submitString(String text) {
        // The code is changed in UserDatabase before the request is queued, so the database holds
        // it before the request runs.
        Profile u = UserDatabase.getInstance().getUserOrPlaceholder(userId);
        u.code = text;
        UserDatabase.getInstance().updateUser(u);
        RequestManager.getInstance().queue.post(new StringRequestTask(this, text));
    }
    
    public void reportName(String name) {
        // The name goes to GBoardController and into the profile's code before ReportTask sends
        // it.
        GBoardController.getInstance().setName(name, false);
        Profile u = UserDatabase.getInstance().getUserOrPlaceholder(userId);
        u.code = name;
        UserDatabase.getInstance().updateUser(u);
        RequestManager.getInstance().queue.post(new ReportTask(this, name));
    }
    
    public void setRequestCount(int count) {
        // Negative counts are clamped, so -3 becomes 0.
        this.requestCount = Math.max(0, count);
        int value = this.requestCount;
        // The value returned by Helpers.commitIntPref is used to post SESSION_UPDATED.
        Helpers.commitIntPref(this.prefs.prefs, "request_count", value).post(EventBus.SESSION_UPDATED);
    }
    
    public void refresh(boolean force) {
        if (force) {
            // A forced refresh deletes the cached profile before the request is made.
            UserDatabase.getInstance().deleteUser(userId);
        }
        
        Envelope response = (Envelope)(new SessionInfoRequest()).execute();
        // A null response leaves every field unchanged.
        if (response == null) {
            return;
        }
        applyResponse(response);
    }
}
