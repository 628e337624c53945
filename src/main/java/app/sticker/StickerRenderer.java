/*
 * Renders sticker codes into bitmaps and builds the URIs and random codes that refer to them.
 * renderFromUri reads a code and a size from a Uri and either renders one code or draws three
 * rendered codes into one image: the first on top, the other two blurred and shrunk behind it.
 * renderSticker resolves each part slot of a parsed Sticker into a vector layer through SvgCache's
 * static maps, cache files and fetchers. It stacks the layers in one GroupElement, applies
 * transforms from an AvatarItem, and draws the group scaled and centred onto a transparent bitmap.
 * Parsed layers and avatar items are shared through static concurrent maps, and the renderer is a
 * lazily created singleton.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;

import b.c.h;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.stickerface.StickerProvider;

import app.core.AppUtils;
import app.core.ObjectStore;
import app.controller.ThemeManager;
import app.net.LayerIdFetcher;
import app.net.NameFetcher;
import emoji.avatar.AvatarCategories;
import emoji.avatar.AvatarItem;
import emoji.avatar.AvatarPartIds;
import app.svg.shape.GroupElement;
import app.svg.shape.Transform;
import app.svg.shape.VectorElement;
import app.sticker.svg.StickerSvgParser;

import d.e1.b.b.g.j.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StickerRenderer {

    /**
     * Draws the main layer of a composite; the flags turn on dithering, bitmap filtering and
     * anti-aliasing.
     */
    public static final Paint opaquePaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the two back layers of a composite; the static block sets its alpha from
     * ThemeManager.floatToAlpha(0.96f).
     */
    public static final Paint layerPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Left at identity, so each drawBitmap places its layer at the origin of the canvas's current
     * transform.
     */
    public static final Matrix identityMatrix = new Matrix();

    /**
     * volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    public static volatile StickerRenderer instance = null;
    /**
     * Avatar items keyed by the sticker's skinTone value, filled by renderSticker from ObjectStore
     * on a miss; the concurrent map allows gets and puts from several threads without outside
     * locking.
     */
    public static final ConcurrentHashMap<Integer, AvatarItem> stickersById = new ConcurrentHashMap<>();
    /**
     * allIds must stay sorted because isKnownId searches it with Arrays.binarySearch.
     */
    public static final int[] allIds, sortedIds;

    static {
        // merge the sample ids with the fixed ids
        int[][] parts = { AvatarPartIds.sampleIds, ColorPalettes.fixedIds };
        // A null part counts as length 0 here and is skipped by the copy below.
        int total = 0;
        for (int i = 0; i < 2; i++) {
            int[] part = parts[i];
            if (part != null) {
                total += part.length;
            }
        }
        int[] merged = new int[total];
        int offset = 0;
        for (int i = 0; i < 2; i++) {
            int[] part = parts[i];
            if (part != null && part.length != 0) {
                System.arraycopy(part, 0, merged, offset, part.length);
                offset = part.length;
            }
        }
        allIds = merged;
        sortedIds = new int[] { 5, 13, 16, 22, 24, 25, 27, 28 };
        // Sorting after the merge means the order inside sampleIds and fixedIds does not matter to
        // the binary search.
        Arrays.sort(allIds);
        Arrays.sort(sortedIds);

        layerPaint.setAlpha(ThemeManager.floatToAlpha(0.96f));
    }

    /**
     * Double-checked locking: once the instance is set, the fast path skips the lock, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static StickerRenderer getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (StickerRenderer.class) {
            if (instance == null) {
                instance = new StickerRenderer();
            }
            return instance;
        }
    }

    @NonNull
    public Bitmap renderFromUri(@NonNull Uri uri) {
        // The path prefix is removed if present, leaving one code or several '|'-separated codes;
        // the size is read from the size query parameter.
        final String idOrCode = AppUtils.toStringSafe(uri.getPath()).replaceFirst("/api/png/", "");
        final int size = AppUtils.parseInt(uri.getQueryParameter("size"));

        // Composite path: three layers are rendered at the same size. A missing code falls back to
        // "6;1;", and codes past the third are ignored.
        if (idOrCode.contains("|")) {
            float size1 = (float)size;
            float size2 = (float)size * 0.7f;
            float size3 = (float)size;
            String[] codes = idOrCode.split("\\|");
            int mainlayer, lowlayer1, lowlayer2;
            mainlayer = 0;
            lowlayer1 = 1;
            lowlayer2 = 2;
            Bitmap[] layers = new Bitmap[lowlayer2 + 1];

            // delta1 always equals 0.3 × size. For size 512, delta1 = 153.6, size1 becomes 665.6
            // and delta2 ≈ 182.86. The third code then shifts by −(512/2.3 − 153.6) ≈ −69.0 and
            // the second by 665.6/2.3 ≈ 289.4, both in the 0.7-scaled coordinates, and both move
            // down by ≈ 182.86.
            float delta1 = Math.abs(size2 - size1);
            size1 = size1 + delta1;
            float delta2 = size1 / 3.64f;

            for (int i = 0; i <= lowlayer2; i++) {
                if (i >= codes.length) {
                    layers[i] = renderSticker("6;1;", size);
                } else {
                    layers[i] = renderSticker(codes[i], size);
                }
            }

            // The output takes the main layer's size, so back-layer pixels shifted past its edges
            // are cut off.
            Bitmap mergedImage = Bitmap.createBitmap(layers[mainlayer].getWidth(), layers[mainlayer].getHeight(), Bitmap.Config.ARGB_8888);
            mergedImage.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(mergedImage);
            int state;

            // Each save and restoreToCount pair keeps one layer's scale and translation from
            // reaching the next. Drawing order sets the stacking: the third code at the back, the
            // main code last and on top.
            state = canvas.save();
            canvas.scale(0.7f, 0.7f);
            canvas.translate(-(size3 / 2.3f - delta1), delta2);
            // Only the back layers are blurred, and only before they are drawn.
            NativeBlurFilter.iterativeBoxBlur(layers[lowlayer2], 2, 2);
            canvas.drawBitmap(layers[lowlayer2], identityMatrix, layerPaint);
            canvas.restoreToCount(state);

            state = canvas.save();
            canvas.scale(0.7f, 0.7f);
            canvas.translate(size1 / 2.3f, delta2);
            NativeBlurFilter.iterativeBoxBlur(layers[lowlayer1], 2, 2);
            canvas.drawBitmap(layers[lowlayer1], identityMatrix, layerPaint);
            canvas.restoreToCount(state);

            state = canvas.save();
            canvas.drawBitmap(layers[mainlayer], identityMatrix, opaquePaint);
            canvas.restoreToCount(state);

            return mergedImage;
        } else {
            return renderSticker(idOrCode, size);
        }
    }

    @NonNull
    public Bitmap renderSticker(final String hash, final int size) {
        Size imageSize;
        // The parsed Sticker's skinTone, partIds, identifier, hasEmptyPart and attributes drive
        // the rest of this method.
        Sticker sticker = new Sticker(hash);

        // With a size of 0 or less, the bitmap keeps the base 641 × 842 size computed below.
        if (size <= 0) {
            imageSize = null; // use default svg size
        } else {
            imageSize = new Size(size, size);
        }

        AvatarItem avatar;
        // A skinTone of 0 or less means no avatar. Otherwise the item is taken from memory, then
        // from ObjectStore under "sticker.id" plus the value, and a hit from ObjectStore is kept
        // in stickersById.
        if (sticker.skinTone <= 0) {
            avatar = null;
        } else {
            avatar = stickersById.get(sticker.skinTone);
            if (avatar == null) {
                avatar = ObjectStore.getInstance().readParcelable("sticker.id" + sticker.skinTone, AvatarItem.CREATOR);
                if (avatar != null) {
                    stickersById.put(sticker.skinTone, avatar);
                }
            }
            // When no item is found, a StickerCacheTask is posted and this render goes on without
            // avatar data.
            if (avatar == null) {
                AppUtils.logger.post(new StickerCacheTask(this));
            }
        }

        GroupElement examples = new GroupElement();
        Path mask = null;

        // There is one slot per entry of partIds; a slot whose layer cannot be resolved is left
        // out while the other slots still draw.
        for (int l = 0; l < sticker.partIds.length; l++) {
            // An avatar with removeGlasses set drops the glasses slot entirely.
            if (avatar != null && avatar.removeGlasses && l == Sticker.glassesSlot) {
                continue;
            }

            VectorElement part = null;
            // The labeled block tries its sources in order, and break loader exits with whatever
            // part holds. The order is a named layer when identifier is set, then a per-avatar
            // layer for slots listed in avatar.sections, then the slot's numeric layer id.
            loader: {
                // With an identifier, every slot resolves the same name: first layersByName, then
                // the cached file, then NameFetcher. An empty fetch leaves the slot without a
                // layer.
                if (sticker.identifier != null) {
                    String str;
                    SvgCache cache = SvgCache.getInstance();
                    String name = sticker.identifier;

                    part = SvgCache.layersByName.get(name);
                    if (part != null) {
                        break loader;
                    }
                    part = cache.readFromFile(cache.getFileByName(name));
                    if (part == null) {
                        str = (String) new NameFetcher(name).load();
                        if (TextUtils.isEmpty(str)) {
                            break loader;
                        }
                        // The fetched text is passed to u.O with the target file and then parsed,
                        // and the parsed element is shared through layersByName.
                        u.O(str, cache.getFileByName(name));
                        part = new StickerSvgParser().parse(str);
                    }
                    SvgCache.layersByName.put(name, part);
                    break loader;
                }
                if (avatar != null) {
                    int blocked = 0;
                    String name = null;
                    // A slot index past partNames leaves name null, and equals(null) never
                    // matches, so such a slot is never taken as an avatar section.
                    if (l >= 0 && l < Sticker.partNames.length) {
                        name = Sticker.partNames[l];
                    }
                    for (int b = 0; b < avatar.sections.length; b++) {
                        if (avatar.sections[b].equals(name)) {
                            blocked = 1;
                            break;
                        }
                    }
                    // A listed slot loads a layer named from "w" or "m", skinTone and the slot
                    // name. For example, skinTone 7, slot "hair" and hasEmptyPart false give
                    // "sw7_hair", with "s7_hair" also passed to NameFetcher. If nothing loads, the
                    // block exits with no layer and does not fall back to the numeric id.
                    if (blocked > 0) {
                        SvgCache cache = SvgCache.getInstance();
                        int stickerId = sticker.skinTone;
                        String ext = null;
                        if (l >= 0 && l < Sticker.partNames.length) {
                            ext = Sticker.partNames[l];
                        }
                        boolean female = !sticker.hasEmptyPart;
                        if (stickerId <= 0) {
                            break loader;
                        }
                        String legacyName = "s" + stickerId + "_" + ext;
                        String fileName = "s" + (female ? "w" : "m") + stickerId + "_" + ext;
                        String str;
                        cache.getFileByName(fileName).delete();
                        part = SvgCache.layersByName.get(fileName);
                        if (part != null) {
                            break loader;
                        }
                        part = cache.readFromFile(cache.getFileByName(fileName));
                        if (part == null) {
                            str = (String) new NameFetcher(legacyName, fileName).load();
                            if (TextUtils.isEmpty(str)) {
                                break loader;
                            }
                            u.O(str, cache.getFileByName(fileName));
                            part = new StickerSvgParser().parse(str);
                        }
                        SvgCache.layersByName.put(fileName, part);
                        break loader;
                    }
                }
                SvgCache cache = SvgCache.getInstance();
                String str;
                // Id 0 marks an empty slot. Otherwise the lookup goes to layersById, then the file
                // "l" plus the id, then LayerIdFetcher, and the result is kept in layersById.
                int id = sticker.partIds[l];
                if (id == 0) {
                    break loader;
                }
                part = SvgCache.layersById.get(id);
                if (part == null) {
                    part = cache.readFromFile(cache.getLayerFile(id));
                    if (part == null) {
                        str = (String) new LayerIdFetcher(id).load();
                        if (TextUtils.isEmpty(str)) {
                            break loader;
                        }
                        u.O(str, cache.getLayerFile(id));
                        part = new StickerSvgParser().parse(str);
                    }
                    SvgCache.layersById.put(id, part);
                }
            }
            if (part == null) {
                continue;
            }
            // apply the avatar's transforms to the eyebrow layers, on a copy so that the cached
            // layer is left as loaded
            if (avatar != null && l == Sticker.eyebrowsSlot && part instanceof GroupElement) {
                part = ((GroupElement) part).copy();
            }
            // The left eyebrow transform goes on child 0 of the copied group and the right one on
            // child 1; a missing child is skipped.
            if (avatar != null
                    && avatar.leftEyebrowIds != null
                    && avatar.leftEyebrowIds.length > 0
                    && l == Sticker.eyebrowsSlot
                    && part instanceof GroupElement) {
                VectorElement child = ((GroupElement)part).getChild(0);
                if (child != null) {
                    child.transform = Transform.fromArray(avatar.leftEyebrowIds);
                }
            }
            if (avatar != null
                    && avatar.rightEyebrowIds != null
                    && avatar.rightEyebrowIds.length > 0
                    && l == Sticker.eyebrowsSlot
                    && part instanceof GroupElement) {
                VectorElement child = ((GroupElement)part).getChild(1);
                if (child != null) {
                    child.transform = Transform.fromArray(avatar.rightEyebrowIds);
                }
            }
            // The head outline becomes a clip mask only when the bristle slot holds a positive id.
            // mask is set when the loop reaches the head slot, so the clip applies only if that
            // slot's index is below the bristle slot's.
            if (l == Sticker.headSlot && sticker.partIds[Sticker.bristleSlot] > 0) {
                mask = part.getPath();
            } else if (l == Sticker.bristleSlot && mask != null) {
                // The clip goes on a group around the cached layer, which is left as loaded.
                part = new GroupElement(Collections.singletonList(part));
                part.clipPath = mask;
            }
            examples.children.add(part);
        }
        // The avatar's allIds transform applies to the whole stack of layers at once.
        if (avatar != null && avatar.allIds != null && avatar.allIds.length > 0) {
            examples.transform = Transform.fromArray(avatar.allIds);
        }

        final float density = 1f;
        // Base size with density 1: ceil(640.6) = 641 by ceil(841.9) = 842.
        int w = (int) Math.ceil((float)640.6 * density);
        int h = (int) Math.ceil((float)841.9 * density);
        float max = 1f;
        float middlex = 0;
        float middley = 0;

        // Fits the base size inside the requested square and centres it. For size 512, scalex ≈
        // 0.799 and scaley ≈ 0.608, so max ≈ 0.608. The scaled width truncates to 389, so middlex
        // = 256 − 194.5 = 61.5. That value is then divided by max to ≈ 101, because the translate
        // is applied after the scale and works in unscaled units.
        if (imageSize != null) {
            // scale
            float baseWidth = w;
            float baseHeight = h;
            float scalex = (float)imageSize.getWidth() / w;
            float scaley = (float)imageSize.getHeight() / h;
            max = Math.min(scalex, scaley);

            w = imageSize.getWidth();
            h = imageSize.getHeight();
            middlex = w / 2f - (int) (baseWidth * max) / 2f;
            middley = h / 2f - (int) (baseHeight * max) / 2f;

            middlex = middlex / max;
            middley = middley / max;
        }

        // convert vector to bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);

        canvas.scale(max, max);
        canvas.translate(middlex, middley);

        // add centering translation
        Matrix matrix = new Matrix();
        // On top of the fit, the content is enlarged 1.2 times and shifted 64 units left. preScale
        // makes the scale act before the translation, so the shift is not multiplied by 1.2.
        matrix.setTranslate( 0 + (int)(-64 * density), 0);
        matrix.preScale(1.2f, 1.2f);
        canvas.concat(matrix);

        examples.drawContent(canvas, sticker.attributes);

        return bitmap;
    }

    @NonNull
    public Uri buildContentUri(String sticker, int size) {
        String output;
        if (size >= 0) {
            output = new StringBuilder("content://").append(StickerProvider.getAuthority()).append("/")
                .append(sticker).append("?size=").append(size).toString();
        } else {
            output = new StringBuilder("content://").append(StickerProvider.getAuthority())
                .append("/").append(sticker).toString();
        }
        return Uri.parse(output);
    }

    @NonNull
    public Uri buildHttpUri(String sticker, int size) {
        String output;
        // Same size rule; this path carries the /api/png/ prefix that renderFromUri strips.
        if (size >= 0) {
            output = "http://sticker.example/api/png/" + sticker + "?size=" + size;
        } else {
            output = "http://sticker.example/api/png/" + sticker;
        }
        return Uri.parse(output);
    }

    /**
     * Returns true as soon as any value is found in allIds or is a key of
     * AvatarPartIds.colorIndex; an empty argument list gives false.
     */
    public boolean isKnownId(int... values) {
        boolean m = false;

        for (int i = 0; i < values.length; i++) {
            if (Arrays.binarySearch(allIds, values[i]) >= 0) {
                m = true;
                break;
            }
            if (AvatarPartIds.colorIndex.containsKey(values[i])) {
                m = true;
                break;
            }
        }
        return m;
    }

    @NonNull
    public String buildStickerCode(boolean male) {
        List<Integer> codes = new ArrayList<>();
        // All ids of one randomly chosen hair style array go in first. Then come one misc id, one
        // misc2 id and a mouth id, which is random only when male is true and is otherwise the
        // first mouth id.
        int[] opts = AppUtils.randomItem(male ? AvatarCategories.hairStyleList : AvatarCategories.altHairStyleList);
        for (int i = 0; i < opts.length; i++) {
            codes.add(opts[i]);
        }
        codes.add(AppUtils.randomElement(AvatarPartIds.miscIds));
        codes.add(AppUtils.randomElement(AvatarPartIds.miscIds2));
        codes.add(male ? AppUtils.randomElement(AvatarPartIds.mouthIds) : AvatarPartIds.mouthIds[0]);
        h<String, int[]> unique = male ? AvatarCategories.partIdsByName : AvatarCategories.altPartIdsByName;
        // An index whose h(i) is "hair" is always skipped. "tattoos", "accessories", "glasses" and
        // "beard" are each skipped when their randomBoolean call returns true. Because
        // randomBoolean is evaluated before each name check, every non-hair index makes up to four
        // such calls.
        for (int i = 0; i < unique.d; i++) {
            if (unique.h(i).equals("hair")) continue;
            if (AppUtils.randomBoolean() && unique.h(i).equals("tattoos")) continue;
            if (AppUtils.randomBoolean() && unique.h(i).equals("accessories")) continue;
            if (AppUtils.randomBoolean() && unique.h(i).equals("glasses")) continue;
            if (AppUtils.randomBoolean() && unique.h(i).equals("beard")) continue;
            int value = AppUtils.randomElement(unique.j(i));
            // Ids that isKnownId reports are not added, which keeps ids from allIds and colorIndex
            // out of the part list.
            if (!isKnownId(value)) {
                codes.add(value);
            }
        }
        // The colours start from their defaults, so a picked 0 keeps a default. The result is the
        // ids joined by ';', then '/', then the colour text from toString, for example "3;7/"
        // followed by the colour entries.
        StickerColors handle = new StickerColors("");
        handle.setColor("hair", AppUtils.randomItem(ColorPalettes.hairColors).color);
        handle.setColor("head", AppUtils.randomItem(ColorPalettes.headColors).color);
        handle.setColor("eyes", AppUtils.randomItem(ColorPalettes.eyesColors).color);
        return TextUtils.join(";", codes) + "/" + handle.toString();
    }

}
