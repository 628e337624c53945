/*
 * Holds fixed lookup data for avatar parts, all built by static initializers when the class first
 * loads. It builds two tables from part or color category names to arrays of integer part ids, an
 * ordered array of part names, and two indexed lists of hair styles. The tables and lists come in
 * a primary and an alt variant that share most values. hairStyleList and altHairStyleList differ
 * only at indexes 6 and 7, where ids 130 and 127 trade places. Entries are added with put on an h
 * instance and with add on an ArrayList, and no code in this class reads them back.
 */
package emoji.avatar;

import b.c.h;

import java.util.ArrayList;
import java.util.List;

public class AvatarCategories {

    /**
     * Keyed by category name, with each value listing that category's part ids. Its 17 keys
     * include five color_ categories and ears but no beard key, so "beard" from partNames has an
     * entry only in altPartIdsByName.
     */
    public static h<String, int[]> partIdsByName = new h<String, int[]>();

    static {
        // Nineteen consecutive ids, 233 through 251; the alt table leaves out 243, 245, 247 and
        // 248.
        partIdsByName.put("accessories", new int[] { 233, 234, 235, 236, 237, 238, 239, 240, 241, 242, 243, 244, 245,
                246, 247, 248, 249, 250, 251 });

        // Uses 25 where the alt table uses 1; the other four ids are shared by both tables.
        partIdsByName.put("body", new int[] { 25, 167, 168, 169, 170 });

        // The color_ lists hold the ids that AvatarPartIds.colorIndex pairs with hex color
        // strings, and they are identical in both tables.
        partIdsByName.put("color_accessories", new int[] { 300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311,
                312, 313 });
        partIdsByName.put("color_eyes", new int[] { 70, 71, 72, 73, 74, 75, 76 });
        partIdsByName.put("color_hair", new int[] { 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94 });
        partIdsByName.put("color_head", new int[] { 77, 78, 79, 80, 81, 82, 83, 95 });
        partIdsByName.put("color_mouth", new int[] { 100, 101, 102, 103, 104, 105 });

        partIdsByName.put("ears", new int[] { 2, 69 });
        partIdsByName.put("eyebrows", new int[] { 18, 19, 20, 28, 39, 43, 66, 123, 126 });
        // Includes 33, which the alt eyes list omits.
        partIdsByName.put("eyes", new int[] { 9, 10, 11, 12, 33, 34, 37, 45, 46, 190 });
        partIdsByName.put("facelines",
                new int[] { 162, 163, 164, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232 });

        partIdsByName.put("glasses", new int[] { 40, 119, 128, 129, 143, 144, 145, 146, 147, 252 });

        // Unlike the alt hair list, this one is not hairStyleList flattened. It starts with 29, 30
        // and 42, which appear in no hairStyleList entry, and it repeats ids such as 30 and 137
        // many times. It also holds none of 21, 22, 23, 67 or 120, the single ids at hairStyleList
        // indexes 0 to 4.
        partIdsByName.put("hair", new int[] { 29, 41, 29, 31, 30, 134, 30, 41, 30, 38, 30, 31, 30, 135, 30, 136, 30,
                140, 30, 141, 42, 38, 42, 41, 124, 127, 130, 137, 31, 137, 38, 137, 41, 137, 138, 137, 139, 137, 140,
                137, 141, 132, 131, 135, 131, 136, 131, 134, 131, 138, 131, 41, 154, 155, 156, 157, 158, 165, 166, 171,
                172, 173, 182, 184, 185, 186, 191, 192, 193, 194, 195, 209, 211, 212, 214, 215, 217, 218 });

        partIdsByName.put("head", new int[] { 3, 4, 5, 6, 24, 26, 35, 44, 63, 121, 125, 133, 260, 261, 262, 263, 264 });
        // The alt table has no mouth entry, so this is the only mouth list in the class.
        partIdsByName.put("mouth", new int[] { 13, 32, 36, 151 });
        partIdsByName.put("nose", new int[] { 14, 15, 16, 17, 27, 68, 122 });
        partIdsByName.put("tattoos", new int[] { 253, 254, 255, 256, 257, 258, 259 });
    }

    /**
     * Twelve names in a fixed order. It leaves out ears and every color_ key, and it includes
     * beard, which is keyed only in altPartIdsByName.
     */
    public static final String[] partNames = new String[] { "hair", "eyes", "beard", "head", "mouth", "nose", "body",
            "eyebrows", "glasses", "facelines", "accessories", "tattoos" };

    /**
     * A style's position in this list is its index, the number written beside each add. Each entry
     * holds either one id or two, and moving an add shifts the index of every later style.
     */
    public static List<int[]> hairStyleList = new ArrayList<int[]>();

    static {
        hairStyleList.add(new int[] { 21 }); 			// 0
        hairStyleList.add(new int[] { 22 }); 			// 1
        hairStyleList.add(new int[] { 23 }); 			// 2
        hairStyleList.add(new int[] { 67 }); 			// 3
        hairStyleList.add(new int[] { 120 }); 			// 4
        hairStyleList.add(new int[] { 124 }); 			// 5
        hairStyleList.add(new int[] { 130 }); 			// 6
        hairStyleList.add(new int[] { 127 }); 			// 7
        // In each two-id style the first id is listed in AvatarPartIds.hairStyleIds and the second
        // in AvatarPartIds.hairIds; here that is 137 and 31.
        hairStyleList.add(new int[] { 137, 31 }); 		// 8
        hairStyleList.add(new int[] { 137, 38 }); 		// 9
        hairStyleList.add(new int[] { 137, 41 }); 		// 10
        hairStyleList.add(new int[] { 137, 138 }); 		// 11
        hairStyleList.add(new int[] { 137, 139 }); 		// 12
        hairStyleList.add(new int[] { 137, 140 }); 		// 13
        hairStyleList.add(new int[] { 137, 141 }); 		// 14
        hairStyleList.add(new int[] { 132, 134 }); 		// 15
        hairStyleList.add(new int[] { 131, 135 }); 		// 16
        hairStyleList.add(new int[] { 131, 136 }); 		// 17
        hairStyleList.add(new int[] { 131, 134 }); 		// 18
        hairStyleList.add(new int[] { 131, 138 }); 		// 19
        hairStyleList.add(new int[] { 131, 41 }); 		// 20
        hairStyleList.add(new int[] { 142 }); 			// 21
        hairStyleList.add(new int[] { 148 }); 			// 22
        hairStyleList.add(new int[] { 149 }); 			// 23
        hairStyleList.add(new int[] { 150 }); 			// 24
        hairStyleList.add(new int[] { 154 }); 			// 25
        hairStyleList.add(new int[] { 155, 156 }); 		// 26
        hairStyleList.add(new int[] { 157, 158 }); 		// 27
        hairStyleList.add(new int[] { 165, 166 }); 		// 28
        hairStyleList.add(new int[] { 171, 172 }); 		// 29
        hairStyleList.add(new int[] { 173 }); 			// 30
        hairStyleList.add(new int[] { 182 }); 			// 31
        hairStyleList.add(new int[] { 184 }); 			// 32
        hairStyleList.add(new int[] { 185, 186 }); 		// 33
        hairStyleList.add(new int[] { 191, 192 }); 		// 34
        hairStyleList.add(new int[] { 193 }); 			// 35
        hairStyleList.add(new int[] { 194, 195 }); 		// 36
        hairStyleList.add(new int[] { 209 }); 			// 37
        hairStyleList.add(new int[] { 211 }); 			// 38
        hairStyleList.add(new int[] { 212 }); 			// 39
        hairStyleList.add(new int[] { 214 }); 			// 40
        hairStyleList.add(new int[] { 215 }); 			// 41
        hairStyleList.add(new int[] { 217 }); 			// 42
        hairStyleList.add(new int[] { 218 }); 			// 43
    }


    /**
     * Alternate table with the same kind of keys. It adds beard and drops mouth, and it differs
     * from partIdsByName in its accessories, body, eyes and hair lists.
     */
    public static h<String, int[]> altPartIdsByName = new h<String, int[]>();

    static {
        altPartIdsByName.put("accessories", new int[] { 233, 234, 235, 236, 237, 238, 239, 240, 241, 242,  244, 246,  249, 250, 251 });
        // Twenty-six ids, spread across AvatarPartIds.beardIds, beardVariantIds and beardStyleIds,
        // except 187, which appears in that class only in sampleIds.
        altPartIdsByName.put("beard", new int[] { 7, 47, 61, 153, 176, 177, 179, 180, 181, 183, 187, 189, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208, 210, 216 });
        altPartIdsByName.put("body", new int[] { 1, 167, 168, 169, 170 });

        altPartIdsByName.put("color_accessories", new int[] { 300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313 });
        altPartIdsByName.put("color_eyes", new int[] { 70, 71, 72, 73, 74, 75, 76 });
        altPartIdsByName.put("color_hair", new int[] { 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94 });
        altPartIdsByName.put("color_head", new int[] { 77, 78, 79, 80, 81, 82, 83, 95 });
        altPartIdsByName.put("color_mouth", new int[] { 100, 101, 102, 103, 104, 105 });

        altPartIdsByName.put("ears", new int[] { 2, 69 });
        altPartIdsByName.put("eyebrows", new int[] { 18, 19, 20, 28, 39, 43, 66, 123, 126 });
        altPartIdsByName.put("eyes", new int[] { 9, 10, 11, 12,  34, 37, 45, 46, 190 });
        altPartIdsByName.put("facelines", new int[] { 162, 163, 164, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232 });

        altPartIdsByName.put("glasses", new int[] { 40, 119, 128, 129, 143, 144, 145, 146, 147, 252 });

        // This list is altHairStyleList flattened in index order: 21 through 130 are entries 0 to
        // 7, the pairs from 137, 31 to 131, 41 are entries 8 to 20, and so on up to 218 at entry
        // 43. Keeping the two aligned means editing both.
        altPartIdsByName.put("hair", new int[] { 21, 22, 23, 67, 120, 124,  127,130, 137, 31, 137, 38, 137, 41, 137, 138, 137, 139, 137, 140, 137, 141, 132, 134, 131, 135, 131, 136, 131,  134, 131, 138, 131, 41, 142, 148, 149, 150, 154, 155, 156, 157, 158, 165, 166, 171, 172, 173, 182, 184, 185, 186, 191, 192, 193, 194, 195, 209, 211, 212, 214, 215, 217, 218 });

        altPartIdsByName.put("head", new int[] { 3, 4, 5, 6, 24, 26, 35, 44, 63, 121, 125, 133, 260, 261, 262, 263, 264 });
        altPartIdsByName.put("nose", new int[] { 14, 15, 16, 17, 27, 68, 122 });
        altPartIdsByName.put("tattoos", new int[] { 253, 254, 255, 256, 257, 258, 259 });
    }

    /**
     * Holds the same 44 entries as hairStyleList, except that indexes 6 and 7 hold 127 and 130
     * rather than 130 and 127, matching the order of the alt hair list.
     */
    public static List<int[]> altHairStyleList = new ArrayList<int[]>();

    static {
        altHairStyleList.add(new int[] { 21 }); 			// 0
        altHairStyleList.add(new int[] { 22 }); 			// 1
        altHairStyleList.add(new int[] { 23 }); 			// 2
        altHairStyleList.add(new int[] { 67 }); 			// 3
        altHairStyleList.add(new int[] { 120 }); 			// 4
        altHairStyleList.add(new int[] { 124 }); 			// 5
        altHairStyleList.add(new int[] { 127 }); 			// 6
        altHairStyleList.add(new int[] { 130 }); 			// 7

        altHairStyleList.add(new int[] { 137, 31 }); 		// 8
        altHairStyleList.add(new int[] { 137, 38 }); 		// 9
        altHairStyleList.add(new int[] { 137, 41 }); 		// 10
        altHairStyleList.add(new int[] { 137, 138 }); 		// 11
        altHairStyleList.add(new int[] { 137, 139 }); 		// 12
        altHairStyleList.add(new int[] { 137, 140 }); 		// 13
        altHairStyleList.add(new int[] { 137, 141 }); 		// 14
        altHairStyleList.add(new int[] { 132, 134 }); 		// 15
        altHairStyleList.add(new int[] { 131, 135 }); 		// 16
        altHairStyleList.add(new int[] { 131, 136 }); 		// 17
        altHairStyleList.add(new int[] { 131, 134 }); 		// 18
        altHairStyleList.add(new int[] { 131, 138 }); 		// 19
        altHairStyleList.add(new int[] { 131, 41 }); 		// 20

        altHairStyleList.add(new int[] { 142 }); 			// 21
        altHairStyleList.add(new int[] { 148 }); 			// 22
        altHairStyleList.add(new int[] { 149 }); 			// 23
        altHairStyleList.add(new int[] { 150 }); 			// 24
        altHairStyleList.add(new int[] { 154 }); 			// 25
        altHairStyleList.add(new int[] { 155, 156 }); 		// 26
        altHairStyleList.add(new int[] { 157, 158 }); 		// 27
        altHairStyleList.add(new int[] { 165, 166 }); 		// 28
        altHairStyleList.add(new int[] { 171, 172 }); 		// 29
        altHairStyleList.add(new int[] { 173 }); 			// 30
        altHairStyleList.add(new int[] { 182 }); 			// 31
        altHairStyleList.add(new int[] { 184 }); 			// 32
        altHairStyleList.add(new int[] { 185, 186 }); 		// 33
        altHairStyleList.add(new int[] { 191, 192 }); 		// 34
        altHairStyleList.add(new int[] { 193 }); 			// 35
        altHairStyleList.add(new int[] { 194, 195 }); 		// 36
        altHairStyleList.add(new int[] { 209 }); 			// 37
        altHairStyleList.add(new int[] { 211 }); 			// 38
        altHairStyleList.add(new int[] { 212 }); 			// 39
        altHairStyleList.add(new int[] { 214 }); 			// 40
        altHairStyleList.add(new int[] { 215 }); 			// 41
        altHairStyleList.add(new int[] { 217 }); 			// 42
        altHairStyleList.add(new int[] { 218 }); 			// 43
    }



}
