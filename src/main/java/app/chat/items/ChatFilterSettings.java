/*
 * Chat filter settings passed between components as a Parcelable. Count and size bounds default to
 * SessionManager values and are pulled back toward them: the parcel constructor resets bad pairs,
 * and getMinCount and getMaxSize clamp on each call and store the result. writeToParcel and the
 * parcel constructor must keep one field order, or every later field is misread.
 */
package app.chat.items;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppUtils;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatFilterSettings implements Parcelable {
    public static final Creator<ChatFilterSettings> CREATOR = new Creator<ChatFilterSettings>() {
        @Override
        public ChatFilterSettings createFromParcel(Parcel in) {
            return new ChatFilterSettings(in);
        }

        @Override
        public ChatFilterSettings[] newArray(int size) {
            return new ChatFilterSettings[size];
        }
    };

    public boolean filtered = false;
    public final List<Location2> items = new ArrayList<>();
    public final List<String> languages = new ArrayList<>();
    public final List<Integer> categoryIds = new ArrayList<>();
    public int maxCount = SessionManager.getInstance().getOppositeMode();
    public int maxSize = SessionManager.getInstance().getFeatureLevel();
    public int minCount = SessionManager.getInstance().getTierCode();
    public int limit = 6;

    public ChatFilterSettings() {
        super();
    }

    public ChatFilterSettings(Parcel in) {
        filtered = in.readByte() != 0;
        items.addAll(in.createTypedArrayList(Location2.CREATOR));
        List<String> temp = in.createStringArrayList();
        // A null string list becomes an empty list, so addAll does not fail.
        languages.addAll(temp == null ? new ArrayList<>() : temp);
        int[] temp1 = in.createIntArray();
        List<Integer> res = new ArrayList<>();
        if (temp1 != null && temp1.length != 0) {
            for (int i = 0; i < temp1.length; i++) {
                res.add(temp1[i]);
            }
        }
        categoryIds.addAll(res);
        maxCount = in.readInt();
        maxSize = in.readInt();
        minCount = in.readInt();

        // When maxSize is not below minCount, both are set to 0 and then refilled from the
        // session. For example, maxSize 5 and minCount 3 become the session's feature level and
        // tier code.
        if (maxSize >= minCount) {
            minCount = 0;
            maxSize = 0;
        }
        if (maxSize == 0) {
            maxSize = SessionManager.getInstance().getFeatureLevel();
        }
        if (minCount == 0) {
            minCount = SessionManager.getInstance().getTierCode();
        }
        limit = in.readInt();

        // A limit under 3 falls back to 6, so 2 becomes 6 while 3 is kept.
        if (3 > limit) {
            limit = 6;
        }
    }

    /**
     * Fills an empty list with the current language, plus "ru" for "ua" or "uk", and keeps that
     * change in the field. Returns the deduplicated codes whose display name in the default locale
     * is over four characters long; unknown codes are named as themselves and drop out.
     */
    public List<String> getLanguages() {
        if (languages.size() == 0) {
            languages.add(AppUtils.getCurrentLanguage());
            if (AppUtils.getCurrentLanguage().equals("ua") || AppUtils.getCurrentLanguage().equals("uk")) {
                languages.add("ru");
            }
        }
        List<String> distinct = AppUtils.distinctList(languages);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < distinct.size(); i++) {
            if (4 < new Locale(distinct.get(i)).getDisplayLanguage().length()) {
                result.add(distinct.get(i));
            }
        }

        return result;
    }

    /**
     * Calls getMaxSize first, which also updates maxSize. If that value is not below minCount,
     * minCount is reset to the tier code, and the result is never above the tier code.
     */
    public int getMinCount() {
        if (getMaxSize() >= minCount) {
            minCount = SessionManager.getInstance().getTierCode();
        }
        minCount = Math.min(minCount, SessionManager.getInstance().getTierCode());
        return minCount;
    }

    /**
     * Never returns less than the session's feature level, and stores the raised value.
     */
    public int getMaxSize() {
        maxSize = Math.max(maxSize, SessionManager.getInstance().getFeatureLevel());
        return maxSize;
    }

    public List<Integer> getCategoryIds() {
        return AppUtils.distinctList(categoryIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (filtered ? 1 : 0));
        dest.writeTypedList(items);
        dest.writeStringList(languages);
        // Category ids are unboxed into an int array to match createIntArray on read.
        int[] temp = new int[categoryIds.size()];
        for (int i = 0; i < categoryIds.size(); i++) {
            temp[i] = categoryIds.get(i);
        }
        dest.writeIntArray(temp);

        dest.writeInt(maxCount);
        dest.writeInt(maxSize);
        dest.writeInt(minCount);
        dest.writeInt(limit);
    }
}
