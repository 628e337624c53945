/*
 * applyConfig wipes the "premium" preferences and refills them from two server records. Plain
 * getters then serve the stored counters, falling back to 0. The pin-post count is changed in two
 * more places: usePinPost raises it, and SaveProfileTask lowers it after creating a pinned premium
 * post.
 */
package app.controller;

import app.chat.data.Notice;
import app.chat.data.Token;
import app.core.EventBus;
import app.core.LooperThread;
import app.core.PrefsStore;
import app.util.Helpers;

/**
 * Keeps the premium state, the counters and the tokens in the preferences.
 */
public class PremiumController {

    /**
     * The singleton object for accessing this class
     */
    public static volatile PremiumController instance = null;
    /**
     * The background queue for premium work
     */
    public static final LooperThread premiumLog = new LooperThread("premium");
    public final static PrefsStore prefs = new PrefsStore("premium");

    public static PremiumController getInstance() {
        synchronized (PremiumController.class) {
            if (instance == null) {
                instance = new PremiumController();
            }
        }
        return instance;
    }

    public void applyConfig(Notice notice, Token token) {
        // Clearing first means that a null record, or a field missing from a record, never leaves
        // an old value behind.
        prefs.clear2();

        if (notice != null) {
            // offset returns 0 when the field is absent, and the default is then written: 0 for
            // the counts, false for ads and null for the SKU.
            int offset = notice.offset(4);
            prefs.prefs.edit().putInt("pin_post", offset != 0 ? notice.bb.getInt(offset + notice.pos) : 0).apply();
            offset = notice.offset(6);
            prefs.prefs.edit().putInt("second_chances", offset != 0 ? notice.bb.getInt(offset + notice.pos) : 0).apply();
            offset = notice.offset(8);
            prefs.prefs.edit().putInt("post_create_chat", offset != 0 ? notice.bb.getInt(offset + notice.pos) : 0).apply();
            offset = notice.offset(10);
            prefs.prefs.edit().putInt("highlighted", offset != 0 ? notice.bb.getInt(offset + notice.pos) : 0).apply();
            offset = notice.offset(14);
            prefs.prefs.edit().putInt("send_like", offset != 0 ? notice.bb.getInt(offset + notice.pos) : 0).apply();
            offset = notice.offset(12);
            // ads is true only when the byte is present and non-zero.
            prefs.prefs.edit().putBoolean("ads", offset != 0 && notice.bb.get(offset + notice.pos) != 0).apply();
            offset = notice.offset(16);
            Helpers.storeIntPref(prefs.prefs, "tokens", offset != 0 ? notice.bb.getInt(offset + notice.pos) : 0);
        }

        if (token != null) {
            int offset = token.offset(4);
            prefs.prefs.edit().putString("premium_sku", offset != 0 ? token.string(offset + token.pos) : null).apply();
            offset = token.offset(6);
            // A missing state byte is stored as 4, so premium_state is always written whenever a
            // token is given.
            byte state = offset != 0 ? token.bb.get(offset + token.pos) : (byte) 4;
            prefs.prefs.edit().putInt("premium_state", state).apply();
            offset = token.offset(8);
            prefs.prefs.edit().putLong("premium_expiration", offset != 0 ? token.bb.getLong(offset + token.pos) : 0L).apply();
        }
    }

    public int getTokens() {
        return prefs.prefs.getInt("tokens", 0);
    }

    public int getSecondChances() {
        return prefs.prefs.getInt("second_chances", 0);
    }

    public int getPinPostCount() {
        return prefs.prefs.getInt("pin_post", 0);
    }

    public boolean hasPostCreateChat() {
        // This is true only for a positive count; the default 0 and any negative value give false.
        return getPostCreateChatCount() > 0;
    }

    public int getPostCreateChatCount() {
        return prefs.prefs.getInt("post_create_chat", 0);
    }

    public int getSendLikeCount() {
        return prefs.prefs.getInt("send_like", 0);
    }

    public void usePinPost() {
        // Stores the current count plus one, so 2 becomes 3, then PIN_POSTS_CHANGED is posted
        // through the value commitIntPref returns.
        Helpers.commitIntPref(prefs.prefs, "pin_post", getPinPostCount() + 1).post(EventBus.PIN_POSTS_CHANGED);
    }

}
