/*
 * Fills the grid of second-level column names, one TextView per cell, for the child row that
 * NavExpandableAdapter builds.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eightgrid_11208.R;

import java.util.List;

/**
 * 导航中二级栏目的网格适配器
 */
public class NavGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Column> columns;

	public NavGridViewAdapter(Context context, List<Column> columns) {
		this.context = context;
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the inflated view is recycled; with no holder, the TextView is looked up again on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nav_grid, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.nav_grid_name);
		// The name is set every time, so a reused cell always shows the column at this position.
		name.setText(columns.get(position).getName());
		return convertView;
	}
}
