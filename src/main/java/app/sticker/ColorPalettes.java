/*
 * Holds the static choice lists used to pick random avatar colours and a table of colour keys, all
 * filled once in the static initializer when the class loads. StickerRenderer.buildStickerCode
 * picks one swatch from each list and passes its color to StickerColors.setColor. StickerRenderer
 * also merges fixedIds into its sorted allIds.
 */
package app.sticker;

import android.util.ArrayMap;

import app.adapters.AvatarOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorPalettes {

    /**
     * Twelve hair swatches, the last built from 0. StickerColors.setColor returns early on 0, so a
     * picked swatch whose color is 0 keeps the default hair colour.
     */
    public static List<AvatarOptionAdapter.ColorSwatch> hairColors;
    /**
     * Eighteen head swatches, the last two built from 0, which setColor treats the same way as the
     * zero entry in hairColors.
     */
    public static List<AvatarOptionAdapter.ColorSwatch> headColors;
    /**
     * Eleven eye swatches, the last four built from 0.
     */
    public static List<AvatarOptionAdapter.ColorSwatch> eyesColors;
    /**
     * Each value is one of the five ids that StickerColors.setColor switches on, so a looked-up
     * value can be passed straight to it.
     */
    public static ArrayMap<String, String>           colorKeyMap;

    /**
     * StickerRenderer's static block merges these four ids with AvatarPartIds.sampleIds into
     * allIds. isKnownId then reports them as known, so buildStickerCode never adds them from the
     * per-part lists.
     */
    public static int[] fixedIds = new int[] {
            146,
            212,
            214, 215
    };

    static {
        hairColors = new ArrayList<>();
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-5706));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-5274531));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-6272471));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-9615575));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-11262442));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-12898008));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-14081493));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-2039584));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-2401611));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-10631588));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(-11883521));
        hairColors.add(new AvatarOptionAdapter.ColorSwatch(0x0));

        headColors = new ArrayList<>();
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-11524316));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-8369861));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-5282744));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-3569556));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-1790578));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-736589));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-275794));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-401980));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-5329236));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-2936046));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-949760));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-78025));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-9389021));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-11364359));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-7048467));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(-1348956));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(0));
        headColors.add(new AvatarOptionAdapter.ColorSwatch(0));

        eyesColors = new ArrayList<>();
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-12468260));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-8872777));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-13729604));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-13089761));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-8369398));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-11259375));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(-13558247));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(0));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(0));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(0));
        eyesColors.add(new AvatarOptionAdapter.ColorSwatch(0));

        colorKeyMap = new ArrayMap<>();
        colorKeyMap.put("color_accessories", "accessories");
        colorKeyMap.put("color_eyes", "eyes");
        colorKeyMap.put("color_hair", "hair");
        colorKeyMap.put("color_head", "head");
        colorKeyMap.put("color_mouth", "mouth");
    }

}
