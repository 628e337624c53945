package app.chat.items;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.chat.data.Metric;
import app.chat.data.Request;
import app.controller.ThemeManager;
import app.core.AppUtils;

/**
 * A user as the app caches it (UserDatabase). Built from the user table the "users" blob and the
 * server's user lists hold, read through Metric. The slots are those UserDatabase.saveUsers
 * writes:
 * 0 id (long), 1 sex (byte, 3 when absent), 2 age (int), 3 name, 4 about text, 5 sticker code,
 * 6 flagged (bool), 7 state (byte, 1 when absent), 8 count (int), 9 color ("#rrggbb"),
 * 10 online (bool), 11 last seen (long, seconds), 12 rating (int).
 */
public class Profile {

    /** Color of the ", age" part of a title; set by initStyles from the current theme. */
    public static int ageColor;

    public long cachedId;
    public String name;
    public String code;
    public int color;
    public byte sex = 3;
    public int age;
    public String description;
    public boolean flagged;
    public byte state = 1;
    public int count;
    public boolean online;
    public long cachedLastSeen;
    public int rating;

    public Profile() {
    }

    /** Reads a user table (the layout above). */
    public Profile(Metric m) {
        int o;
        cachedId = m.value();
        sex = (o = m.offset(6)) != 0 ? m.bb.get(o + m.pos) : (byte) 3;
        age = (o = m.offset(8)) != 0 ? m.bb.getInt(o + m.pos) : 0;
        name = (o = m.offset(10)) != 0 ? m.string(o + m.pos) : null;
        description = (o = m.offset(12)) != 0 ? m.string(o + m.pos) : null;
        code = (o = m.offset(14)) != 0 ? m.string(o + m.pos) : null;
        flagged = (o = m.offset(16)) != 0 && m.bb.get(o + m.pos) != 0;
        state = (o = m.offset(18)) != 0 ? m.bb.get(o + m.pos) : (byte) 1;
        count = (o = m.offset(20)) != 0 ? m.bb.getInt(o + m.pos) : 0;
        String hex = (o = m.offset(22)) != 0 ? m.string(o + m.pos) : null;
        color = hex != null ? AppUtils.parseColor(hex) : 0;
        online = (o = m.offset(24)) != 0 && m.bb.get(o + m.pos) != 0;
        cachedLastSeen = (o = m.offset(26)) != 0 ? m.bb.getLong(o + m.pos) : 0L;
        rating = (o = m.offset(28)) != 0 ? m.bb.getInt(o + m.pos) : 0;
    }

    /** Re-reads the theme colors used in titles (after a theme change). */
    public static void initStyles() {
        ageColor = ThemeManager.getInstance().dimColor;
    }

    /** "name, age" of a profile card (Request: path is the name, length the age). */
    public static String buildLabel(Request card) {
        String label = card.path() == null ? "" : card.path();
        int cardAge = card.length();
        return cardAge > 0 ? label + ", " + cardAge : label;
    }

    public long getId() {
        return cachedId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /** The sticker code the avatar is drawn from, e.g. "6;1;" or "s12;6;1;". */
    public String getCode() {
        return code == null ? "" : code;
    }

    /**
     * The code with sticker id prepended in place of any sticker the code already has: for 21,
     * "6;1;" gives "s21;6;1;" and "s3;6;1;" gives "s21;6;1;".
     */
    public String getPrefixedCode(int stickerId) {
        String c = getCode();
        return "s" + stickerId + ";" + (c.startsWith("s") ? c.replaceFirst("s([0-9]+);", "") : c);
    }

    public int getColor() {
        return color;
    }

    /** The name, followed by ", age" in the age color when the age is known. */
    public SpannableString getTitle() {
        String n = getName();
        if (age <= 0) {
            return new SpannableString(n);
        }
        SpannableString title = new SpannableString(n + ", " + age);
        title.setSpan(new ForegroundColorSpan(ageColor), n.length(), title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    public byte getGender() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isOnline() {
        return online;
    }

    public long getLastSeen() {
        return cachedLastSeen;
    }

    public int getRating() {
        return rating;
    }

    public int getCount() {
        return count;
    }

    /** True for a placeholder that does not stand for a loaded user. */
    public boolean isHidden() {
        return cachedId == 0L;
    }
}
