/*
 * Switch whose thumb and track are tinted from one main color; it starts with the theme surface
 * color and no background. Setting touchDisabled makes it ignore touches, and exceptions from the
 * base touch handling are logged and reported as unhandled rather than thrown.
 */
package app.ui.cards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.widget.Switch;

import com.tellaria.Application;

import app.controller.ThemeManager;

public class ColorSwitch extends Switch {

  public boolean touchDisabled = false;

  public ColorSwitch(Context context) {
    super(context);
    this.setBackground(null);
    setColor(ThemeManager.getInstance().surface);
  }

  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (touchDisabled) {
      return false;
    }
    try {
      return super.onTouchEvent(event);
    }
    catch (Throwable e) {
      Application.logError(e);
    }
    return false;
  }

  /**
   * In the checked state the thumb uses mainColor and the track uses mainColor at 0.6 alpha. The
   * empty state set matches every other state and gives grey, so it has to stay last in both
   * lists.
   */
  public void setColor(int mainColor) {
    getThumbDrawable().setTintList(new ColorStateList(new int[][] {
            new int[] { android.R.attr.state_checked },
            new int[] { },
    }, new int[] {
            mainColor,
            ThemeManager.getInstance().grey,
    }));

    getTrackDrawable().setTintList(new ColorStateList(new int[][] {
            new int[] { android.R.attr.state_checked },
            new int[] { },
    }, new int[] {
            ThemeManager.withAlpha(mainColor, 0.6f),
            ThemeManager.getInstance().grey,
    }));
  }
}
