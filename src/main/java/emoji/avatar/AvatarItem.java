/*
 * Describes one avatar item, built either from a JSON object or from an Android Parcel, and
 * written back to a Parcel so it can be passed between components. The JSON constructor requires
 * id and emoji and turns every missing optional array into an empty one. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package emoji.avatar;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarItem implements Parcelable {
    public final int id;
    public final String[] sections;
    public final int[] allIds;
    public final int[] noseIds;
    public final int[] leftEyebrowIds;
    public final int[] rightEyebrowIds;
    public final String emoji;
    public final boolean removeGlasses;

    /**
     * Throws JSONException when id or emoji is missing. The sections, all, nose, left_eyebrown and
     * right_eyebrown keys may be absent or empty and then become zero-length arrays, so no array
     * field is null after this constructor.
     */
    public AvatarItem(JSONObject json) throws JSONException{
        int id = json.getInt("id");
        JSONArray sectionsArr = json.optJSONArray("sections");
        String[] sections;
        if (sectionsArr == null || sectionsArr.length()==0) {
            sections = new String[0];
        } else {
            sections = new String[sectionsArr.length()];
            for (int i = 0; i < sectionsArr.length(); i++) {
                sections[i] = sectionsArr.getString(i);
            }
        }
        int[] allIds = parseIntArray(json.optJSONArray("all"));
        int[] noseIds =  parseIntArray(json.optJSONArray("nose"));
        int[] leftEyebrowIds =  parseIntArray(json.optJSONArray("left_eyebrown"));
        int[] rightEyebrowIds =  parseIntArray(json.optJSONArray("right_eyebrown"));
        String emoji = json.getString("emoji");
        // optBoolean yields false when the key is absent, so removeGlasses defaults to false.
        boolean removeGlasses = json.optBoolean("remove_glasses");
        this.id = id;
        this.sections = sections;
        this.allIds = allIds;
        this.noseIds = noseIds;
        this.leftEyebrowIds = leftEyebrowIds;
        this.rightEyebrowIds = rightEyebrowIds;
        this.emoji = emoji;
        this.removeGlasses = removeGlasses;
    }
    /**
     * Copies a JSON array into an int array one element at a time. Null and empty input both give
     * a zero-length array, and an element that getInt can't read as a number throws JSONException;
     * for example [233, 250] gives {233, 250}.
     */
    public static int[] parseIntArray(JSONArray arr) throws JSONException {
        if (arr == null || arr.length()==0) {
            return new int[0];
        } else {
            int[] result = new int[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                result[i] = arr.getInt(i);
            }
            return result;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries values by position, so this write order must match the read order in
        // the Parcel constructor. The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeInt(id);
        dest.writeStringArray(sections);
        dest.writeIntArray(allIds);
        dest.writeIntArray(noseIds);
        dest.writeIntArray(leftEyebrowIds);
        dest.writeIntArray(rightEyebrowIds);
        dest.writeString(emoji);
        dest.writeByte(removeGlasses? (byte)1: (byte) 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the content flags are 0.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild items from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<AvatarItem> CREATOR = new Parcelable.Creator() {
        @Override
        public AvatarItem createFromParcel(Parcel in) {
            return new AvatarItem(in);
        }
        @Override
        public AvatarItem[] newArray(int size) {
            return new AvatarItem[size];
        }
    };

    public AvatarItem(Parcel in) {
        id = in.readInt();
        sections = in.createStringArray();
        allIds = in.createIntArray();
        noseIds = in.createIntArray();
        leftEyebrowIds = in.createIntArray();
        rightEyebrowIds = in.createIntArray();
        emoji = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true and the 0
        // comes back as false.
        removeGlasses = in.readByte()!= 0;
    }
}
