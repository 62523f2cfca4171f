/*
 * Shows one company's details fetched by id from the content service. onCreate fetches the data
 * and sets up the views. TaskHandler parses the XML reply with Simple XML into a Response and
 * fills the text fields, the image and the WebView body. Links clicked inside the body open in
 * DetailWebViewActivity instead of in this WebView. The isback flag stops progress bar changes
 * while the back key steps through WebView history.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Establishment;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.widget.ComposerLayout;
import cn.jalmetia.eightgrid_11208.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 企业详情界面
 * 
 */
public class DetailEstabActivity extends BaseActivity {

	private ImageView img;
	/** 标题 */
	private TextView title;
	/** 地址 */
	private TextView address;
	/** 行业 */
	private TextView industry;
	/** 联系方式 */
	private TextView contact;
	/** 内容 */
	private WebView content;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/** 进度条 */
	private ProgressBar proBar;
	/** 跳转至此的内容的ID */
	private String id;
	/**
	 * 判断webview是否在返回中，如果在返回中，则不加载progressbar
	 */
	private boolean isback = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		initView();
		setComposer();
		setCurrentTitle("企业详情");

		id = this.getIntent().getStringExtra("id");
		// Messages sent to TaskHandler are handled on the main thread only after onCreate returns,
		// so loader and options below are set before handleMessage can use them.
		getDatas();

		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.gallery_default)
				.showImageForEmptyUri(R.drawable.gallery_default).cacheInMemory().cacheOnDisc().build();
	}

	private void setComposer() {
		ComposerLayout clayout = (ComposerLayout) findViewById(R.id.composer_layout);
		View.OnClickListener clickit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DetailEstabActivity.this, TabHomeActivity.class);
				// Menu ids 100 to 104 map in reverse to toFlag 4 to 0, e.g. id 102 gives 2; any
				// other id starts TabHomeActivity with no flag.
				switch (v.getId()) {
				case 100:
					intent.putExtra("toFlag", 4);
					break;
				case 101:
					intent.putExtra("toFlag", 3);
					break;
				case 102:
					intent.putExtra("toFlag", 2);
					break;
				case 103:
					intent.putExtra("toFlag", 1);
					break;
				case 104:
					intent.putExtra("toFlag", 0);
					break;
				}
				DetailEstabActivity.this.startActivity(intent);
				DetailEstabActivity.this.finish();
			}
		};
		clayout.setOnComposerClickListener(clickit);
	}

	private void getDatas() {
		// Builds the query "dataType=5&id=<id>" for the content info URL.
		StringBuffer buffer = new StringBuffer().append("dataType=5&id=");
		String strUrl = buildUrl(Constants.URL.CONTENT_INFO_URL, buffer.append(id).toString());
		// 判断网络是否可用
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			proBar.setVisibility(View.VISIBLE);
			new HttpTask(strUrl, null, new TaskHandler()).start();
		}

	}

	private void initView() {

		title = (TextView) findViewById(R.id.company_detail_title);
		address = (TextView) findViewById(R.id.company_detail_address);
		industry = (TextView) findViewById(R.id.company_detail_industry);
		contact = (TextView) findViewById(R.id.company_detail_contact);

		img = (ImageView) findViewById(R.id.company_detail_img);
		content = (WebView) findViewById(R.id.company_detail_webview);
		proBar = (ProgressBar) findViewById(R.id.progbar);

		initWebView();
		setLeftBack();

	}

	/**
	 * 初始化webview
	 */
	private void initWebView() {
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Sends a fixed mobile user agent so the server returns its mobile markup.
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		// 设置字体大小
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!isback) {
					proBar.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isback) {
					proBar.setVisibility(View.GONE);
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isback = false;
				System.out.println(url);
				// tel: and mailto: links are swallowed with no action; every other link opens in
				// DetailWebViewActivity.
				if (url.startsWith("tel:") || url.startsWith("mailto:")) {
				} else {
					Intent intent = new Intent(DetailEstabActivity.this, DetailWebViewActivity.class);
					intent.putExtra("title", "供求详情");
					intent.putExtra("url", url);
					startActivity(intent);
				}
				// Always returning true keeps this WebView from navigating itself, so its history
				// only holds the first loaded page.
				return true;
			}

		});
		content.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whatever app handles ACTION_VIEW for that URL.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	class TaskHandler extends Handler {
		/**
		 * Kept across messages, so the finally block can still add the collect button when a later
		 * step throws.
		 */
		private Establishment estab;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				// A null result means the request failed; the progress bar is hidden and a retry
				// toast shown.
				if (resource == null) {
					proBar.setVisibility(View.GONE);
					showToast("网络状态不佳，请重试");
				} else {
					Response response = serializer.read(Response.class, resource);
					proBar.setVisibility(View.GONE);

					estab = response.getEstablishment();
					String reContent = estab.getContent();
					String imgUrl = estab.getPictureURL();
					String reTitle = estab.getTitle();

					title.setText(reTitle);
					address.setText(estab.getEnterpriseAddress());
					contact.setText(estab.getContact());
					industry.setText(estab.getIndustry());

					if (imgUrl != null) {
						img.setVisibility(View.VISIBLE);
						// The first eight characters are replaced with a fixed host, e.g.
						// "abcdefgh/p/1.jpg" becomes host + "/p/1.jpg". A path shorter than eight
						// characters throws here and ends in the catch below.
						imgUrl = "http://imgs.app.example" + imgUrl.substring(8);
						loader.displayImage(imgUrl, img, options);
					} else {
						img.setVisibility(View.GONE);
					}
					// A null base URL is passed, so relative links in the HTML have no base to
					// resolve against.
					content.loadDataWithBaseURL(null, reContent, "text/html", "utf-8", null);
				}

			} catch (Exception e) {
				e.printStackTrace();
				proBar.setVisibility(View.GONE);
				showToast("网络状态不佳，请重试");
			}finally{
				// Adds the collection button with type "5" and the company's title and id whenever
				// a company was parsed, even if filling the views failed.
				if (estab != null) {
					setOnRightBtnClickListener(
							getString(R.string.tab_menu_collection), "http://api.app.example/service/collects/addcollect.xml?", "5", estab.getTitle(), estab.getId());
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consume;

		// Back steps through WebView history first and sets isback so page events leave the
		// progress bar alone; isback stays set until the next link click.
		if (keyCode == KeyEvent.KEYCODE_BACK && content.canGoBack()) {
			isback = true;
			content.goBack();
			consume = true;
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear the webview
		content.clearView();
		content.clearHistory();
		content.clearDisappearingChildren();
		content.clearCache(true);
		content = null;
		System.gc();
		this.finish();
	}

}
