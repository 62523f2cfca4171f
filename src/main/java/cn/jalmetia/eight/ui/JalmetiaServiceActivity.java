/*
 * Lets the user type one query and open it in WebViewActivity in one of two ways. One row builds a
 * complete search URL from the text and sends it as a URL access. The other sends the raw text
 * with a fixed search type as a keyword access, so the web screen builds the search itself.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eightgrid_11208.R;

public class JalmetiaServiceActivity extends BaseActivity {
	private EditText mservice_edit;
	private RelativeLayout mzhida;
	private RelativeLayout mdinggao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalmetia_service);
		this.initView();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		setCurrentTitle("信达服务");
		mservice_edit = (EditText) findViewById(R.id.mservice_edit);

		mzhida = (RelativeLayout) findViewById(R.id.mzhidao);
		mdinggao = (RelativeLayout) findViewById(R.id.mdinggao);
		
		mzhida.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent search = new Intent(JalmetiaServiceActivity.this, WebViewActivity.class);
				search.putExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
				
				// Uri.encode percent-escapes the query so it fits in the wd parameter: a query of
				// "a b" is appended as "a%20b", and an empty field still opens the URL with an
				// empty wd.
				search.putExtra("webUrl", "http://wap.service.example/search.action?wd="+Uri.encode(mservice_edit.getText().toString()));
				startActivity(search);
			}
		});
		mdinggao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent searchKey = new Intent(JalmetiaServiceActivity.this,
						WebViewActivity.class);
				// 带搜索类型的搜索
				searchKey.putExtra(Constants.ACCESS_TYPE, Constants.KEYWORD_ACCESS);
				searchKey.putExtra("searchType", "baidu");
				searchKey.putExtra("searchkey", mservice_edit.getText()+"");

				startActivity(searchKey);
			}
		});
	}

	

}
