/*
 * Models an avatar sticker as a fixed array of part ids, one per slot, plus a skin tone, color
 * attributes and an optional identifier. The text constructor parses a string such as s2;5;9 with
 * an optional slash and attribute text. It reads the skin tone, turns color-coding ids into
 * attributes, sorts each remaining id into a slot by looking it up in the sorted AvatarPartIds
 * tables, and fills missing face parts with defaults. toString writes the same layout back,
 * setPart edits slots by category name, and equals matches by serial or by parts. Slot numbers and
 * partCount come from the static initializer, which sizes every array.
 */
package app.sticker;

import android.text.TextUtils;
import android.util.Log;

import app.core.AppUtils;
import emoji.avatar.AvatarCategories;
import emoji.avatar.AvatarPartIds;

import java.util.ArrayList;
import java.util.Arrays;

public class Sticker {
    /**
     * Indexed by the slot constants below and sized partCount; 0 marks an empty slot, which
     * toString skips and which the text constructor fills with a default only for the nine face
     * slots.
     */
    public int[] partIds;

    /**
     * Set only when the text after an optional leading slash starts with an underscore; the whole
     * text is kept and no parts, tone or attributes are parsed from it.
     */
    public String identifier;


    /**
     * Both constructors set 0; equals treats it as an identity only when both stickers hold a
     * value above 0.
     */
    public final long serial;


    /**
     * Becomes true once a token parses to 0; from then on the constructor looks up color ids in
     * partIdsByName instead of altPartIdsByName, so token order matters.
     */
    public boolean hasEmptyPart;


    /**
     * Read from a leading token of the form s followed by a number; a value above 0 makes toString
     * emit the s prefix and lets the constructor append ids 159 and 160.
     */
    public int skinTone;


    /**
     * Replaced in the text constructor by one built from the text after the first slash, then
     * extended with colors found among the part tokens.
     */
    public StickerAttributes attributes;

    /**
     * The values of all slot constants come from the static initializer, in the order written
     * there, not in the order declared here.
     */
    public static final int bristleSlot;

    public static final int downhairSlot;

    public static final int eyebrowsSlot;

    public static final int textSlot;

    public static final int handsSlot;

    public static final int noseSlot;

    public static final int moustacheSlot;

    public static final int tattoosSlot;

    public static final int faceForegroundSlot;

    public static final int beardSlot;

    public static final int eyeballsSlot;

    public static final int pupilsSlot;

    public static final int earsSlot;

    public static final int hairSlot;

    public static final int eyesSlot;

    public static final int headSlot;

    public static final int glassesSlot;

    public static final int accessoriesSlot;

    public static final int hatsSlot;

    public static final int bodySlot;

    public static final int facelinesSlot;

    public static final int mouthSlot;

    public static final int mimicSlot;

    /**
     * Starts at 0 and ends as one more than the highest slot, 24 after the static initializer;
     * every partIds array and partNames use it as their length.
     */
    public static int partCount = 0;

    /**
     * Maps each slot index to its lowercase name, index 0 being back.
     */
    public static final String[] partNames;

    /**
     * Compares against the matching StickerAttributes field for five names only; any other name,
     * such as glasses, gives false.
     */
    public boolean matchesAttribute(String attributeType, int attributeValue) {
        StickerAttributes attributes = this.attributes;
        switch (attributeType) {
            case "mouth":
                return attributeValue == attributes.mouth;
            case "hair":
                return attributeValue == attributes.hair;
            case "accessories":
                return attributeValue == attributes.accessories;
            case "head":
                return attributeValue == attributes.head;
            case "eyes":
                return attributeValue == attributes.eyes;
            default:
                return false;
        }
    }

    /**
     * Counts every pair of equal values between the own slots and the arguments and succeeds when
     * that count equals the argument count. Example: slots holding 5 and 9 with arguments (5, 9)
     * give 2 matches, so true; no arguments give 0 == 0, so true.
     */
    public boolean containsAll(int... partIds) {
        int i = 0;
        for (int ownId : this.partIds) {
            for (int partId : partIds) {
                if (ownId == partId) {
                    i++;
                }
            }
        }

        return i == partIds.length;
    }

    /**
     * Every single-slot category reads only partIds[0], so the call needs at least one id; names
     * without a case, such as ears or hats, change nothing.
     */
    public void setPart(String part, int... partIds) {
        switch (part) {
            case "nose":
                this.partIds[noseSlot] = partIds[0];
                return;
            case "body":
                this.partIds[bodySlot] = partIds[0];
                return;
            case "hair":
                // Both hair slots are cleared first, so one id leaves downhair empty and any count
                // other than one or two leaves both slots empty.
                this.partIds[downhairSlot] = 0;
                this.partIds[hairSlot] = 0;
                if (partIds.length == 1) {
                    this.partIds[hairSlot] = partIds[0];
                } else if (partIds.length == 2) {
                    // With two ids the first decides: if it is in hairIds it goes to downhair and
                    // the second to hair, otherwise the roles swap. hairIds must be sorted for
                    // binarySearch.
                    if (Arrays.binarySearch(AvatarPartIds.hairIds, partIds[0]) >= 0) {
                        this.partIds[downhairSlot] = partIds[0];
                        this.partIds[hairSlot] = partIds[1];
                        return;
                    }
                    this.partIds[downhairSlot] = partIds[1];
                    this.partIds[hairSlot] = partIds[0];
                    return;
                }
                return;
            case "tattoos":
                this.partIds[tattoosSlot] = partIds[0];
                return;
            case "head":
                this.partIds[headSlot] = partIds[0];
                return;
            case "facelines":
                this.partIds[facelinesSlot] = partIds[0];
                return;
            case "glasses":
                this.partIds[glassesSlot] = partIds[0];
                return;
            case "accessories":
                this.partIds[accessoriesSlot] = partIds[0];
                return;
            case "mouth":
                this.partIds[mouthSlot] = partIds[0];
                return;
            case "eyes":
                this.partIds[eyesSlot] = partIds[0];
                return;
            case "beard":
                // The three beard slots are cleared and the one id is then written into every slot
                // whose table contains it, so an id listed in several tables fills several slots
                // and an id in none leaves all three empty.
                this.partIds[beardSlot] = 0;
                this.partIds[bristleSlot] = 0;
                this.partIds[moustacheSlot] = 0;
                if (Arrays.binarySearch(AvatarPartIds.beardIds, partIds[0]) >= 0) {
                    this.partIds[beardSlot] = partIds[0];
                }
                if (Arrays.binarySearch(AvatarPartIds.beardVariantIds, partIds[0]) >= 0) {
                    this.partIds[bristleSlot] = partIds[0];
                }
                if (Arrays.binarySearch(AvatarPartIds.beardStyleIds, partIds[0]) >= 0) {
                    this.partIds[moustacheSlot] = partIds[0];
                    return;
                }
                return;
            case "eyebrows":
                this.partIds[eyebrowsSlot] = partIds[0];
                return;
            default:
                return;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Sticker)) {
            return false;
        }
        Sticker sticker = (Sticker) obj;
        long serial = this.serial;
        // A shared serial above 0 makes two stickers equal whatever their parts; otherwise the
        // parts decide, and skin tone, attributes and identifier are ignored.
        if (serial > 0 && sticker.serial > 0 && serial == sticker.serial) {
            return true;
        }
        return Arrays.equals(this.partIds, sticker.partIds);
    }

    @Override
    public int hashCode() {
        // From the parts alone, as equals compares them.
        return Arrays.hashCode(this.partIds);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Builds the text form the constructor reads: an optional s, tone and semicolon, then each
        // non-zero part followed by a semicolon, in slot order. Example: tone 2 with parts 5 and 9
        // gives s2;5;9;.
        if (this.skinTone > 0) {
            sb.append("s");
            sb.append(this.skinTone);
            sb.append(";");
        }
        int i = 0;
        while (true) {
            int[] ids = this.partIds;
            if (i < ids.length) {
                int part = ids[i];
                if (part != 0) {
                    sb.append(part);
                    sb.append(";");
                }
                i++;
            } else {
                // The slash and attribute text are added only when that text is non-empty,
                // matching the constructor, which reads attributes from the segment after the
                // first slash.
                String attrText = this.attributes.toString();
                if (!TextUtils.isEmpty(attrText)) {
                    sb.append("/");
                    sb.append(attrText);
                }
                return sb.toString();
            }
        }
    }

    public Sticker(String text) {
        this.attributes = new StickerAttributes("");
        this.partIds = new int[partCount];
        this.hasEmptyPart = false;
        this.skinTone = 0;
        this.identifier = null;
        // Only the first leading slash is removed; replaceFirst takes a regular expression, and a
        // plain slash matches itself.
        if (text.startsWith("/")) {
            text = text.replaceFirst("/", "");
        }
        if (text.startsWith("_")) {
            this.identifier = text;
            text = "";
        }
        this.serial = 0;
        // Only segments 0 and 1 are read; anything after a second slash is dropped.
        String[] segments = text.split("/");
        this.attributes = new StickerAttributes(segments.length > 1 ? segments[1] : "");
        // Commas and semicolons both separate tokens; split drops trailing empty tokens, so the
        // trailing semicolon written by toString adds no token.
        String[] splitName = segments[0].split("[,;]");
        if (splitName[0].startsWith("s")) {
            this.skinTone = AppUtils.parseInt(splitName[0].substring(1));
            splitName = Arrays.copyOfRange(splitName, 1, splitName.length);
        }
        ArrayList<Integer> partList = new ArrayList<>();
        for (int i = 0; i < splitName.length; i++) {
            int partId = AppUtils.parseInt(splitName[i]);
            if (partId == 0) {
                this.hasEmptyPart = true;
            } else if (Arrays.binarySearch(AvatarPartIds.sampleIds, partId) < 0) {
                if (AvatarPartIds.colorIndex.containsKey(partId)) {
                    // ids that encode a color are stored as attributes, not as parts
                    boolean emptyPartSeen = this.hasEmptyPart;
                    // Walks colorKeyMap in index order and takes the color key of the first
                    // category whose id list contains this id; if none does, the color is dropped.
                    int keyIndex = 0;
                    String colorKey = null;
                    while (true) {
                        if (keyIndex >= ColorPalettes.colorKeyMap.size()) {
                            break;
                        }
                        String key = ColorPalettes.colorKeyMap.keyAt(keyIndex);
                        int[] ids = emptyPartSeen ? AvatarCategories.partIdsByName.get(key) : AvatarCategories.altPartIdsByName.get(key);
                        if (ids != null && Arrays.binarySearch(ids, partId) >= 0) {
                            colorKey = ColorPalettes.colorKeyMap.get(key);
                            break;
                        }
                        keyIndex++;
                    }
                    if (!TextUtils.isEmpty(colorKey)) {
                        Integer color = AvatarPartIds.colorIndex.get(partId);
                        if (color != null) {
                            this.attributes.setAttribute(colorKey, color);
                        }
                    }
                } else {
                    partList.add(partId);
                }
            }
        }
        // With a skin tone, more than nine plain part ids and no 160 among them, ids 159 and 160
        // are appended and then placed like any other id.
        if (this.skinTone > 0 && partList.size() > 9 && !partList.contains(160)) {
            partList.add(159);
            partList.add(160);
        }
        // Rebuilt so that slots start empty; each id goes to the slot of the first table in this
        // chain that holds it, and a later id of the same kind overwrites an earlier one.
        this.partIds = new int[partCount];
        for (int i = 0; i < partList.size(); i++) {
            int intValue = partList.get(i);
            if (Arrays.binarySearch(AvatarPartIds.accessoryIds, intValue) >= 0) {
                this.partIds[accessoriesSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.hairExtraIds, intValue) >= 0) {
                // Ids in hairExtraIds and, further down, hairTopIds are only logged and take no
                // slot.
                Log.d("ParseSticker", intValue + " is baldy");
            } else if (Arrays.binarySearch(AvatarPartIds.beardIds, intValue) >= 0) {
                this.partIds[beardSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.bodyIds, intValue) >= 0) {
                this.partIds[bodySlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.beardVariantIds, intValue) >= 0) {
                this.partIds[bristleSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.hairIds, intValue) >= 0) {
                this.partIds[downhairSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.earIds, intValue) >= 0) {
                this.partIds[earsSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.miscIds, intValue) >= 0) {
                this.partIds[eyeballsSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.eyebrowIds, intValue) >= 0) {
                this.partIds[eyebrowsSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.eyeIds, intValue) >= 0) {
                this.partIds[eyesSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.faceShapeIds, intValue) >= 0) {
                this.partIds[facelinesSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.glassesIds, intValue) >= 0) {
                this.partIds[glassesSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.hairStyleIds, intValue) >= 0) {
                this.partIds[hairSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.maskIds, intValue) >= 0) {
                this.partIds[hatsSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.headIds, intValue) >= 0) {
                this.partIds[headSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.hairTopIds, intValue) >= 0) {
                Log.d("ParseSticker", intValue + " is middlehair");
            } else if (Arrays.binarySearch(AvatarPartIds.beardStyleIds, intValue) >= 0) {
                this.partIds[moustacheSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.mouthIds, intValue) >= 0) {
                this.partIds[mouthSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.noseIds, intValue) >= 0) {
                this.partIds[noseSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.miscIds2, intValue) >= 0) {
                this.partIds[pupilsSlot] = intValue;
            } else if (Arrays.binarySearch(AvatarPartIds.tattooIds, intValue) >= 0) {
                this.partIds[tattoosSlot] = intValue;
            } else {
                // Ids found in no table are logged at error level and dropped.
                Log.e("ParseSticker", intValue + " NOT FOUND TYPE");
            }
        }
        // The count includes ids that were only logged or matched no table, and the two appended
        // ones, so the defaults can apply even when fewer than six slots were filled.
        if (partList.size() >= 6) {
            // fill the basic face parts with defaults when they are missing
            int[] ids = this.partIds;
            if (ids[earsSlot] == 0) {
                // Each default is the first entry of the table the parser uses for that slot.
                ids[earsSlot] = AvatarPartIds.earIds[0];
            }
            if (ids[bodySlot] == 0) {
                ids[bodySlot] = AvatarPartIds.bodyIds[0];
            }
            if (ids[headSlot] == 0) {
                ids[headSlot] = AvatarPartIds.headIds[0];
            }
            if (ids[eyeballsSlot] == 0) {
                ids[eyeballsSlot] = AvatarPartIds.miscIds[0];
            }
            if (ids[pupilsSlot] == 0) {
                ids[pupilsSlot] = AvatarPartIds.miscIds2[0];
            }
            if (ids[eyesSlot] == 0) {
                ids[eyesSlot] = AvatarPartIds.eyeIds[0];
            }
            if (ids[mouthSlot] == 0) {
                ids[mouthSlot] = AvatarPartIds.mouthIds[0];
            }
            if (ids[noseSlot] == 0) {
                ids[noseSlot] = AvatarPartIds.noseIds[0];
            }
            if (ids[eyebrowsSlot] == 0) {
                ids[eyebrowsSlot] = AvatarPartIds.eyebrowIds[0];
            }
        }
    }

    /**
     * Builds an empty sticker: all slots 0, no tone, empty attributes and serial 0.
     */
    public Sticker() {
        this.attributes = new StickerAttributes("");
        this.partIds = new int[partCount];
        this.hasEmptyPart = false;
        this.skinTone = 0;
        this.identifier = null;
        this.serial = 0;
    }

    static {
        // slot 0 is the "back" layer, so the part slots start at 1
        partCount = 1;
        // Each slot takes the current count and advances it, so the order of these lines is the
        // slot order; downhair gets 1 and hats 23.
        downhairSlot = partCount++;
        earsSlot = partCount++;
        bodySlot = partCount++;
        headSlot = partCount++;
        bristleSlot = partCount++;
        eyeballsSlot = partCount++;
        pupilsSlot = partCount++;
        eyesSlot = partCount++;
        beardSlot = partCount++;
        mouthSlot = partCount++;
        moustacheSlot = partCount++;
        noseSlot = partCount++;
        mimicSlot = partCount++;
        eyebrowsSlot = partCount++;
        facelinesSlot = partCount++;
        tattoosSlot = partCount++;
        accessoriesSlot = partCount++;
        faceForegroundSlot = partCount++;
        glassesSlot = partCount++;
        hairSlot = partCount++;
        handsSlot = partCount++;
        textSlot = partCount++;
        hatsSlot = partCount++;
        // Sized after the last slot is assigned, so every slot index has a name entry.
        partNames = new String[partCount];
        partNames[0] = "back";
        partNames[downhairSlot] = "downhair";
        partNames[bodySlot] = "body";
        partNames[earsSlot] = "ears";
        partNames[headSlot] = "head";
        partNames[eyeballsSlot] = "eyeballs";
        partNames[pupilsSlot] = "pupils";
        partNames[eyesSlot] = "eyes";
        partNames[eyebrowsSlot] = "eyebrows";
        partNames[beardSlot] = "beard";
        partNames[bristleSlot] = "bristle";
        partNames[moustacheSlot] = "moustache";
        partNames[noseSlot] = "nose";
        partNames[facelinesSlot] = "facelines";
        partNames[mouthSlot] = "mouth";
        partNames[mimicSlot] = "mimic";
        partNames[glassesSlot] = "glasses";
        partNames[tattoosSlot] = "tattoos";
        partNames[accessoriesSlot] = "accessories";
        partNames[hairSlot] = "hair";
        partNames[hatsSlot] = "hats";
        partNames[handsSlot] = "hands";
        partNames[faceForegroundSlot] = "face_foreground";
        partNames[textSlot] = "text";
    }
}
