/*
 * Keyword search screen where the user picks a search engine from a drop-down list of logos and
 * types a query, and both go to WebViewActivity as a keyword access. The engine key and selected
 * row live in static fields. They are loaded from private shared preferences on create, changed by
 * row clicks, and written back only when a search is actually started. A text watcher turns the
 * single action button into a search or a cancel button, and searchButton reads that label to
 * decide which action to take.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eightgrid_11208.R;

public class KeyWordSearchActivity  extends BaseActivity{

	ListView lv;
	AutoCompleteTextView autoTextView;
	LinearLayout lvLayout;

	/**
	 * Parallel to menu_image_array: index i holds the label and logo of row i, and the switch
	 * constants below use the same indices. The blank last entry, index 6, is a spacer row that
	 * MyAdapter.isEnabled makes unclickable.
	 */
	private String[] menu_name_array = { "百度", "谷歌", "搜搜", "搜狗", "必应", "有道",
			"" };
	int[] menu_image_array = { R.drawable.baidu, R.drawable.google,
			R.drawable.soso, R.drawable.sogou, R.drawable.bing,
			R.drawable.youdao, R.drawable.temp_white };

	ImageView webLogo;
	ImageView arrows;

	/**
	 * Static, so the current engine and row are shared by every instance of this screen in the
	 * process.
	 */
	private static String searchType;
	private static int tempPosition;
	SharedPreferences shared;
	String SHARED_NAME = "search_type";

	private static final int BAIDU = 0;
	private static final int GOOGLE = 1;
	private static final int SOSO = 2;
	private static final int SOGOU = 3;
	private static final int BING = 4;
	private static final int YOUDAO = 5;
	
	private Button searchBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyword_search);

		//取得上次操作
		shared = this.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE); //私有数据
		searchType = shared.getString("Search_Type", "baidu");
		// The stored position indexes menu_image_array directly, so it must stay within 0..6. It
		// is only written from tempPosition, which row clicks keep within 0..5.
		tempPosition = shared.getInt("Item_Position", 0);

		webLogo = (ImageView) findViewById(R.id.webLogo);
		webLogo.setImageResource(menu_image_array[tempPosition]); //显示上次选择的logo

		searchBtn = (Button) findViewById(R.id.search_gobtn);
		
		autoTextView = (AutoCompleteTextView) findViewById(R.id.autoTextView);

		lv = (ListView) findViewById(R.id.search_listview);
		lvLayout = (LinearLayout) findViewById(R.id.search_listViewParent);
		final MyAdapter myAdapter = new MyAdapter();
		lv.setAdapter(myAdapter);
		
		//点击搜索引擎对应的logo
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				webLogo.setImageResource(menu_image_array[position]);
				
				switch (position) {
				case BAIDU:
					searchType = "baidu";
					lv.setVisibility(View.GONE);
					tempPosition = 0;
					// Redraws the rows so getView moves the selected marker to the new
					// tempPosition.
					myAdapter.notifyDataSetChanged();
					break;
				case GOOGLE:
					searchType = "google";
					lv.setVisibility(View.GONE);
					tempPosition = 1;
					myAdapter.notifyDataSetChanged();
					break;
				case SOSO:
					searchType = "soso";
					lv.setVisibility(View.GONE);
					tempPosition = 2;
					myAdapter.notifyDataSetChanged();
					break;
				case SOGOU:
					searchType = "sogou";
					lv.setVisibility(View.GONE);
					tempPosition = 3;
					myAdapter.notifyDataSetChanged();
					break;
				case BING:
					searchType = "bing";
					lv.setVisibility(View.GONE);
					tempPosition = 4;
					myAdapter.notifyDataSetChanged();
					break;
				case YOUDAO:
					searchType = "youdao";
					lv.setVisibility(View.GONE);
					tempPosition = 5;
					myAdapter.notifyDataSetChanged();
					break;

				// Not reached by a click, since row 6 is disabled. It falls back to the first
				// engine without hiding the list or changing tempPosition.
				default:
					searchType = "baidu";
					break;
				}
				
				
			}

		});
		
		autoTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text makes the button a search button and an empty field makes it a cancel
				// button. searchButton compares against the cancel label, so these two strings
				// must stay in step.
				if(s.length() > 0){
					searchBtn.setText("搜索");
				}else{
					searchBtn.setText("取消");
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 单击显示或者隐藏
	 */
	public void webLogo(View view) {
		// Toggles the engine list between shown and gone; arrows does the same, so either view
		// opens or closes it.
		if (lv.getVisibility() == View.GONE) {
			lv.setVisibility(View.VISIBLE);
		} else
			lv.setVisibility(View.GONE);
	}
	
	/**
	 * 单击显示或者隐藏
	 */
	public void arrows(View view) {
		if (lv.getVisibility() == View.GONE) {
			lv.setVisibility(View.VISIBLE);
		} else
			lv.setVisibility(View.GONE);
	}

	public void searchButton(View view) {

		System.out.println(searchBtn.getText());
	
		
		Intent searchKey = new Intent(KeyWordSearchActivity.this,
				WebViewActivity.class);
		
		// A trimmed label of 取消 means the field was empty, so the screen just closes without
		// saving the engine choice.
		if(searchBtn.getText().toString().trim().equals("取消")){
			finish();
		}else{
			// Persists the engine key and row before searching, so the next visit starts with this
			// logo shown.
			SharedPreferences.Editor editor = shared.edit();
			editor.putString("Search_Type", searchType); // key，value
			editor.putInt("Item_Position", tempPosition);
			editor.commit(); // 提交修改
			// 带搜索类型的搜索
			searchKey.putExtra(Constants.ACCESS_TYPE, Constants.KEYWORD_ACCESS);
			searchKey.putExtra("searchType", searchType);
			searchKey.putExtra("searchkey", autoTextView.getText()+"");
			
			startActivity(searchKey);

		}
	}

	/**
	 * 通过自定义LIstView的Adapter实现
	 */
	class MyAdapter extends BaseAdapter {
		public int getCount() {
			return menu_name_array.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.search_listview, null);
			TextView textview = (TextView) v.findViewById(R.id.listview_textview);
			textview.setText(menu_name_array[position]);
			ImageView webLogo = (ImageView) v.findViewById(R.id.listview_imageView);
			webLogo.setImageResource(menu_image_array[position]);
			
			// Only the row matching the chosen engine shows its selection marker. Rows are
			// inflated fresh on each call, so no marker carries over from a reused view.
			if(tempPosition == position){
				View select = v.findViewById(R.id.listview_select);
				select.setVisibility(View.VISIBLE);
			}
			
			return v;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Row 6 is the blank spacer, so it cannot be selected.
			if(position == 6){
				return false;
			}else{
			return super.isEnabled(position);
			}
		}
		
		

	}
	


}
