/*
 * Shows a URL in a WebView under a top bar whose back action closes the screen. newInstance puts
 * the URL and title into the arguments bundle and F reads them back, so createContent depends on a
 * non-null "url" argument to build and load the page. Q stops any load still in progress.
 */
package app.screens;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.KeyboardFrameLayout;

import app.core.Dimens;
import app.ui.base.BaseFragment;
import app.ui.cards.ConfiguredWebView;
import app.ui.cards.CircularProgressView;
import app.ui.cards.TopBar;

public class WebViewScreen extends BaseFragment
{
	public TopBar titleBar;
	public ConfiguredWebView webView;
	public String url;
	public String title;
	
	public WebViewScreen()
	{
	}
	
	public static BaseFragment newInstance(String url, String title)
	{
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		WebViewScreen screen = new WebViewScreen();
		screen.url = url;
		screen.title = title;
		// The fields are set here and in the bundle, and F overwrites them from the bundle, so the
		// bundle values are the ones used once F has run.
		screen.setArguments(args);
		return screen;
	}
	
	@Override
	public String getScreenName()
	{
		return "WebViewScreen";
	}
	
	@Override
	public void F(Bundle savedInstanceState)
	{
		super.F(savedInstanceState);
		url = arguments.getString("url");
		// A missing title becomes "", which getTitleText treats as empty.
		title = arguments.getString("title", "");
	}
	
	@Override
	public void Q()
	{
		super.Q();
		if (webView != null)
			webView.stopLoading();
	}
	
	public final String getTitleText()
	{
		// Fallback order: the title passed in, then the page's own title once the WebView reports
		// one, then the loading string.
		if (!TextUtils.isEmpty(title))
			return title;
		else if (webView != null && !TextUtils.isEmpty(webView.getTitle()))
			return webView.getTitle();
		else return Application.context.getString(R.string.loading);
	}
	
	@Override
	public View createContent()
	{
		FrameLayout layout = new KeyboardFrameLayout(context);
		titleBar = new TopBar(context);
		titleBar.setTitle(getTitleText());
		titleBar.listener = new ScreenVisibilityListener(this);
		titleBar.hideActions();
		layout.addView(titleBar, new com.widget.FrameLayout.LayoutParams(-1, -2));
		layout.setBackgroundColor(-1);
		
		CircularProgressView progressView = new CircularProgressView(context);
		progressView.restartAnimation();
		// The spinner is centered beneath the WebView, which is added later and starts fully
		// transparent.
		layout.addView(progressView, new com.widget.FrameLayout.LayoutParams(Dimens.rowHeight, Dimens.rowHeight, Gravity.CENTER));
		
		webView = new ConfiguredWebView(context);
		if (Build.VERSION.SDK_INT >= 29)
			webView.setForceDarkAllowed(false);
		
		// -1 is opaque white, matching the layout background.
		webView.setBackgroundColor(-1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.setAlpha(0.0f);
		
		String modUrl = url.replaceAll("exampleapp://", "https://");
		webView.loadUrl(modUrl);
		webView.setWebViewClient(new PageLoadClient(this, progressView));
		
		// The top margin leaves room for the bar plus the status bar height.
		layout.addView(webView, new com.widget.FrameLayout.LayoutParams(-1, -1, 0, TopBar.BAR_HEIGHT + Dimens.statusBarHeight(), 0, 0));
		
		return layout;
	}
}
