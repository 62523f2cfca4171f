/*
 * Shows the text read from a barcode scan and offers to open it as a web page. The scan result
 * comes from the launching intent's SCAN_RESULT extra. Content that looks like an address gets a
 * visit button that starts WebViewActivity; any other content is only displayed.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.eightgrid_11208.R;

public class CaptureResultActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "CaptureResultActivity";
	
	//保存条码类型及条码扫描结果内容
	private String barType;
	private String scanResultContent;
	//扫描内容标题
	private TextView captureResultTitle;
	//扫描结果标题
	private TextView resultTitle;
	//扫描结果内容显示
	private TextView result;
	//提交按钮
	private Button submitBtn;
	//取消按钮
	private Button cancelBtn;
	private Intent intent;

	/**
	 * Expects the launching intent to carry a SCAN_RESULT extra, since initScanResult calls equals
	 * on it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_result);
		init();
	}
	
	public void init() {
		captureResultTitle = (TextView)findViewById(R.id.scan_title);
		captureResultTitle.setText("二维码拍摄成功");
		resultTitle = (TextView)findViewById(R.id.scan_detail_input);
		submitBtn = (Button)findViewById(R.id.submitBtn);
		cancelBtn = (Button)findViewById(R.id.cancelBtn);
		submitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		result = (TextView)findViewById(R.id.scan_detail);
		intent = getIntent();
		this.initScanResult();
	}

	private void initScanResult() {
		//条码类型
		Log.i(TAG, "1:"+intent.getStringExtra("SCAN_FORMATS"));
		Log.i(TAG, "2:"+intent.getStringExtra("SCAN_RESULT_FORMAT"));
		Log.i(TAG, "3:"+intent.getStringExtra("BARCODE_TYPE"));
		Log.i(TAG, "4: "+intent.getStringExtra("SCAN_RESULT"));
		Log.i(TAG, "5:"+intent.getAction());
		
		barType = intent.getStringExtra("BARCODE_TYPE");
		scanResultContent = intent.getStringExtra("SCAN_RESULT");
		// One exact scanned address is swapped for a fixed search address; any other content is
		// kept as is.
		scanResultContent = scanResultContent.equals("http://www.qrcn.net") ? "http://portal.example/search.action?wd=%E4%B8%89%E7%BB%B4%E5%8A%A8%E6%BC%AB" : scanResultContent;

		// Any text containing a dot is treated as an address, e.g. "example.com" gets a visit
		// button while "12345" only shows the result and hides the submit button.
		if (this.scanResultContent.contains(".")) {
		  resultTitle.setText("网址：");
		  result.setText(scanResultContent);
		  submitBtn.setText("访问");
		}else {
		  resultTitle.setText("结果：");
		  result.setText(this.scanResultContent);
		  submitBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the displayed content to WebViewActivity as webUrl.
		if (v == submitBtn) {
			Intent intent = new Intent();
			intent.putExtra("webUrl", scanResultContent);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
		}
		if (v == cancelBtn) {
			finish();
		}
		
	}

}
