/*
 * Lists TabMenu entries as rows of icon and name, recycling each row's children through a holder
 * in the view tag.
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

import java.util.List;

/**
 * "更多"页面的列表适配器
 */
public class TabMoreAdapter extends BaseAdapter {

	private Context context;
	private List<TabMenu> menuList;

	public TabMoreAdapter(Context context, List<TabMenu> menuList) {
		this.context = context;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		// The row count follows menuList, which is held by reference rather than copied.
		return menuList.size();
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
					R.layout.item_tab_more, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.tab_more_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tab_more_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TabMenu menu = menuList.get(position);
		// Uses the normal-state icon id, whereas BottomMoreMenuAdapter uses getMenuId.
		holder.icon.setImageResource(menu.getMenuNormalId());
		// The name is trimmed before display, so it must be non-null; a null name throws
		// NullPointerException here.
		holder.name.setText(menu.getName().trim());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
