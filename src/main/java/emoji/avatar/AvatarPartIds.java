/*
 * Lists avatar part ids grouped by kind into fixed int arrays. It fills colorIndex once at class
 * load, calling Helpers.putParsedColor with a hex color string, the table and a part id for each
 * color. The color ids are exactly those in the color_ lists of AvatarCategories. Most arrays here
 * repeat a category list from that class, though several ids sit in more than one array.
 */
package emoji.avatar;

import static app.util.Helpers.putParsedColor;

import b.c.h;

public class AvatarPartIds {

    /**
     * Filled only by the 46 calls in the static block below; its keys and values are both Integer.
     */
    public static h<Integer, Integer> colorIndex = new h<>();

    static {
        // Calls run in groups: 313 down to 300 for color_accessories, then 70 to 76 for
        // color_eyes, 84 to 94 for color_hair, 77 to 83 plus 95 for color_head, and 100 to 105 for
        // color_mouth.
        putParsedColor("#E711D7", colorIndex, 313);
        putParsedColor("#8F11F8", colorIndex, 312);
        putParsedColor("#2326D3", colorIndex, 311);
        putParsedColor("#236CD3", colorIndex, 310);
        putParsedColor("#15B8F4", colorIndex, 309);
        putParsedColor("#1FA3BE", colorIndex, 308);
        putParsedColor("#35BE1F", colorIndex, 307);
        putParsedColor("#9CD416", colorIndex, 306);
        putParsedColor("#FFD410", colorIndex, 305);
        putParsedColor("#FF8000", colorIndex, 304);
        putParsedColor("#DC1414", colorIndex, 303);
        putParsedColor("#DC1478", colorIndex, 302);
        putParsedColor("#C57D2B", colorIndex, 301);
        putParsedColor("#A5A5A5", colorIndex, 300);
        putParsedColor("#311E19", colorIndex, 76);
        putParsedColor("#543211", colorIndex, 75);
        putParsedColor("#804B0A", colorIndex, 73);
        putParsedColor("#38441F", colorIndex, 74);
        putParsedColor("#2E80BC", colorIndex, 72);
        putParsedColor("#789CB7", colorIndex, 71);
        putParsedColor("#41BFDC", colorIndex, 70);
        putParsedColor("#4AABFF", colorIndex, 94);
        putParsedColor("#5DC65C", colorIndex, 93);
        putParsedColor("#db5ab5", colorIndex, 92);
        putParsedColor("#E0E0E0", colorIndex, 91);
        putParsedColor("#29222B", colorIndex, 90);
        putParsedColor("#3B3128", colorIndex, 89);
        putParsedColor("#542616", colorIndex, 88);
        putParsedColor("#6D4729", colorIndex, 87);
        putParsedColor("#A04A29", colorIndex, 86);
        putParsedColor("#AF845D", colorIndex, 85);
        putParsedColor("#FFE9B6", colorIndex, 84);
        putParsedColor("#F9DDC4", colorIndex, 83);
        putParsedColor("#FBCAAE", colorIndex, 81);
        putParsedColor("#F4C2B3", colorIndex, 82);
        putParsedColor("#e4ad8e", colorIndex, 95);
        putParsedColor("#C9886C", colorIndex, 80);
        putParsedColor("#AF6448", colorIndex, 79);
        putParsedColor("#80493B", colorIndex, 78);
        putParsedColor("#502724", colorIndex, 77);
        putParsedColor("#9c4233", colorIndex, 105);
        putParsedColor("#d07260", colorIndex, 104);
        putParsedColor("#A4293A", colorIndex, 103);
        putParsedColor("#E21212", colorIndex, 102);
        putParsedColor("#F3BDA5", colorIndex, 101);
        putParsedColor("#F5919F", colorIndex, 100);
    }

    /**
     * One id each from the AvatarCategories glasses (119), alt beard (187), facelines (224),
     * accessories (250) and tattoos (253) lists. 119 is not in glassesIds, and 187 is in none of
     * the beard arrays here.
     */
    public static final int[] sampleIds = new int[] {
            119,
            187,
            224,
            250,
            253
    };

    public static final int[] accessoryIds = new int[] { 233, 234, 235, 236, 237, 238, 239, 240, 241, 242, 243, 244, 245, 246,
            247, 248, 249, 250, 251 };
    /**
     * 213 appears in no AvatarCategories table, while 212 is also in hairStyleIds.
     */
    public static final int[] hairExtraIds = new int[] { 212, 213 };
    public static final int[] beardIds = new int[] { 61, 153, 177, 181, 197, 198, 199, 200, 201, 202, 203, 204, 206, 208, 216 };
    /**
     * Union of the two body lists in AvatarCategories: 25 from the primary table and 1 from the
     * alt one.
     */
    public static final int[] bodyIds = new int[] { 1, 25, 167, 168, 169, 170 };
    public static final int[] beardVariantIds = new int[] { 7, 47, 205, 207 };
    /**
     * Holds the second id of each two-id hair style, such as 31 from {137, 31} and 156 from {155,
     * 156}. It also holds 214, which hairStyleIds lists too.
     */
    public static final int[] hairIds = new int[] { 31, 38, 41, 134, 135, 136, 138, 139, 140, 141, 156, 158, 166, 172, 186, 192,
            195, 214 };
    public static final int[] earIds = new int[] { 2, 69 };
    /**
     * 160 here, 188 in maskIds and 159 in miscIds2 appear in no AvatarCategories table.
     */
    public static final int[] miscIds = new int[] { 160 };
    public static final int[] eyebrowIds = new int[] { 18, 19, 20, 28, 39, 43, 66, 123, 126 };
    /**
     * Includes 33, matching the primary eyes list rather than the alt one.
     */
    public static final int[] eyeIds = new int[] { 9, 10, 11, 12, 33, 34, 37, 45, 46, 190 };
    public static final int[] faceShapeIds = new int[] { 162, 163, 164, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229,
            230, 231, 232 };
    /**
     * Same as the AvatarCategories glasses lists without 119.
     */
    public static final int[] glassesIds = new int[] { 40, 128, 129, 143, 144, 145, 146, 147, 252 };
    /**
     * Holds each single-id hair style, the first id of each two-id style, and 29, 30 and 42 from
     * the primary hair list. Because of this the arrays overlap, and an id can match more than one
     * kind.
     */
    public static final int[] hairStyleIds = new int[] { 21, 22, 23, 29, 30, 42, 67, 120, 124, 127, 130, 131, 132, 137, 142,
            148, 149, 150, 154, 155, 157, 165, 171, 173, 182, 184, 185, 191, 193, 194, 209, 211, 212, 214, 215, 217,
            218 };
    public static final int[] maskIds = new int[] { 188 };
    public static final int[] headIds = new int[] { 3, 4, 5, 6, 24, 26, 35, 44, 63, 121, 125, 133, 260, 261, 262, 263, 264 };
    public static final int[] hairTopIds = new int[] { 215 };
    /**
     * Shares 153, 177, 181, 197 and 198 with beardIds.
     */
    public static final int[] beardStyleIds = new int[] { 153, 176, 177, 179, 180, 181, 183, 189, 197, 198, 210 };
    public static final int[] mouthIds = new int[] { 13, 32, 36, 151 };
    public static final int[] noseIds = new int[] { 14, 15, 16, 17, 27, 68, 122 };
    public static final int[] miscIds2 = new int[] { 159 };
    public static final int[] tattooIds = new int[] { 253, 254, 255, 256, 257, 258, 259 };
}
