/*
 * Lists News items as text-only rows of title and release date, recycling each row's two TextViews
 * through a holder kept in the view tag. RecruitmentAdapter and SupportAdapter reuse it unchanged.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import java.util.List;

/**
 * 展会活动列表（dataType 4）：标题、发布日期
 */
public class FairAdapter extends BaseAdapter {

	private Context context;
	private List<News> newsList;

	public FairAdapter(Context context, List<News> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// Reads the list on every call, so items added to the same list show after
		// notifyDataSetChanged.
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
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
		News news = newsList.get(position);
		holder.title.setText(news.getTitle());
		// The date passes through JalmetiaUtils.cutDate before display, so the row shows whatever
		// form that helper returns.
		holder.date.setText(JalmetiaUtils.getInstance().cutDate(news.getReleaseDate()));
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView date;
	}
}
