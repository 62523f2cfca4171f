/*
 * Lists saved CollectInfo entries, showing only each entry's title in a single TextView.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.CollectInfo;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

/**
 * 我的收藏列表：收藏信息的标题
 */
public class TabCollectionGridViewAdapter extends BaseAdapter {

	private ArrayList<CollectInfo> alist;
	private Context context;

	/**
	 * Takes the list first and the context second, unlike the other adapters here.
	 */
	public TabCollectionGridViewAdapter(ArrayList<CollectInfo> alist,
			Context context) {
		this.alist = alist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Backed directly by the given list, so the row count follows that list after
		// notifyDataSetChanged.
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the row view is recycled; the title view is found again on each call, since no
		// holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collection, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.collection_title);
		title.setText(alist.get(position).getInfoTitle());
		return convertView;
	}
}
