/*
 * Shows one column's news as a paged list, inside a Fragment configured entirely from its
 * arguments. onCreateView sets up the list, a "load more" footer and a progress bar, then requests
 * page 1. requestInfo builds the query from the column, its data type and pageNo, and TaskHandler
 * parses the XML reply. Page 1 replaces the list and creates the adapter, while later pages append
 * to it, and pageNo advances only when a page has items. Scrolling to the last item while idle
 * re-adds the footer and asks for the next page, and tapping an item opens a detail screen chosen
 * by data type.
 */
package cn.jalmetia.eight.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.adapter.CommodityStyleOneAdapter;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.DetailEstabActivity;
import cn.jalmetia.eight.ui.DetailFairActivity;
import cn.jalmetia.eight.ui.DetailJoinUsActivity;
import cn.jalmetia.eight.ui.DetailSupportActivity;
import cn.jalmetia.eight.ui.ImgTxtDetailActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.AdapterFactory;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class InfoFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private View view;
	private BaseAdapter adapter;
	/**
	 * This is the backing list for the adapter. It is cleared and refilled on page 1 and appended
	 * to on later pages.
	 */
	private ArrayList<News> news = new ArrayList<News>();
	private int dataType;
	private LinearLayout loadmore;
	/**
	 * Holds the next page to request. It is reset to 1 in onCreateView and incremented only after
	 * a page that contained news.
	 */
	private int pageNo;
	/**
	 * Set only from the first page's reply, and used to detect a column with no data at all.
	 */
	private int total;
	/**
	 * When true, the query uses the column's getColumnId, and when false it uses getId.
	 */
	private boolean isColumnId;
	private ListView listView;
	private Column column;
	private ProgressBar pb;
	private int page_flag;
	/**
	 * The index of the last row visible on screen, updated by onScroll and compared in
	 * onScrollStateChanged.
	 */
	private int visibleLastIndex = 0;
	private int styleType = 1;
	private ImageView other_img;
	private TextView other_text;
	private String rcolumn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments must be present and must hold a Column under "column", because getDataType
		// is called on it without a null check.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		column = (Column) bundle.getSerializable("column");
		isColumnId = bundle.getBoolean("columnId");
		page_flag = bundle.getInt("page");
		dataType = column.getDataType();
		styleType = bundle.getInt("styleTag");
		rcolumn = bundle.getString("rcolumn");
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The footer is inflated once and reused, and is added and removed from the list as each
		// page load starts and ends.
		loadmore = (LinearLayout) inflater.inflate(R.layout.loadmore, null,
				false);
		view = inflater.inflate(R.layout.fragment_infolist, null);
		// 列表
		listView = (ListView) view
				.findViewById(R.id.fragment_infolist_listview);

		// Data type 2 lists get no click listener, no highlight selector and no dividers, so their
		// rows cannot open a detail screen.
		if (dataType == 2) {
			listView.setSelector(android.R.color.transparent);
			listView.setDividerHeight(0);
		} else {
			listView.setOnItemClickListener(this);
		}
		listView.setOnScrollListener(this);
		listView.addFooterView(loadmore);
		pb = (ProgressBar) view.findViewById(R.id.pb);
		pb.setVisibility(View.VISIBLE);
		// pageNo restarts at 1 whenever the view is recreated, so the request just below always
		// fetches the first page again.
		pageNo = 1;
		// 暂无数据，网络异常，没有网络
		other_img = (ImageView) view.findViewById(R.id.other_img);
		other_text = (TextView) view.findViewById(R.id.other_text);
		other_img.setVisibility(View.GONE);
		other_text.setVisibility(View.GONE);
		 requestInfo();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * 请求资讯消息
	 */
	private void requestInfo() {
		// With isColumnId true, column id 12, data type 1 and page 1, the query is
		// "columnId=12&dataType=1&page=1" before buildUrl adds it to CONTENT_LIST_URL.
		StringBuffer buffer = new StringBuffer();
		if (isColumnId) {
			buffer = buffer.append("columnId=" + column.getColumnId());
		} else {
			buffer = buffer.append("columnId=" + column.getId());
		}
		buffer = buffer.append("&dataType=" + column.getDataType());
		String urlStr = buffer.append("&page=" + pageNo).toString();
		urlStr = JalmetiaUtils.getInstance().buildUrl(Constants.URL.CONTENT_LIST_URL,
				urlStr);
		// 如果有网络才做网络请求
		if (JalmetiaUtils.getInstance().checkIsNetAvailable()) {
			// A new handler is used for each request, and the reply is processed against the
			// current pageNo when it arrives.
			new HttpTask(urlStr, null, new TaskHandler()).start();
		} else {
			Toast.makeText(getActivity(), "暂无网络！！！", Toast.LENGTH_SHORT).show();
			other_img.setVisibility(View.VISIBLE);
			other_img.setImageResource(R.drawable.no_net);
			other_text.setVisibility(View.VISIBLE);
			other_text.setText(R.string.no_net);
		}

	}

	public class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			// 看是否为第一页数据 如果没有数据则清空adapter 传一个新的adapter给listview
			Serializer serializer = new Persister();
			try {
				Response response = serializer.read(Response.class, resource);
					if (resource == null) {
						other_img.setVisibility(View.VISIBLE);
						other_img.setImageResource(R.drawable.no_error);
						other_text.setVisibility(View.VISIBLE);
						other_text.setText(R.string.no_error);
					}else {
						// A null news list means this page returned no items.
						ArrayList<News> tempNews = response.getNews();
						if (tempNews != null) {
							if (pageNo == 1) { // 获取第一页的分页数据
								total = response.getPage().getTotal();
								if (total == 0) {// 如果没有任何数据
									// 暂无数据
									other_img.setVisibility(View.VISIBLE);
									other_img.setImageResource(R.drawable.no_date);
									other_text.setVisibility(View.VISIBLE);
									other_text.setText(R.string.no_date);
								} else {
									// The list is emptied in place and refilled, then a fresh
									// adapter is created from it with the current dataType and
									// styleType.
									news.removeAll(news);
									news.addAll(tempNews);
									adapter = AdapterFactory.createAdapter(
											getActivity(), news, dataType,
											styleType);
									listView.setAdapter(adapter);
								}

							} else { // 其他页数 更新adapter
								// Later pages only add items and notify the existing adapter,
								// which relies on page 1 having created it.
								news.addAll(tempNews);
								adapter.notifyDataSetChanged();
							}
							// After a page with items, the spinner and footer are hidden and
							// pageNo moves on.
							pb.setVisibility(View.GONE);
							listView.removeFooterView(loadmore);
							pageNo++;
						} else {
							// An empty first page shows the no-data view. An empty later page
							// removes the footer and shows a toast, and because pageNo is not
							// advanced, the next scroll to the end asks for the same page again.
							if (pageNo == 1) {
								pb.setVisibility(View.GONE);
								// 暂无数据
								other_img.setVisibility(View.VISIBLE);
								other_img.setImageResource(R.drawable.no_date);
								other_text.setVisibility(View.VISIBLE);
								other_text.setText(R.string.no_date);
							}else {
								listView.removeFooterView(loadmore);
								Toast.makeText(getActivity(), "没有更多数据了！！！", Toast.LENGTH_SHORT)
								.show();
							}
						}
					}
			} catch (Exception e) {
				// 网络异常
				e.printStackTrace();
				// Any exception, including a reply that cannot be parsed, shows the error image
				// and text.
				other_img.setVisibility(View.VISIBLE);
				other_img.setImageResource(R.drawable.no_error);
				other_text.setVisibility(View.VISIBLE);
				other_text.setText(R.string.no_error);
			}

		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes directly into news. Data type 2 never reaches here, because no
		// listener is set for it.
		News item = news.get(position);
		Intent intent=new Intent();
		intent.putExtra("rcolumn", rcolumn);
		intent.putExtra("id", item.getId());
		// Each data type maps to its own detail activity, and the intent always carries rcolumn
		// and the item id.
		switch (dataType) {
		case 1: // 图文资讯
			intent.setClass(getActivity(), ImgTxtDetailActivity.class);
			break;
		case 3:// 加入我们
			intent.setClass(getActivity(), DetailJoinUsActivity.class);
			break;
		case 4:// 线下活动
			intent.setClass(getActivity(), DetailFairActivity.class);
			break;
		case 5:// 设立机构
			intent.setClass(getActivity(), DetailEstabActivity.class);
			break;
		case 6:// 支持单位
			intent.setClass(getActivity(), DetailSupportActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 可见的最后一项
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 第一页数据尚未加载时没有adapter
		if (adapter == null) {
			return;
		}
		// With 10 loaded items, the last index is 9. When scrolling stops with row 9 as the last
		// visible row, the footer is re-added and the next page is requested.
		int itemsLastIndex = adapter.getCount() - 1;// 数据集的最后一条的索引
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			// 如果滑到最后一条
			listView.addFooterView(loadmore);
			requestInfo();
		}
	}

	/**
	 * 修改CommodityStyleOneAdapter显示类型
	 * 
	 * @param styleTag
	 */
	public void setStyleTag(int styleTag) {
		// The cast requires the adapter to be a CommodityStyleOneAdapter, or null before page 1
		// loads. styleType is kept as well, so a page-1 adapter created later uses the new style.
		CommodityStyleOneAdapter mAdapter = (CommodityStyleOneAdapter) adapter;
		if (mAdapter != null) {
			mAdapter.setStyleType(styleTag);
		}
		styleType = styleTag;
	}
}
