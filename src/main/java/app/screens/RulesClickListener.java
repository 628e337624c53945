/*
 * Opens the rules page in a WebViewScreen titled with the localized rules string, then sets the
 * post screen's editor inactive.
 */
package app.screens;

import android.view.View;

import com.tellaria.Application;
import com.tellaria.R;

public final class RulesClickListener implements View.OnClickListener {
    public final FeedPostScreen postScreen;

    public RulesClickListener(FeedPostScreen postScreen) {
        this.postScreen = postScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedPostScreen postScreen = this.postScreen;
        postScreen.pushScreen(WebViewScreen.newInstance("https://app.example/rules", Application.context.getString(R.string.rules)));
        postScreen.editorView.setActive(false);
    }

}
