/*
 * Shows one supply-and-demand entry fetched by id. onCreate binds the views, the composer menu and
 * the WebView, reads the "id" extra and starts an HttpTask whose reply reaches TaskHandler. That
 * handler parses the XML into a Response with Simple XML, fills the text fields, loads the picture
 * through Universal Image Loader, renders the HTML body in the WebView and wires the right-hand
 * collect button. Links tapped inside the body open in DetailWebViewActivity. The isback flag
 * keeps WebView back navigation from toggling the progress bar.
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

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.Supply;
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
 * 供求信息详情 <br />
 */
public class DetailSupportActivity extends BaseActivity {
    private TextView title;
    private TextView type;
    private TextView num;
    private TextView supportTypeName;
    private TextView overDate;
    private ImageView img;
    private WebView content;
    /**
     * Set true when Back steps through WebView history and false again on the next link tap; while
     * true, page start and finish leave the progress bar alone.
     */
    private boolean isback = false;
    private ProgressBar proBar;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Entry id from the launching intent's "id" extra; sent with the request and not changed
     * afterwards.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_detail);
        initView();
        setComposer();

        setCurrentTitle("供求详情");
        id = getIntent().getStringExtra("id");

        // TaskHandler is created here on the main thread, so its reply is handled on that thread
        // only after onCreate returns, by which time loader and options below are set.
        getDatas();
        
        
        loader = ImageLoader.getInstance();
        // Stub and empty-URI images use the same default drawable; loaded images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.gallery_default)
                .showImageForEmptyUri(R.drawable.gallery_default).cacheInMemory()
                .cacheOnDisc().build();

    }

    private void setComposer() {
        ComposerLayout clayout = (ComposerLayout) findViewById(R.id.composer_layout);
        View.OnClickListener clickit = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DetailSupportActivity.this, TabHomeActivity.class);
                // composer button ids map to the home tab to open
                switch (v.getId()) {
                    // Button ids 100 to 104 give toFlag 104 minus the id, so id 101 opens tab 3
                    // and id 104 opens tab 0; any other id starts the home screen with no toFlag
                    // extra.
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
                // Closing this screen makes the composer replace the detail page instead of
                // stacking the home screen on top of it.
                finish();
            }
        };
        clayout.setOnComposerClickListener(clickit);

    }

    private void getDatas() {
        // Builds the query "dataType=6&id=<id>"; a null id is appended by StringBuffer as the text
        // "null".
        StringBuffer sb = new StringBuffer();
        sb.append("dataType=6");
        sb.append("&");
        sb.append("id=");
        sb.append(id);
        String strUrl;
        strUrl = buildUrl(Constants.URL.CONTENT_INFO_URL, sb.toString());
        // When no network is reported nothing is sent and no message is shown, so the fields stay
        // empty.
        if (JalmetiaUtils.getInstance(DetailSupportActivity.this).checkIsNetAvailable()) {
            proBar.setVisibility(ProgressBar.VISIBLE);
            new HttpTask(strUrl, null, new TaskHandler()).start();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.support_detail_title);
        num = (TextView) findViewById(R.id.support_detail_num);
        overDate = (TextView) findViewById(R.id.support_detail_overtime);
        supportTypeName = (TextView) findViewById(R.id.support_detail_suppyTypeName);
        type = (TextView) findViewById(R.id.support_detail_type);
        img = (ImageView) findViewById(R.id.support_detail_img);
        content = (WebView) findViewById(R.id.support_detail_webview);
        proBar = (ProgressBar) findViewById(R.id.progbar);
        initWebView();
        setLeftBack();
    }

    private void initWebView() {
        WebSettings webSettings = content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings
                .setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        /**
         * 设置WebViewClient
         */
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!isback) {
                    proBar.setVisibility(ProgressBar.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isback) {
                    proBar.setVisibility(ProgressBar.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clears isback so later page loads in this WebView show the progress bar again.
                isback = false;
                System.out.println(url);
                // Other links open in DetailWebViewActivity under the same title; tel: and mailto:
                // links skip this branch and get no action.
                if (!url.startsWith("tel:") && !url.startsWith("mailto:")) {
                    Intent intent = new Intent(DetailSupportActivity.this,
                            DetailWebViewActivity.class);
                    intent.putExtra("title", "供求详情");
                    intent.putExtra("url", url);

                    startActivity(intent);
                }

                // Returning true for every URL keeps this WebView on the rendered body; it never
                // navigates away by itself.
                return true;
            }
        });
        content.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                // A download is handed to whichever app answers ACTION_VIEW for its URL instead of
                // being fetched here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    class TaskHandler extends Handler {
        /**
         * Last parsed entry, kept as a field so the finally block can wire the collect button;
         * that step is skipped while no entry has been parsed.
         */
        private Supply supply;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            Serializer serializer = new Persister();

            try {
                // A null reply is treated as a failed request: hide the progress bar and ask the
                // user to retry.
                if (str == null) {
                    proBar.setVisibility(ProgressBar.GONE);
                    showToast("网络状态不佳，请重试");
                } else {
                    // Parse failures and missing fields end in the catch, which hides the progress
                    // bar and shows the same retry toast.
                    Response result = serializer.read(Response.class, str);
                    proBar.setVisibility(ProgressBar.GONE);
                    supply = result.getSupply();
                    String contentstr = supply.getContent();
                    String numstr = supply.getNum();
                    String pictrueURL = supply.getPictureURL();
                    String overDateStr = supply.getOverDate();
                    String suppyTypeNameStr = supply.getSuppyTypeName();
                    String titleStr = supply.getTitle();
                    String typeStr = supply.getType();
                    type.setText(typeStr);
                    title.setText(titleStr);
                    supportTypeName.setText(suppyTypeNameStr);
                    // The expiry date passes through cutDate before display.
                    overDate.setText(JalmetiaUtils.getInstance().cutDate(overDateStr));
                    num.setText(numstr);
                    
                    if (pictrueURL != null) {
                        img.setVisibility(View.VISIBLE);
                        // Keeps the picture path from index 8 onward and prefixes the image host,
                        // so a 14-character path keeps its last 6 characters; a path shorter than
                        // 8 characters throws and ends in the catch.
                        pictrueURL = "http://imgs.app-host.example" + pictrueURL.substring(8);
                        loader.displayImage(pictrueURL, img, options);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                    // The body is loaded as HTML data with a null base URL rather than fetched
                    // from a page address.
                    content.loadDataWithBaseURL(null, contentstr, "text/html", "utf-8",
                            null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                proBar.setVisibility(ProgressBar.GONE);
                showToast("网络状态不佳，请重试");
            } finally {
                // Runs after success and failure alike; hands the collect label, endpoint, type
                // "6", the entry title and its id to setOnRightBtnClickListener.
                if (supply != null) {
                    setOnRightBtnClickListener(getString(R.string.tab_menu_collection),
                            "http://api.app-host.example/service/collects/addcollect.xml?", "6",
                            supply.getTitle()
                            , supply.getId());
                }
            }
        }
    }

    /**
     * 监听Back按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, with isback set so those reloads do not flash the
        // progress bar; only with no history left does the key go to the base handling.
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
        // Clears rendering, history and cache, including disk files because of the true flag,
        // before dropping the WebView reference.
        content.clearView();
        content.clearHistory();
        content.clearDisappearingChildren();
        content.clearCache(true);
        content = null;

        System.gc();
        finish();
    }

}
