/*
 * Draws one tinted icon inside an OutlineView, optionally over a blurred drop shadow built from
 * the icon's own alpha. setIcon, setShadow, setGravity, setSize and onMeasure each store their
 * input and call updateIcon. updateIcon places the icon bounds and rebuilds the shadow bitmap and
 * paint, and onDraw then paints the shadow and the icon from that state. Nothing is placed until
 * iconSize is positive; if no size was set, onMeasure supplies the smaller measured side.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;

import app.controller.ThemeManager;
import app.core.AnimationUtils;
import app.core.Dimens;

public class IconBadgeView extends OutlineView implements AnimationUtils.Scalable {

  public static final int ICON_SIZE = Dimens.ICON_SIZE;

  public Drawable icon = null;
  public int iconId;
  public Paint shadowPaint = null;
  public Bitmap shadowBitmap = null;
  public int iconSize = 0;
  public int gravity = Gravity.CENTER;

  public float shadowRadius = 0, shadowDx = 0, shadowDy = 0;
  public int shadowColor = 0;
  public int tintColor = 0;

  public IconBadgeView(Context context) {
    super(context);
  }

  public void setIcon(int id, int color) {
    iconId = id;
    icon = ThemeManager.getInstance().tintedIcon(iconId);
    tintColor = color;
    updateIcon();
  }

  public void setShadow(float radius, float dx, float dy, int color) {
    // The radius is clamped to at least 0.1, which keeps BlurMaskFilter's radius positive. It also
    // means that a shadow given only a color still passes the check in updateIcon.
    shadowRadius = Math.max(0.1f, radius);
    shadowDx = dx;
    shadowDy = dy;
    shadowColor = color;
    updateIcon();
  }

  public final void updateIcon() {
    if (icon == null || iconSize <= 0)
      return;
    icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    // Vertical centering applies to every gravity. For example, a height of 40 and an iconSize of
    // 24 give ceil(20 - 12) = 8. Gravity values other than the three cases below leave the
    // previous bounds in place.
    int top = (int) Math.ceil(getMeasuredHeight() / 2f - iconSize / 2f);
    switch (gravity) {
      case Gravity.CENTER:
        int left = (int) Math.ceil(getMeasuredWidth() / 2f - iconSize / 2f);
        icon.setBounds(left, top, left + iconSize, top + iconSize);
        break;
      case Gravity.END:
        icon.setBounds(getMeasuredWidth() - iconSize, top, getMeasuredWidth(), top + iconSize);
        break;
      case Gravity.START:
        icon.setBounds(0, top, iconSize, top + iconSize);
        break;
    }
    // A shadow is built only when the color is non-zero and there is a radius or an offset;
    // otherwise the shadow paint is dropped.
    if (shadowColor != 0 && (shadowRadius != 0 || shadowDx != 0 || shadowDy != 0)) {
      if (shadowBitmap != null) {
        shadowBitmap.recycle();
        shadowBitmap = null;
      }
      // The icon is drawn off-screen and only its alpha is kept as the blurred shadow mask
      shadowBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
      shadowBitmap.eraseColor(Color.TRANSPARENT);
      final Canvas canvas = new Canvas(shadowBitmap);
      // Shifting by the bounds' top-left corner draws the icon at the bitmap origin, so it fits
      // the iconSize square.
      canvas.translate(-icon.getBounds().left, -icon.getBounds().top);
      icon.draw(canvas);
      // On API 26 and later the drawing is copied into a hardware bitmap and the software original
      // is recycled before the alpha is extracted.
      if (Build.VERSION.SDK_INT >= 26) {
        final Bitmap hwBitmap = shadowBitmap.copy(Bitmap.Config.HARDWARE, false);
        shadowBitmap.recycle();
        shadowBitmap = hwBitmap;
      }
      shadowBitmap = shadowBitmap.extractAlpha();
      if (shadowPaint == null) {
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setDither(true);
        shadowPaint.setFilterBitmap(true);
        // Clearing willNotDraw lets onDraw run. The software layer is needed because
        // BlurMaskFilter is not applied under hardware acceleration.
        this.setWillNotDraw(false);
        this.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
      }
      shadowPaint.setColor(shadowColor);
      shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
    }
    else {
      shadowPaint = null;
    }
    invalidate();
  }

  public int getIconId() {
    return iconId;
  }

  @Override
  public float getScale() {
    return super.getScaleX();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (icon == null)
      return;
    if (shadowBitmap != null) {
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      // The shadow is offset from the icon's position by dx/dy, and the icon is drawn over it.
      canvas.drawBitmap(shadowBitmap, icon.getBounds().left + shadowDx,
                        icon.getBounds().top + shadowDy, shadowPaint);
    }
    icon.draw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The measured size grows by the shadow offset so the shifted shadow fits. For example, 40x40
    // with dx 1.5 and dy 3 becomes ceil(41.5) by ceil(43), which is 42x43.
    if (shadowRadius > 0 || shadowDx != 0 || shadowDy != 0) {
      setMeasuredDimension((int) Math.ceil(getMeasuredWidth() + shadowDx),
                           (int) Math.ceil(getMeasuredHeight() + shadowDy));
    }
    // iconSize is filled only while it is zero, so a size given through setSize keeps priority
    // over the measured one.
    if (iconSize == 0) {
      iconSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
    }
    updateIcon();
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
    updateIcon();
  }

  @Override
  public void setScale(float scale) {
    super.setScaleX(scale);
    super.setScaleY(scale);
  }

  public void setSize(int size) {
    iconSize = size;
    updateIcon();
  }
}
