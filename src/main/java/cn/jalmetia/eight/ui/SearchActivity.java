/*
 * Runs a paged keyword search against the server and lists the results, with a spinner footer row
 * while more pages may load. Pressing Enter or tapping the search button resets the paging state
 * and calls getData. getData posts an XML request on an HttpTask, and TaskHandler parses the XML
 * reply into alist on the handler's thread. pageNo, isLoadMore and isLoading are shared by the
 * input listeners, the scroll listener and the handler. They decide which page is requested next
 * and whether scrolling to the bottom may request it. Tapping a result opens a detail screen
 * chosen by the prefix of its element ID.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.SearchListViewAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.SearchInfo;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 搜索结果
 */
public class SearchActivity extends BaseActivity {

	/**
	 * totalCount, lastVisiable and visibleCount are written by onScroll and read in
	 * onScrollStateChanged to decide whether the footer is in view.
	 */
	private int totalCount;
	private int lastVisiable;
	private int visibleCount;
	private AutoCompleteTextView autoTextView;
	private String title;
	private ProgressBar proBar;
	private ListView lv;
	private ImageView searchBtn;
	/**
	 * Backs the adapter: it is cleared by each new search and each arriving page is appended to
	 * it, so its size is the running result count shown on screen.
	 */
	private ArrayList<SearchInfo> alist = new ArrayList<SearchInfo>();
	private TextView resultTitle;
	private TextView resultCount;
	/**
	 * The page number to request next; it advances only after a page with a non-null list arrives,
	 * so a failed page is asked for again with the same number.
	 */
	private int pageNo = 1;
	private ArrayList<SearchInfo> tempAlist = new ArrayList<SearchInfo>();
	/**
	 * Goes false once a later page returns no list, which stops further scroll loads until a new
	 * search sets it back to true.
	 */
	private boolean isLoadMore = true;
	// 是否有请求尚未返回
	private boolean isLoading;
	private LinearLayout loadingView;
	private Button search_cancle;
	private SearchListViewAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initView();
		String name = getString(R.string.tab_menu_search);
		JalmetiaApplication app = (JalmetiaApplication) getApplication();
		if (app.isMenu(name)) {
			setLeftBack();
		}
	}

	private void initView() {
		setCurrentTitle("搜索");
		lv = (ListView) findViewById(R.id.listView1);
		resultTitle = (TextView) findViewById(R.id.textView1);
		resultCount = (TextView) findViewById(R.id.textView2);

		search_cancle = (Button) findViewById(R.id.search_cancle);
		search_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		proBar = (ProgressBar) findViewById(R.id.s_loading_bar);
		autoTextView = (AutoCompleteTextView) findViewById(R.id.auto_et_search);
		autoTextView.requestFocus();

		autoTextView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key release counts, so one press triggers one search; returning false
				// lets the field still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					// The reset must come before getData so the request asks for page 1 and the
					// reply takes the first-page branch that builds a fresh adapter.
					pageNo = 1;
					isLoadMore = true;
					alist.clear();
					getData();
				}
				return false;
			}
		});
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new MyClickListener());
		loadingView = getLoadingView();
		// The footer sits after the result rows, so its position equals alist.size(); the click
		// handler below relies on that.
		lv.addFooterView(loadingView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= alist.size()) {// 最后的“加载中...”一行不是搜索结果
					return;
				}
				String info = "";
				String elementId = alist.get(position).getElementId();
				// 元素ID的前缀决定信息类型
				String typeStr = alist.get(position).getElementId().substring(0, alist.get(position).getElementId().lastIndexOf("_"));
				if (typeStr.equals("tw")) {
					info = "1";
				} else if (typeStr.equals("sp")) {
					info = "2";
				} else if (typeStr.equals("zp")) {
					info = "3";
				} else if (typeStr.equals("zh")) {
					info = "4";
				} else if (typeStr.equals("qy")) {
					info = "5";
				} else if (typeStr.equals("gq")) {
					info = "6";
				} else {// 其他类型没有详情页
					return;
				}
				toDetailInfo(info, elementId);
			}

		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With 20 results the footer is at index 20, so the check passes only once the
					// footer is the last visible row. The list must also overflow the screen,
					// pages must remain, and no request may be in flight.
					if (listAdapter != null && lastVisiable == listAdapter.getCount() && visibleCount < totalCount && isLoadMore && !isLoading) {
						getData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, including the footer; e.g. first row 15 with 6
				// rows visible gives 20.
				lastVisiable = firstVisibleItem + visibleItemCount - 1;
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				// The footer shows only when the list is longer than the screen and more pages may
				// exist; a short list never shows it.
				if (visibleCount < totalCount && isLoadMore) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pageNo = 1;
			isLoadMore = true;
			alist.clear();
			getData();
		}
	}

	/**
	 * Reads the keyword fresh on every call, so a later page uses whatever text is in the field at
	 * that moment. It sends the site ID, title and pageNo to the search URL. isLoading is set just
	 * before the request starts so scrolling cannot start a second request.
	 */
	private void getData() {
		title = autoTextView.getText().toString().trim();
		if (pageNo == 1) {
			proBar.setVisibility(View.VISIBLE);
			// A new search has already cleared alist, so the old adapter is told at once and the
			// stale rows vanish while page 1 loads.
			if (listAdapter != null) listAdapter.notifyDataSetChanged(); // 新的搜索清空了列表，要告诉 ListView
		}

		String siteId = PrefHelper.getSiteId(this);
		ArrayList<Paramater> params = new ArrayList<Paramater>();
		Paramater pre = new Paramater(Constants.SITE_ID, siteId);
		Paramater keyWordPa = new Paramater("title", title);
		Paramater pageNoPa = new Paramater("pageNo", String.valueOf(pageNo));
		params.add(pre);
		params.add(keyWordPa);
		params.add(pageNoPa);
		String xml = buildXML("search", params);
		String url = buildUrl(Constants.URL.USER_SEARCH_URL, null);
		isLoading = true;
		new HttpTask(url, xml, new TaskHandler()).start();
	}

	/**
	 * A null msg.obj is treated as a network failure. Otherwise the reply is parsed, and a null
	 * search list means "nothing found" on page 1 and "no more data" on later pages.
	 */
	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared first so that a null reply or a parse exception does not block later scroll
			// loads.
			isLoading = false;
			try {
				String temp = (String) msg.obj;
				proBar.setVisibility(View.GONE);
				if (temp == null) {
					showToast("网络状态不佳，请重试");
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class, temp);
					tempAlist = (ArrayList<SearchInfo>) response.getSearchList();
					if (pageNo == 1) {
						if (tempAlist == null) {
							showToast("对不起，没找到您想要的内容");
						} else {
							alist.addAll(tempAlist);
							// Each first page gets a new adapter over the same alist, and later
							// pages only notify it.
							listAdapter = new SearchListViewAdapter(SearchActivity.this, alist);
							lv.setAdapter(listAdapter);
							pageNo++;
						}
					} else {
						if (tempAlist == null) {
							showToast("没有更多的数据了");
							loadingView.setVisibility(View.GONE);
							isLoadMore = false;
						} else {
							alist.addAll(tempAlist);
							listAdapter.notifyDataSetChanged();
							pageNo++;
						}
					}
					resultTitle.setText("“" + title + "”的搜索结果是：");
					resultCount.setText(alist.size() + "条");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("网络状态不佳，请重试");
			}
		}
	}

	/**
	 * info is the numeric code "1" to "6" set by the item click handler, and each code maps to one
	 * detail activity. The ID and a FROM_TYPE of 3 go along as extras.
	 */
	private void toDetailInfo(String info, String infoId) {
		int fromType = Integer.parseInt(info);
		Intent intent = new Intent();
		intent.putExtra("id", infoId);
		intent.putExtra(Constants.FROM_TYPE, 3);
		switch (fromType) {
		case 1:
			intent.setClass(this, ImgTxtDetailActivity.class);
			break;

		case 2:
			intent.setClass(this, ProductDetailActivity.class);
			break;
		case 3:// 3:招聘信息
			intent.setClass(this, DetailJoinUsActivity.class);
			break;
		case 4:// 4：展会详情
			intent.setClass(this, DetailFairActivity.class);
			break;
		case 5:// 5:企业详情
			intent.setClass(this, DetailEstabActivity.class);
			break;
		case 6:// 6:专业服务详情
			intent.setClass(this, DetailSupportActivity.class);
			break;
		}
		startActivity(intent);

	}

	/**
	 * Builds the footer in code: a spinner with right padding and the "加载中..." text, centered in a
	 * horizontal row.
	 */
	private LinearLayout getLoadingView() {
		LinearLayout loadingLayout = new LinearLayout(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		ll.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ll.setGravity(Gravity.CENTER);
		loadingLayout.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		return loadingLayout;
	}

}
