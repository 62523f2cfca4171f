/*
 * Shows one product's details: the product id from the launching Intent is sent through HttpTask,
 * and TaskHandler parses the XML reply into a Product. The handler fills the title, date, prices
 * and image, then renders the HTML body in the WebView. The shared isback flag decides whether the
 * WebViewClient callbacks swap the progress bar and the scroll container. Offline, setDatas shows
 * an error layout whose refresh button retries the request or, after five seconds, shows the error
 * again through handler. initeView must run before setDatas, because the offline branch uses vis
 * and proBar.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Product;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.widget.ComposerLayout;
import cn.jalmetia.eight.widget.NoScrollWebview;
import cn.jalmetia.eightgrid_11208.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ProductDetailActivity extends BaseActivity {

	private NoScrollWebview content;
	/**
	 * Each successful response appends its content here, and the whole buffer is what gets loaded
	 * into the WebView.
	 */
	private StringBuffer buffer = new StringBuffer();
	Product product;
	// 详情的相关信息(title,图片,促销价，出售价，发布时间，内容等)
	private TextView product_title, product_time, price, member_price;
	private String id;
	private static final long serialVersionUID = 1L;
	private ImageView product_image;
	private ScrollView vis;
	private String strUrl;
	public String path;
	/**
	 * Set to true by a back navigation, so the page start and finish callbacks leave visibility
	 * and scroll position alone; reset to false by link clicks and by new content loads.
	 */
	private boolean isback = false;
	private ProgressBar proBar;
	private Button refreshBtn;
	private RelativeLayout netErrorLayout;
	private DisplayImageOptions options;

	private ImageLoader loader;

	/**
	 * The back key pops WebView history while any exists; only when there is none does the
	 * activity handle it.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && content.canGoBack()) {
			isback = true;
			content.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		initeView();
		setCurrentTitle("商品详情");
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		setDatas(id);
		// 添加菜单功能
		setComposer();
		// These are assigned after setDatas, but TaskHandler was created on the main thread and
		// only runs its message after onCreate returns, so loader and options are ready by then.
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.gallery_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.gallery_default) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	/**
	 * 菜单
	 */
	private void setComposer() {
		ComposerLayout clayout = (ComposerLayout) findViewById(R.id.composer_layout);
		// Composer ids 100 to 104 map to toFlag 4 down to 0, so id 101 sends toFlag 3. Any other
		// id starts TabHomeActivity without a toFlag. Every click also finishes this screen.
		View.OnClickListener clickit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductDetailActivity.this, TabHomeActivity.class);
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
				startActivity(intent);
				finish();
			}
		};
		clayout.setOnComposerClickListener(clickit);
	}

	private void initeView() {
		product_image = (ImageView) findViewById(R.id.product_imgid);
		product_title = (TextView) findViewById(R.id.product_titleid);
		product_time = (TextView) findViewById(R.id.product_timeid);
		price = (TextView) findViewById(R.id.price);
		member_price = (TextView) findViewById(R.id.member_price);
		// 向左的返回键的监听事件
		setLeftBack();
		// 得到webview
		content = (NoScrollWebview) findViewById(R.id.content);
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Every request from this WebView carries this fixed mobile user agent string.
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// 滚动哦条样式
		content.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		// Color 0 is fully transparent, so the layout background shows through the page.
		content.setBackgroundColor(0);

		content.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!isback) {
					vis.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
				}
			};

			public void onPageFinished(WebView view, String url) {
				if (!isback) {
					vis.setVisibility(View.VISIBLE);
					proBar.setVisibility(View.GONE);
					// After a forward load, the WebView is reset to fill its parent and the scroll
					// container returns to the top.
					LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					content.setLayoutParams(mLayoutParams);
					vis.scrollTo(0, 0);
				}
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isback = false;
				System.out.println(url);

				if (url.startsWith("tel:") || url.startsWith("mailto:")) {
					// tel: 和 mailto: 链接不在WebView中加载
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});

		content.setDownloadListener(new DownloadListener() {
			// Downloads are not handled in the app: the URL goes to an ACTION_VIEW intent for
			// whatever activity can open it.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		vis = (ScrollView) findViewById(R.id.vis);
		vis.setVisibility(View.INVISIBLE);// 隐藏view
		proBar = (ProgressBar) findViewById(R.id.progbar);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		content.clearView();
		content.clearHistory();
		content.clearDisappearingChildren();
		content.clearCache(true);
		content = null;
		System.gc();
		finish();
	}

	/**
	 * 初始化数据
	 */
	private void setDatas(String id) {
		// The query always asks with dataType=2 for the given id. If id is null, the text "null"
		// is appended.
		String param = "dataType=2&id=" + id;
		strUrl = buildUrl(Constants.URL.CONTENT_INFO_URL, param);

		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			new HttpTask(strUrl, null, new TaskHandler()).start();
		} else {
			vis.setVisibility(View.GONE);
			proBar.setVisibility(View.GONE);
			netErrorLayout = (RelativeLayout) findViewById(R.id.net_error);
			netErrorLayout.setVisibility(View.VISIBLE);
			// 重新刷新
			refreshBtn = (Button) findViewById(R.id.refresh);
			refreshBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					netErrorLayout.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
					// The network is checked again on click. If it is still down, a background
					// thread waits five seconds and sends what=1 to handler, which hides the
					// spinner and shows the error layout again.
					if (!JalmetiaUtils.getInstance(ProductDetailActivity.this).checkIsNetAvailable()) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 5秒之后没有连接到网络提示错误
								SystemClock.sleep(5000);
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}).start();
					} else {
						new HttpTask(strUrl, null, new TaskHandler()).start();
					}
				}
			});
		}

	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is expected to be the response body as a String, and null means the request
			// produced no body.
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {

				proBar.setVisibility(View.GONE);
				if (resource == null) {
					showToast("网络状态不佳，请重试");
				} else {

					Response response = serializer.read(Response.class, resource);
					product = response.getProduct();
					// A null product here throws, and the catch below shows the same retry toast
					// as a network failure.
					if (product.getTitle() != null) {
						product_title.setText(product.getTitle());
					}
					if (product.getReleaseDate() != null) {
						// Only the first 10 characters of the release date are shown. A value
						// shorter than that throws, and the catch handles it.
						product_time.setText(product.getReleaseDate().subSequence(0, 10));
					}
					// 会员价
					if (product.getMemberPrice() != null) {
						member_price.setText("￥" + product.getMemberPrice());
					}
					// 出售价
					price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
					if (product.getPrice() != null) {
						// A price equal to the exact string 999999.90 is shown as 面议 instead of a
						// ¥ amount, so "12.50" shows "￥12.50".
						if ("999999.90".equals(product.getPrice())) {
							price.setText("面议");
						} else {
							price.setText("￥" + product.getPrice());
						}

					}

					if (product.getPictureUrl() != null) {
						// The image URL is a fixed host plus the picture URL with its first 8
						// characters removed. A missing picture hides the image view.
						loader.displayImage("http://imgs.shop.example" + product.getPictureUrl().substring(8), product_image, options);
					} else {
						product_image.setVisibility(View.GONE);
					}
					buffer.append(product.getContent());

					if (Build.VERSION.SDK_INT >= 10) {
						path = "file://" + writeToSDcardFile(buffer.toString());
					} else {
						path = writeToSDcardFile(buffer.toString());
					}
					isback = false;
					content.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("网络状态不佳，请重试");
			} finally {
				// 设置收藏标题
				if (product != null) {
					// This runs even after a parse error, as long as a product was set, and wires
					// the right button to add this title and id as collection type "2".
					setOnRightBtnClickListener(getString(R.string.tab_menu_collection), "http://api.shop.example/service/collects/addcollect.xml?", "2", product.getTitle(), product.getId());
				}
			}

		}
	}

	/**
	 * This handler receives only the delayed what=1 message from the refresh thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			proBar.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		};
	};

	// 把客户端的内容保存到本地
	public String writeToSDcardFile(String szOutText) {
		// The file is written only while external storage reports MEDIA_MOUNTED, but it goes under
		// the app's own files directory as history/history.html. Each call overwrites it. The
		// return value is that path, or null when storage is not mounted or writing fails.
		OutputStream outputStream = null;
		String sdPATH = null;
		try {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// getBytes uses the platform default charset.
				byte[] buf = szOutText.getBytes();
				String path = getFilesDir().getPath() + File.separator + "history";
				JalmetiaUtils.getInstance().makeDirs(path);
				File file = new File(path + File.separator + "history.html");
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				outputStream.write(buf, 0, buf.length);
				outputStream.flush();
				sdPATH = file.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("download fail try again>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sdPATH; // 返回文件路径
	}

}
