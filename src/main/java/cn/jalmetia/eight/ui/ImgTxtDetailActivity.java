/*
 * Shows the detail page of one news item whose id arrives as the "id" intent extra. The item is
 * requested over HTTP, and TaskHandler parses the XML reply with Simple into a Response. The
 * title, date and picture are filled in, and the HTML body is loaded into the embedded WebView.
 * While a page loads, the ScrollView is hidden and the progress bar is shown, except while going
 * back through the WebView history, which the isback flag tracks. With no network an error layout
 * with a refresh button appears, and the handler shows that layout again when a retry still finds
 * no network.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.ImgTxt;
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

/**
 * 图文详情
 */
public class ImgTxtDetailActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;
	private ImageView imagetxt_image;
	private TextView imgtxt_title;
	private TextView imgtxt_time;
	private NoScrollWebview content;
	/**
	 * Accumulates the article HTML; TaskHandler appends the body once per reply and loads the
	 * whole buffer into the WebView.
	 */
	private StringBuffer buffer = new StringBuffer();
	private String id;
	private static int dataType;
	private String idParam;
	private String tParam;
	private ProgressBar proBar;
	private String strUrl;
	ImgTxt imgTxt;
	private ScrollView vis;
	private RelativeLayout netErrorLayout;
	private Button refreshBtn;
	public  String path;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * True while the WebView is stepping back through its history, so the page callbacks leave the
	 * scroll view and progress bar alone; set by onKeyDown and cleared before every forward load.
	 */
	private boolean isback=false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first pops WebView history and only closes the activity once the WebView has
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && content.canGoBack()) {
			isback=true;
			content.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgtxt_detail);
		// Views must be bound before setDatas, because its offline branch changes vis and proBar.
		initeView();
		setCurrentTitle("资讯详情");
		id = getIntent().getStringExtra("id");
		setDatas(id);
		setComposer();
		// Safe to create after starting the request: the reply is handled on the main looper,
		// which runs only after onCreate returns.
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.gallery_default).showImageForEmptyUri(R.drawable.gallery_default)
			.cacheInMemory().cacheOnDisc().build();
	}
	
	private void setComposer() {
		ComposerLayout clayout = (ComposerLayout) findViewById(R.id.composer_layout);
		View.OnClickListener clickit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ImgTxtDetailActivity.this, TabHomeActivity.class);
				int id = v.getId();
				// Composer buttons 100 to 104 map in reverse to toFlag 4 down to 0, so id 101
				// opens the home tab with toFlag 3; any other id starts TabHomeActivity without
				// toFlag.
				if(id == 100) {
					intent.putExtra("toFlag", 4);
				} else if (id == 101) {
					intent.putExtra("toFlag", 3);
				} else if (id == 102) {
					intent.putExtra("toFlag", 2);
				} else if (id == 103) {
					intent.putExtra("toFlag", 1);
				} else if (id == 104) {
					intent.putExtra("toFlag", 0);
				} 
				startActivity(intent);
				// The detail page is closed so the home activity replaces it.
				finish();
			}
		};
		clayout.setOnComposerClickListener(clickit);
	}

	private void initeView() {
		imagetxt_image = (ImageView) findViewById(R.id.imgtxt_imgid);
		imgtxt_title = (TextView) findViewById(R.id.imgtxt_titleid);
		imgtxt_time = (TextView) findViewById(R.id.imgtxt_timeid);
		setLeftBack();
		content = (NoScrollWebview) findViewById(R.id.content);
		WebSettings webSettings = content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Fixed mobile user agent sent with every request the WebView makes.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        content.setWebViewClient(new WebViewClient()  {  
            @Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon)  {
            	// These callbacks use vis and proBar, which are assigned later in this method;
            	// that holds because callbacks fire only once a load starts.
            	if(!isback){
            		 vis.setVisibility(View.GONE);
            		 proBar.setVisibility(View.VISIBLE);
            	}
            }  
              
            @Override  
            public void onPageFinished(WebView view, String url)  {
            	if(!isback){
            		vis.setVisibility(View.VISIBLE);
               		proBar.setVisibility(View.GONE);
               		// After each forward load the WebView is stretched to fill its parent inside
               		// the ScrollView.
               		android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(
               				android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
      			    content.setLayoutParams(mLayoutParams); 
            	}
            }  
              
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link the user follows counts as forward navigation, so loading UI shows
                // again.
                isback=false; 
                System.out.println(url);
                // tel: and mailto: links are consumed by returning true without loading; every
                // other URL is loaded inside this WebView.
                if(url.startsWith("tel:") || url.startsWith("mailto:")) {
                     
                } else {
                    view.loadUrl(url);
                     
                }   
                return true;  
            }  
        });
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL.
        content.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				 Uri uri = Uri.parse(url);
				 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		         startActivity(intent);
			}
		});
        vis=(ScrollView)findViewById(R.id.vis);
        
        // Kept invisible until the first page finishes, so an empty layout is never shown.
        vis.setVisibility(View.INVISIBLE);
	    proBar=(ProgressBar)findViewById(R.id.progbar);
        
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's view, history and disk cache before dropping the reference.
		content.clearView();
		content.clearHistory();
	    content.clearDisappearingChildren();
	    content.clearCache(true);
	    content = null;
	    System.gc();
	    finish();
	}

	private void setDatas(String id) {
		// The query always requests dataType=1 for the given id; a null id becomes the text
		// "null".
		strUrl = buildUrl(Constants.URL.CONTENT_INFO_URL, "dataType=1&id="+id);
		
	    if(JalmetiaUtils.getInstance(this).checkIsNetAvailable()){
	    	// The reply is delivered later to TaskHandler on the main thread.
	    	new HttpTask(strUrl, null, new TaskHandler()).start();
	    }else{
	    	vis.setVisibility(View.GONE);
      		proBar.setVisibility(View.GONE);;
	    	netErrorLayout = (RelativeLayout) findViewById(R.id.net_error);
			netErrorLayout.setVisibility(View.VISIBLE);
			refreshBtn=(Button)findViewById(R.id.refresh);//网络断开后，点击刷新按钮重新加载数据
			refreshBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					netErrorLayout.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
					// Still offline: a background thread waits five seconds, then posts to
					// handler, which hides the progress bar and shows the error layout again.
					if(!JalmetiaUtils.getInstance(ImgTxtDetailActivity.this).checkIsNetAvailable()){
						new Thread(new Runnable() {
							public void run() {
								SystemClock.sleep(5*1000);
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}).start();
					}else{
						new  HttpTask(strUrl,null,new TaskHandler()).start();
					}
				}
			});
	    }
	}
	
	 /**
	  * Runs on the main thread with the raw XML reply in msg.obj; a null payload is treated as a
	  * failed request.
	  */
	 class TaskHandler extends Handler {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		String resource = (String) msg.obj;
	    		Serializer serializer = new Persister();
	    		try {
	    			// The progress bar is hidden first, so it disappears on both success and
	    			// failure.
	    			proBar.setVisibility(View.GONE);
	    			if (null == resource) { 
	    				showToast("网络状态不佳，请重试");
	    			} else { 
	    				Response response = serializer.read(Response.class, resource);
	    				imgTxt = response.getImgtxt();
	    				if (imgTxt.getTitle() != null) {
	    					imgtxt_title.setText(imgTxt.getTitle());
	    				}
	    				
	    				if (imgTxt.getReleaseDate() != null) {
	    					// Shows only the first ten characters; a shorter date throws, is
	    					// caught below and shows the network toast.
	    					imgtxt_time.setText(imgTxt.getReleaseDate().subSequence(0, 10));
	    				}
	    				if (imgTxt.getPictureURL() != null) {
	    					
	    					// Drops the first eight characters of the returned picture path and
	    					// prefixes the fixed image host; a path of 20 characters keeps its
	    					// last 12, and one shorter than 8 throws into the catch.
	    					loader.displayImage("http://imgs.appvendor.example"+imgTxt.getPictureURL().substring(8), imagetxt_image, options);
	    					
	    				} else {
	    					imagetxt_image.setVisibility(View.GONE);
	    				}
						 buffer.append(imgTxt.getContent());
						 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
							 path="file://"+writeToSDcardFile(buffer.toString());
						}else{
							 path=writeToSDcardFile(buffer.toString());
						}
						 // Resets the flag so the page callbacks swap the progress bar for the
						 // content when this load runs.
						 isback=false; 
						 // The HTML comes straight from the buffer with a null base URL, so
						 // relative links in it cannot resolve to the saved file.
						 content.loadDataWithBaseURL(null,buffer.toString(), "text/html","utf-8", null);
	    			}
				  }catch ( Exception e) {
					e.printStackTrace();
					showToast("网络状态不佳，请重试");
				  } finally{
					  // Runs even after a parse error, so the collect button is registered
					  // whenever an item was read, with collection type "1", the title and the id.
					  if (imgTxt != null) {
						  setOnRightBtnClickListener(getString(R.string.tab_menu_collection), "http://api.appvendor.example/service/collects/addcollect.xml?", "1", imgTxt.getTitle(), imgTxt.getId());
					  }
				  }
	    	}
	    }
  
	 /**
	  * Used only by the offline retry path, where netErrorLayout has already been looked up.
	  */
	 Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				proBar.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);
			}
		};
		
    //将字符串写入应用私有目录下的html文件，返回文件路径
    public  String  writeToSDcardFile(String szOutText) {  
       String szFile = null;
       OutputStream out = null;
       try {
            // Writes only when external storage reports mounted, though the target is the app's
            // own files directory; otherwise szFile stays null.
            if (Environment.getExternalStorageState().equals(  
                  Environment.MEDIA_MOUNTED)) {  
                // Encoded with the platform default charset.
                byte[] innerbuf = szOutText.getBytes();
                String directory =getFilesDir().getPath()+ File.separator+"history";
                JalmetiaUtils.getInstance().makeDirs(directory);
                // The same history/history.html file is overwritten on each call, so only the
                // latest article is kept.
                File targetFile = new File(directory + File.separator
                        + "history.html");
                targetFile.createNewFile();  
                out = new FileOutputStream(targetFile);
                out.write(innerbuf, 0, innerbuf.length);
                out.flush();  
                szFile=targetFile.getPath();
            }  
            
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("download fail try again>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // Any I/O failure returns null after the finally block closes the stream.
            return null;
        }finally{
        	if(out!=null){
        	    try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
        	}
        }
        return szFile;
  
   }
	
	
}
