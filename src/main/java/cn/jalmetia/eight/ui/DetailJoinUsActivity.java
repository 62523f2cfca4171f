/*
 * Shows one job posting's details, fetched by id from the content-info service with dataType 3.
 * onCreate binds the views and prepares the WebView before reading the "id" extra and calling
 * getDatas, which starts an HttpTask and hands its reply to TaskHandler on the main thread. The
 * handler turns the XML into a Response with Simple's Persister, copies the JoinUs fields into
 * eight text views, renders the HTML description in the WebView and registers the collection
 * button. The isback flag, set by onKeyDown and read by the WebViewClient, keeps the progress bar
 * still while stepping back through WebView history.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalmetia.eight.bean.JoinUs;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.widget.ComposerLayout;
import cn.jalmetia.eightgrid_11208.R;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 招聘详情页
 *
 */
public class DetailJoinUsActivity extends BaseActivity {
	
	/**
	 * Comes from the "id" extra and is appended raw to the query; when absent, the query ends
	 * "id=null".
	 */
	private String id;
	private TextView title, contact, educationBack, jobTypeName, welfare, workAddress, workExp;
	private TextView workNature;
	private WebView content;
	private ProgressBar proBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinus_detail);
		// Runs before getDatas so that proBar and the text views exist when the request and the
		// handler use them.
		initView();
		setComposer();
		setCurrentTitle("招聘详情");
		id = getIntent().getStringExtra("id");
		getDatas();
	}

	/**
	 * Composer child ids 100 to 104 become toFlag 4 down to 0, so 101 sends 3 and 103 sends 1; an
	 * unknown id sends no toFlag. This page always finishes after starting TabHomeActivity.
	 */
	private void setComposer() {
		ComposerLayout clayout = (ComposerLayout) findViewById(R.id.composer_layout);
		View.OnClickListener clickit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DetailJoinUsActivity.this, TabHomeActivity.class);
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
				default:
					break;
				}
				startActivity(intent);
				finish();
			}
		};
		clayout.setOnComposerClickListener(clickit);
	}

	private void getDatas() {
		StringBuffer sbuf = new StringBuffer();
		// With id "12" this builds "dataType=3&id=12" for buildUrl to combine with
		// CONTENT_INFO_URL.
		sbuf.append("dataType=3").append("&");
		sbuf.append("id=");
		String strUrl = buildUrl(Constants.URL.CONTENT_INFO_URL, sbuf.append(id).toString());

		// Offline, nothing is requested and no toast appears; the views keep their layout
		// defaults.
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			proBar.setVisibility(View.VISIBLE);
			
			// Building the handler here binds it to the main looper, so view updates in
			// handleMessage are on the UI thread.
			HttpTask mhttp = new HttpTask(strUrl, null, new TaskHandler());
			mhttp.start();
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.joinus_detail_title);
		contact = (TextView) findViewById(R.id.joinus_detail_contact);
		educationBack = (TextView) findViewById(R.id.joinus_detail_educationBack);
		jobTypeName = (TextView) findViewById(R.id.joinus_detail_jobTypeName);
		welfare = (TextView) findViewById(R.id.joinus_detail_welfare);
		workAddress = (TextView) findViewById(R.id.joinus_detail_workAddress);
		workExp = (TextView) findViewById(R.id.joinus_detail_workExp);
		workNature = (TextView) findViewById(R.id.joinus_detail_workNature);
		
		content = (WebView) findViewById(R.id.joinus_detail_webview);
		proBar = (ProgressBar) findViewById(R.id.progbar);
		initWebView();
		setLeftBack();
	}
	

	/**
	 * 初始化WEBVIEW
	 */
	private void initWebView() {
		// 启用支持javascript
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U;"
				+ "Android 2.3.5;" + "zh-cn;" + "P331Build/GRJ22) AppleWebKit/533.1"
				+ " (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		content.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Skipped while isback is true, which stays set until a link is tapped.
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
				// A tapped link ends the back-navigation state so the progress bar works for new
				// loads.
				isback = false;
				System.out.println(url);
				if (url.startsWith("tel:") || url.startsWith("mailto:")) {
					// tel: and mailto: links are swallowed
				} else {
					Intent intent = new Intent(DetailJoinUsActivity.this, DetailWebViewActivity.class);
					intent.putExtra("title", "供求详情");
					intent.putExtra("url", url);
					startActivity(intent);
				}
				// Every URL is consumed: tel: and mailto: do nothing, and the rest open in
				// DetailWebViewActivity with the URL as an extra.
				return true;
			}
		});
		
		// A download is passed to an external ACTION_VIEW handler instead of being fetched here.
		content.setDownloadListener(new DownloadListener() {   
            public void onDownloadStart(String url, String userAgent,   
                                String contentDisposition, String mimetype,   
                                long contentLength) {   
                Uri uri = Uri.parse(url);   
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
                startActivity(intent);   
	         }   
	     }); 
	}
	
	/**
	 * 对返回键进行监听
	 */
	private boolean isback = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back steps within it and consumes the key; otherwise the
		// activity's default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && content.canGoBack()) {
			isback = true;
			content.goBack(); 
			return true;
			} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		content.clearView();  
		content.clearHistory();  
		content.clearDisappearingChildren();  
		content.clearCache(true);  
		// The field is null after this, so any later use of content must not occur.
		content=null;  
		System.gc();   
		finish();
	}

	class TaskHandler extends Handler {
		
		/**
		 * Stored on the handler so the finally block can use it whatever path handleMessage took.
		 */
		private JoinUs joinUs;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			Response	response;
			try {
				// A null body is reported as a network problem; finally runs but joinUs is still
				// null on a first reply.
				if (resource == null) {
					proBar.setVisibility(View.GONE);
					showToast("网络状态不佳，请重试");
					return;
				}
				// Parsing errors and a missing joinus element both raise exceptions that the catch
				// turns into the same toast.
				response = serializer.read(Response.class, resource);
				proBar.setVisibility(View.GONE);
				joinUs = response.getJoinus();
				
				String contactstr = joinUs.getContact();
				String contentstr = joinUs.getContent();
				String educationBackstr = joinUs.getEducationBack();
				String jobTypeNamestr = joinUs.getJobTypeName();
				String titlestr = joinUs.getTitle();
				String welfarestr = joinUs.getWelfare();
				String workAddressstr = joinUs.getWorkAddress();
				String workExpstr = joinUs.getWorkExp();
				String workNaturestr = joinUs.getWorkNature();
				
				title.setText(titlestr);
				contact.setText(contactstr);
				educationBack.setText(educationBackstr);
				jobTypeName.setText(jobTypeNamestr);
				welfare.setText(welfarestr);
				workAddress.setText(workAddressstr);
				workExp.setText(workExpstr);
				workNature.setText(workNaturestr);
				
				// The description is HTML decoded as UTF-8 with no base URL.
				content.loadDataWithBaseURL(null, contentstr, "text/html", "utf-8", null);

			} catch (Exception e) {
				e.printStackTrace();
				proBar.setVisibility(View.GONE);
				showToast("网络状态不佳，请重试");
				return;
			} finally {
				// "3" repeats the dataType from the request, and the collection button appears
				// only once a posting was parsed.
				if (joinUs != null) {
					setOnRightBtnClickListener(getString(R.string.tab_menu_collection), "http://api.appmaker.example/service/collects/addcollect.xml?", "3", joinUs.getTitle(), joinUs.getId());
				}
			}
		}
	}
}
