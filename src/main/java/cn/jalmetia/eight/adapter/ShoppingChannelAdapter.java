/*
 * Fills the home grid with first-level columns, each cell showing the column's icon and name.
 * Tapping a cell opens InfoListActivity with that Column and a page_flag of -1.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import java.util.List;

/**
 * 首页频道（一级栏目）的九宫格适配器
 */
public class ShoppingChannelAdapter extends BaseAdapter {

	private Context context;
	private List<Column> columnList;

	public ShoppingChannelAdapter(Context context, List<Column> columnList) {
		this.context = context;
		this.columnList = columnList;
	}

	@Override
	public int getCount() {
		return columnList.size();
	}

	@Override
	public Object getItem(int position) {
		return columnList.get(position);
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
					R.layout.item_shopping_channel, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.channel_icon);
			holder.name = (TextView) convertView.findViewById(R.id.channel_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Column column = columnList.get(position);
		holder.name.setText(column.getName());
		// loadImageResource gets the column's picUrl; any exception it throws falls back to the
		// default gallery image, so one bad icon leaves the rest of the grid unaffected.
		try {
			holder.icon.setImageBitmap(JalmetiaUtils.getInstance()
					.loadImageResource(column.getPicUrl()));
		} catch (Exception e) {
			// 没有图标时显示默认图片
			holder.icon.setImageResource(R.drawable.gallery_default);
		}
		// 点击频道打开该栏目的资讯列表
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, InfoListActivity.class);
				intent.putExtra("column", column);
				// This -1 differs from NavExpandableAdapter, which passes the tapped second-level
				// column's index.
				intent.putExtra("page_flag", -1);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
