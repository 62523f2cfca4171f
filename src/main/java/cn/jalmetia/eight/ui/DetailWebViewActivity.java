/*
 * Shows one web page, with its title and url taken from the intent, in a WebView where links stay
 * inside the app.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_11208.R;

/**
 * 详情页中的链接在此打开，extras：title 标题，url 地址
 */
public class DetailWebViewActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_webview);
		setCurrentTitle(getIntent().getStringExtra("title"));
		setLeftBack();
		webView = (WebView) findViewById(R.id.detail_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		setWebSettings(webView);
		// 页面中的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading tells the WebView the url is already handled, so no
				// outside browser is asked to open it.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages visited here; only when there is no history does the
		// activity close as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
