/*
 * Paints the chat wallpaper held by MessageDatabase, or a solid iconTint color when none is set.
 * Each draw reads the shared drawable under the database lock and sizes it to screen width by this
 * drawable's height. It then fills with the color, tiles a bitmap at a density-adjusted scale, or
 * scales a bitmap to cover the area. Drawables of other types are not drawn.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.core.Dimens;
import app.chat.MessageDatabase;
import app.controller.ThemeManager;

public class WallpaperDrawable extends Drawable {
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) { // nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { // nothing
    }

    @Override
    public void draw(Canvas canvas) {
        MessageDatabase.ensureLoaded();
        // get drawable
        Drawable wallpaper;
        synchronized (MessageDatabase.lock) {
            wallpaper = MessageDatabase.placeholderDrawable;
            if (wallpaper == null)
                wallpaper = new ColorDrawable(ThemeManager.getInstance().iconTint);
        }
        // calc bounds
        int width = Dimens.displaySize.x; // screen-width
        int height = getBounds().height(); // visible height
        // draw drawable
        if (wallpaper instanceof ColorDrawable) {
            wallpaper.setBounds(0, 0, width, height);
            wallpaper.draw(canvas);
        } else if (wallpaper instanceof BitmapDrawable) {
            Shader.TileMode tileMode = ((BitmapDrawable) wallpaper).getTileModeX();
            if (tileMode == Shader.TileMode.REPEAT) { // tile
                canvas.save();
                // The canvas is scaled by 2/density and the bounds are enlarged by the inverse, so
                // the tiles render at that scale and still cover the area; e.g. density 3 gives
                // factor 0.667, and width 1080 becomes 1620.
                float factor = 2.0F / Dimens.density;
                canvas.scale(factor, factor);
                int newWidth = (int) Math.ceil(width / factor);
                int newHeight = (int) Math.ceil(height / factor);
                wallpaper.setBounds(0, 0, newWidth, newHeight);
            } else { // fill
                // Cover scaling takes the larger ratio: a 500x1000 bitmap in 1080x1920 gives
                // ratios 2.16 and 1.92, so 2.16 is used and the bounds become 1080x2160, extending
                // past the bottom.
                float factor = Math.max(width / (float) wallpaper.getIntrinsicWidth(), height / (float) wallpaper.getIntrinsicHeight());
                int newWidth = (int) Math.ceil(wallpaper.getIntrinsicWidth() * factor);
                int newHeight = (int) Math.ceil(wallpaper.getIntrinsicHeight() * factor);
                wallpaper.setBounds(0, 0, newWidth, newHeight);
            }
            wallpaper.draw(canvas);
            if (tileMode == Shader.TileMode.REPEAT)
                canvas.restore();
        }
    }
}
