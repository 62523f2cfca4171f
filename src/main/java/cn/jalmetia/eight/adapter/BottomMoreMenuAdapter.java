/*
 * Feeds a grid of menu cells, each with one icon and one label: the label comes from the title
 * array and the icon from the TabMenu at the same index. Views are recycled through a ViewHolder
 * stored in each view's tag.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

/**
 * 底部"更多"弹出框的九宫格适配器
 */
public class BottomMoreMenuAdapter extends BaseAdapter {

	private Context context;
	private String[] title;
	private ArrayList<TabMenu> menuList;

	public BottomMoreMenuAdapter(Context context, String[] title,
			ArrayList<TabMenu> menuList) {
		this.context = context;
		this.title = title;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		// The title array sets the cell count, so menuList must hold at least as many entries, or
		// getView throws for the extra positions.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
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
					R.layout.item_bottom_more_menu, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.more_menu_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.more_menu_title);
			// The tag keeps the looked-up children, so a recycled view skips the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 图标为选择器，按下时切换图片
		holder.icon.setImageResource(menuList.get(position).getMenuId());
		holder.title.setText(title[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
