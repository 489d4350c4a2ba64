/*
 * Shows the policy page bundled in the app's assets in a WebView that keeps link navigation inside
 * itself, fits wide pages to the screen and allows pinch zoom. Back closes the screen.
 */
package com.video.popup.exit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.videoplayer.allvidplayer.playerforandroid.R;

public class PolicyWebActivity extends Activity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy_web_activity);

		webView = (WebView) findViewById(R.id.webView);
		// Prevents opening the default web browser when clicking links inside WebView
		webView.setWebViewClient(new WebViewClient());

		// Make the webView fit screen
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// Allow pinch zoom
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		refreshWebView(webView);
	}


	/**
	 * The View argument is not read; each call reloads the same bundled asset, replacing whatever
	 * page is showing.
	 */
	public void refreshWebView(View v) {
		webView.loadUrl("file:///android_asset/Policy/policy.html");
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity directly without consulting the WebView's history.
		finish();
	}
}
