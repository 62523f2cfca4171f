/*
 * Shows a web page or a search-result page inside a WebView with back, forward, reload and close
 * controls. The launching intent picks what to load: a direct URL, or a search address built from
 * a search type and keyword. The view stays hidden behind a progress bar until the first page
 * finishes loading. Link clicks, new-window requests and downloads are all kept inside this
 * activity rather than passed to other apps.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.DownloadItem;
import cn.jalmetia.eightgrid_11208.R;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar proBar;

	private ImageView previousBtn;
	private ImageView nextBtn;
	private ImageView refrushBtn;
	private ImageView returnBtn;

	/**
	 * Both default to "url"; query keeps that value when the intent matches neither access type or
	 * names an unknown search type, and loadUrl then receives it unchanged.
	 */
	private String searchType = "url";
	private String query= "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview);
		this.initView();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化数据.
	 */
	private void initView() {
		proBar = (ProgressBar) this.findViewById(R.id.w_loading_bar);
		webView = (WebView) this.findViewById(R.id.webView1);
		// Hidden at start so only the progress bar shows; onPageFinished makes it visible.
		webView.setVisibility(View.INVISIBLE);
		setCurrentTitle("移联服务");
		previousBtn = (ImageView) this.findViewById(R.id.browse_back_btn);
		nextBtn = (ImageView) this.findViewById(R.id.browse_forward_btn);
		refrushBtn = (ImageView) this.findViewById(R.id.browse_refrush_btn);
		returnBtn = (ImageView) this.findViewById(R.id.browse_return_btn);
		
		previousBtn.setOnClickListener(new MyOnClickListener());
		nextBtn.setOnClickListener(new MyOnClickListener());
		refrushBtn.setOnClickListener(new MyOnClickListener());
		returnBtn.setOnClickListener(new MyOnClickListener());
		WebSettings ws = webView.getSettings();
		ws.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		// JavaScript, DOM storage, app cache, databases and script-opened windows are enabled so
		// that pages relying on them work in this view.
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setWebChromeClient(new MyWebChromeClient());
		// 这个类就是针对浏览器页面的一个配置， 帮助webview 处理各种通知，请求事件的
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				Log.i("tag", "跳转到另一个页面里了-----------》");
				// 加载需要显示的网页
				view.loadUrl(url);
				// 表示把url 交给webview 去专门加载，禁止系统接管，系统不会再调用另外的程序来打开这个url
				// 当需要从一个网页跳到另一个网页时，目标网页如果仍然希望在当前webview中显示，而不是打开系统其它浏览器显示
				// 这里的关键代码是，shouldOverrideUrlLoading方法返回true，并且配合loadUrl方法从一个页面跳到另一个页面
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each finished page hides the bar and reveals the view; onPageStarted shows the
				// bar again on later navigations, while the view stays visible.
				proBar.setVisibility(View.GONE);// 隐藏progress
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				proBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error cancels that load, so such a page does not appear.
				handler.cancel();
			}
		});
		
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				doDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
		doSearchQuery(); // 根据传过来的值,判断进行跳转的网页
	}

	/**
	 * 处理传参数的值,根据值跳转面.
	 */
	private void doSearchQuery() {
		final Intent queryIntent = getIntent();
		// A missing extra defaults to direct URL access, which reads the "webUrl" extra.
		int access_type = queryIntent.getIntExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
		// access_type 为 1 时，按搜索引擎拼接搜索地址
		if (access_type == Constants.KEYWORD_ACCESS) {
			// Each known search type adds its own name and the "searchkey" extra to the same base
			// address; the comparisons are written against the literals, so a null searchType
			// matches none of them.
			searchType = queryIntent.getStringExtra("searchType");
			if ("baidu".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=baidu&k="
						+ queryIntent.getStringExtra("searchkey");

			} else if ("google".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=google&k="
						+ queryIntent.getStringExtra("searchkey");
			} else if ("sogou".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=sogou&k="
						+ queryIntent.getStringExtra("searchkey");
			} else if ("soso".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=soso&k="
						+ queryIntent.getStringExtra("searchkey");
			} else if ("yicha".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=yicha&k="
						+ queryIntent.getStringExtra("searchkey");
			} else if ("youdao".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=youdao&k="
						+ queryIntent.getStringExtra("searchkey");
			} else if ("bing".equals(searchType)) {
				query = "http://union.portal.example/ais.action?from=bing&k="
						+ queryIntent.getStringExtra("searchkey");
			}
		} else if (access_type == Constants.URL_ACCESS) {
			query = queryIntent.getStringExtra("webUrl");
		}
		webView.loadUrl(query);

	}

	final class MyWebChromeClient extends WebChromeClient {
		// 当WebView调用window.alert时，将在此方法中拦截，可以在此进行 自定义AlertDialog提示用户;
		// 如果返回true,WebView将不做处理，如果需要弹出AlertDialog需要自己写代码实现。 如果返回false则使用默认的AlertDialog；
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirms the alert at once and returns true, so no dialog is shown and the page's
			// script simply continues.
			result.confirm();
			return true;
		}

		// 打开新窗口时调用,新窗口的内容在当前 webview 中加载
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {

			// The new window is served by this same WebView, so pages that open a window replace
			// the current page instead of creating a second view.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(webView);
			resultMsg.sendToTarget();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// Confirm, prompt and before-unload fall back to the default WebChromeClient handling.
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {

			return super.onJsPrompt(view, url, message, defaultValue,result);
		}
		
		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		
	}

	class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.browse_back_btn:
				webView.goBack();
				break;

			case R.id.browse_forward_btn:
				webView.goForward();
				break;

			case R.id.browse_refrush_btn:
				webView.reload();
				break;
				
			case R.id.browse_return_btn:
				finish();
				break;
			}
		}
	}

	/**
	 * 重写系统的返回事件,进行网页的回退.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key first walks back through the page history; only when there is none does the
		// default handling run, which ends the activity.
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void doDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		String downloadUrl = url;
		// Cuts the query string but keeps the "?" itself: "a/b.apk?x=1" gives "a/b.apk?". A URL
		// whose only "?" is at index 0, or that has none, is passed on unchanged.
		final int startIndex = downloadUrl.lastIndexOf("?");
		if (startIndex > 0)
			downloadUrl = downloadUrl.substring(0, startIndex + 1);
		// The download runs through DownloadItem with the trimmed URL; the user agent, content
		// disposition, MIME type and length reported by the WebView are not used.
		DownloadItem currentDownload = new DownloadItem(this, downloadUrl);
		currentDownload.startDownload();
		Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT ).show();
	}
}
