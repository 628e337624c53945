/*
 * ImageView subclass that adds nothing beyond a single context constructor.
 */
package app.ui.cards;

import android.content.Context;
import android.widget.ImageView;

public class PlainImageView extends ImageView {

  public PlainImageView(Context context) {
    super(context);
  }
}
