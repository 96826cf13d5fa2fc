/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. PolicyWebViewClient loads
 * each link the page follows inside the same WebView, so navigation stays on this screen instead
 * of opening another app.
 */
package com.ixbevel.facechanger;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends AppCompatActivity {



	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PolicyWebViewClient());
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.loadUrl("http://policy.example/privacy-policy.html");

	}



	private class PolicyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true after loading the URL here tells the WebView the navigation is
			// already handled.
			return true;
		}
	}
}
