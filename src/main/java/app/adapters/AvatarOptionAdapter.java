/*
 * Builds the option list for one avatar-editor category and turns each entry into a tile: a color
 * swatch, a part preview or a "none" tile. The constructor fixes the list once from the category
 * and the main flag. a() and c() report the list's size and the type at each position, h() creates
 * one view class per type, and g() binds an entry by checking which view class it was given.
 * Selection state is read from the editor screen's sticker on every bind, so the highlight only
 * moves when tiles are bound again after the sticker changes. findPosition uses the same color
 * test to find the selected swatch.
 */
package app.adapters;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tellaria.R;

import app.core.Dimens;
import app.controller.ThemeManager;
import app.header.ColorCircleView;
import app.header.TrackPlayer;
import app.screens.FaceEditorScreen;
import app.sticker.Sticker;
import app.sticker.ColorPalettes;
import app.sticker.StickerRenderer;
import app.ui.cards.ChildView;
import app.ui.cards.RoundRectDrawable;
import app.ui.cards.TappableRecyclerView;
import emoji.avatar.AvatarCategories;
import emoji.avatar.AvatarPartIds;

import java.util.ArrayList;
import java.util.List;

public class AvatarOptionAdapter extends b.l.b.y.e_2 {

    /**
     * The order is fixed at construction: palette colors first, then an optional none entry, then
     * part entries. Positions passed to g(), c() and getItem() index straight into this list.
     */
    public final List<OptionItem> items;
    public final String category;

    public final FaceEditorScreen customizer;

    /**
     * main chooses between the primary and the alternate id tables for the same category. Ids for
     * which StickerRenderer.isKnownId returns true are left out of the list.
     */
    public AvatarOptionAdapter(FaceEditorScreen customizer, boolean main, String category) {
        this.customizer = customizer;
        this.category = category;
        int[] sids = ColorPalettes.fixedIds;
        items = new ArrayList<>();
        // Hair has its own path. Its parts come from a list of id arrays, each array becomes one
        // multi-id PaletteItem, and hair never gets a none entry.
        if (category.equals("hair")) {
            items.addAll(ColorPalettes.hairColors);
            if (main) {
                for (int i = 0; i < AvatarCategories.hairStyleList.size(); i++) {
                    int[] stids = AvatarCategories.hairStyleList.get(i);
                    if (!StickerRenderer.getInstance().isKnownId(stids)) {
                        items.add(new PaletteItem(AvatarCategories.hairStyleList.get(i)));
                    }
                }
            } else {
                for (int i = 0; i < AvatarCategories.altHairStyleList.size(); i++) {
                    int[] stids = AvatarCategories.altHairStyleList.get(i);
                    if (!StickerRenderer.getInstance().isKnownId(stids)) {
                        items.add(new PaletteItem(AvatarCategories.altHairStyleList.get(i)));
                    }
                }
            }
        } else {
            if ("head".equals(category)) {
                items.addAll(ColorPalettes.headColors);
            } else if ("eyes".equals(category)) {
                items.addAll(ColorPalettes.eyesColors);
            }

            // Only these six categories get a none tile, placed after any colors and before the
            // parts.
            if ("tattoos".equals(category) || "beard".equals(category) || "bristle".equals(category) || "accessories".equals(category) || "facelines".equals(category) || "glasses".equals(category)) {
                items.add(new OptionItem(TYPE_NONE, null));
            }

            int[] ids;
            if (main) {
                ids = AvatarCategories.partIdsByName.get(category);
            } else {
                ids = AvatarCategories.altPartIdsByName.get(category);
            }
            // A category missing from the chosen map gives null, which leaves only the colors and
            // the none entry, or an empty list.
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (!StickerRenderer.getInstance().isKnownId(ids[i])) {
                        items.add(new PaletteItem(ids[i]));
                    }
                }
            }
        }
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public int c(int position) {
        return items.get(position).type;
    }

    @Override
    public void g(b.l.b.y.a0 viewHolder, int position) {
        TappableRecyclerView.ItemHolder holder = (TappableRecyclerView.ItemHolder) viewHolder;
        OptionItem item = items.get(position);

        View child = holder.a;
        if (child instanceof TrackPlayer) {
            PaletteItem pi = (PaletteItem) item;
            TrackPlayer cv = (TrackPlayer) child;

            StickerRenderer avr = StickerRenderer.getInstance();
            String category = this.category;
            int[] pids = pi.colors;
            // Builds the preview id list from the entry's own ids. Non-head entries whose first id
            // is nonzero also get the literal ids 5 and 2, and eyes entries then get the first
            // entries of miscIds and miscIds2. Example: a hair entry {12} gives "12,5,2", while a
            // head entry {3} gives just "3".
            ArrayList<Integer> sids = new ArrayList<>();
            for (int i = 0; i < pids.length; i++) {
                sids.add(pids[i]);
            }
            if (!category.equals("head") && pids[0] != 0) {
                sids.add(5);
                sids.add(2);
            }

            if (category.equals("eyes")) {
                sids.add(AvatarPartIds.miscIds[0]);
                sids.add(AvatarPartIds.miscIds2[0]);
            }
            String path = TextUtils.join(",", sids);

            // The tile is tinted with the primary color at 5% alpha when the sticker already
            // contains every id of this entry, and left transparent otherwise. The ripple wraps
            // whichever color was set.
            if (customizer.sticker.containsAll(pi.colors)) {
                cv.backgroundDrawable.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, 0.05F));
            } else {
                cv.backgroundDrawable.setColor(0);
            }
            cv.setBackground(ThemeManager.getInstance().applyRipple(cv.backgroundDrawable, ThemeManager.getInstance().surfaceTint));

            cv.setSticker(path);

        } else if (child instanceof ColorCircleView) {
            ColorSwatch ci = (ColorSwatch) item;
            ColorCircleView civ = (ColorCircleView) child;
            // A swatch counts as selected when the sticker's attribute for this category matches
            // its color. The ring then uses that color at 40% alpha, otherwise it is cleared, and
            // invalidate forces the redraw.
            boolean match = customizer.sticker.matchesAttribute(category, ci.color);
            civ.colorPaint.setColor(ci.color);
            if (match) {
                civ.selectionPaint.setColor(ThemeManager.withAlpha(ci.color, 0.4F));
            } else {
                civ.selectionPaint.setColor(0);
            }
            civ.invalidate();
        } else if (child instanceof ChildView) {
            // Maps the category to its slot index in the sticker's partIds. A category with no
            // case gives -1, which skips the lookup so no array index is read.
            int resId;
            switch (category) {
                case "head":
                    resId = Sticker.headSlot;
                    break;
                case "eyes":
                    resId = Sticker.eyesSlot;
                    break;
                case "nose":
                    resId = Sticker.noseSlot;
                    break;
                case "mouth":
                    resId = Sticker.mouthSlot;
                    break;
                case "accessories":
                    resId = Sticker.accessoriesSlot;
                    break;
                case "hair":
                    resId = Sticker.hairSlot;
                    break;
                case "beard":
                    resId = Sticker.beardSlot;
                    break;
                case "eyebrows":
                    resId = Sticker.eyebrowsSlot;
                    break;
                case "tattoos":
                    resId = Sticker.tattoosSlot;
                    break;
                case "glasses":
                    resId = Sticker.glassesSlot;
                    break;
                case "body":
                    resId = Sticker.bodySlot;
                    break;
                case "facelines":
                    resId = Sticker.facelinesSlot;
                    break;
                default:
                    resId = -1;
            }

            boolean have = false;
            if (resId >= 0) {
                int[] partIds = customizer.sticker.partIds;
                int value = partIds[resId];
                // hair and beard are spread over several slots
                switch (category) {
                    case "hair":
                        // Example: a downhair slot holding 4 with the hair slot at 0 still counts
                        // as hair being present.
                        value = partIds[Sticker.downhairSlot] > 0 || partIds[Sticker.hairSlot] > 0 ? 1 : 0;
                        break;
                    case "beard":
                        value = partIds[Sticker.beardSlot] > 0 || partIds[Sticker.bristleSlot] > 0 || partIds[Sticker.moustacheSlot] > 0 ? 1 : 0;
                        break;
                }
                have = value > 0;
            }
            // When the category has a part set, the tile is left bare. When nothing is set, it
            // gets a tinted rounded rectangle, marking the empty choice as current. A new drawable
            // is created on each bind.
            if (have) {
                holder.a.setBackground(null);
            } else {
                RoundRectDrawable rrd = new RoundRectDrawable(0, Dimens.padding);
                rrd.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().primaryColor, 0.05F));
                holder.a.setBackground(rrd);
            }
        }
    }

    @Override
    public b.l.b.y.a0 h(ViewGroup parent, int viewType) {
        // A viewType that matches no case keeps this plain View.
        View v = new View(parent.getContext());
        switch (viewType) {
            case TYPE_COLOR:
                v = new ColorCircleView(parent.getContext());
                break;

            case TYPE_PART:
                v = new TrackPlayer(parent.getContext());
                break;
            case TYPE_NONE:
                // The none tile shows the "not" string resource, centered on one line in the
                // primary color at 16dip.
                EmptyOptionView tv = new EmptyOptionView(this, parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(ThemeManager.getInstance().primaryColor);
                tv.applySingleLine();
                tv.setText(R.string.not);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                v = tv;
                break;
        }
        v.setLayoutParams(new b.l.b.y.n(-1, -1));
        return new TappableRecyclerView.ItemHolder(v);
    }

    @Override
    public void i(b.l.b.y.a0 viewHolder) {
        TappableRecyclerView.ItemHolder holder = (TappableRecyclerView.ItemHolder) viewHolder;
    }

    public OptionItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Scans in list order and returns the first swatch whose color matches the sticker's attribute
     * for this category. Part and none entries are never matched, and -1 means no swatch matches.
     */
    public int findPosition(Sticker current) {
        for (int i = 0; i < a(); i++) {
            OptionItem item = getItem(i);
            if (item instanceof ColorSwatch) {
                ColorSwatch cs = (ColorSwatch) item;
                if (current.matchesAttribute(category, cs.color)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * These values are what c() returns and what h() switches on. Each one is tied to a single
     * item class by that class's constructor.
     */
    private static final int TYPE_COLOR = 0;
    private static final int TYPE_PART = 1;
    private static final int TYPE_NONE = 2;

    public static class OptionItem {
        public final int type;

        public OptionItem(int type, EmptyOptionView view) {
            this.type = type;
        }
    }

    public static class ColorSwatch extends OptionItem {

        public final int color;

        public ColorSwatch(int color) {
            super(TYPE_COLOR, null);
            this.color = color;
        }
    }

    public static class PaletteItem extends OptionItem {
        public final int[] colors;

        public PaletteItem(int[] colors) {
            super(TYPE_PART, null);
            this.colors = colors;
        }

        /**
         * Wraps the single id in a one-element array, so binding and containsAll treat single-id
         * and multi-id entries alike.
         */
        public PaletteItem(int colors) {
            super(TYPE_PART, null);
            this.colors = new int[]{colors};
        }
    }
}
