package app.ui.cards;

import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

/** A {@link WebView} that is configured using the default configuration. */
public class ConfiguredWebView extends WebView {

  public ConfiguredWebView(Context context) {
    // attrs are null and defStyle is 0, so no XML attributes or style apply.
    super(context.createConfigurationContext(new Configuration()), null /* attrs */, 0 /* defStyle */);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  /**
   * False lets the framework skip an offscreen layer when alpha is applied.
   */
  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }
}
