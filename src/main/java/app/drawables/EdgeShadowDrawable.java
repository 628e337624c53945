package app.drawables;

import android.graphics.drawable.GradientDrawable;

/**
 * The shadow strip drawn just left of a page being swiped back: clear at its left edge,
 * darkening toward the page's edge on the right.
 */
public class EdgeShadowDrawable extends GradientDrawable {
    public EdgeShadowDrawable() {
        super(Orientation.LEFT_RIGHT, new int[]{0x00000000, 0x14000000, 0x40000000});
    }
}
