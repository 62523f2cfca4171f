/*
 * Shows SearchInfo results as text rows of title and release date, passed through cutDate. It uses
 * the same row layout as FairAdapter and keeps a holder in each view's tag to skip repeated
 * lookups.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.SearchInfo;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

/**
 * 搜索结果列表：标题、发布日期
 */
public class SearchListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SearchInfo> alist;

	public SearchListViewAdapter(Context context, ArrayList<SearchInfo> alist) {
		this.context = context;
		this.alist = alist;
	}

	@Override
	public int getCount() {
		// Counts the list passed in at construction; the adapter keeps that reference, so changes
		// to the list show after notifyDataSetChanged.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_text, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and date are reset on every bind, so a recycled row never keeps an earlier
		// result's text.
		SearchInfo info = alist.get(position);
		holder.title.setText(info.getTitle());
		holder.date.setText(JalmetiaUtils.getInstance().cutDate(info.getReleaseDate()));
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView date;
	}
}
