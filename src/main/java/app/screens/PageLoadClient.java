/*
 * Swaps the loading indicator for the page once a WebView load finishes: the title bar takes the
 * screen's title text, and the progress view fades out while the web view fades in.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.cards.CircularProgressView;

public class PageLoadClient extends WebViewClient {

    public final WebViewScreen screen;
    public final CircularProgressView content;

    public PageLoadClient(WebViewScreen screen, CircularProgressView content) {
        this.screen = screen;
        this.content = content;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        screen.titleBar.setTitle(screen.getTitleText());
        // Both fades last 220 ms; GONE is set only when the fade-out ends, so the progress view
        // keeps its place in the layout until then.
        content.animate().setDuration(220).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                content.setVisibility(View.GONE);
            }
        }).start();
        screen.webView.animate().setDuration(220).alpha(1).start();
    }
}
