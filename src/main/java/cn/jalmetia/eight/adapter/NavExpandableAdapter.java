/*
 * Shows first-level columns as collapsible groups, each with at most one child row that holds a
 * GridView of that column's second-level columns. A group has a child only when its second-level
 * list is non-null. Tapping a grid cell opens InfoListActivity with the group's Column, the tapped
 * cell's position as page_flag, and the group's name. Group headers are inflated anew on every
 * call and show a down arrow while expanded.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页的适配器：一级栏目为组，二级栏目以网格显示为子项
 */
public class NavExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Column> groupList;

	public NavExpandableAdapter(Context context, ArrayList<Column> groupList) {
		this.context = context;
		this.groupList = groupList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child carries no data of its own; getChildView reads the group's Column directly.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0, and hasStableIds returns false, so the list does not rely on
		// these ids.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture it.
		final Column column = groupList.get(groupPosition);
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tabnavigation_expandable_child_gridview, null);
			mViewHolder = new ViewHolder();
			mViewHolder.gridView = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// getChildrenCount reports no child when this list is null, so this branch holds whenever
		// the list asks for a child row.
		if (column.getSecondColumns() != null) {
			// A new adapter and listener are set on each bind, so a recycled grid always shows and
			// opens the current group's columns.
			mViewHolder.gridView.setAdapter(new NavGridViewAdapter(context,
					column.getSecondColumns()));
			mViewHolder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// 点击二级栏目，打开资讯列表并定位到该栏目
			mViewHolder.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent();
							intent.setClass(context, InfoListActivity.class);
							intent.putExtra("column", column);
							// The index of the tapped second-level column within this group's
							// list; for example, the third cell passes 2.
							intent.putExtra("page_flag", position);
							intent.putExtra("name", column.getName());
							context.startActivity(intent);
						}
					});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupList.get(groupPosition).getSecondColumns() != null) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tabnavigation_expandable_group, null);
		TextView exTextView = (TextView) view.findViewById(R.id.groupTextView);
		exTextView.setText(groupList.get(groupPosition).getName());
		ImageView arrow = (ImageView) view.findViewById(R.id.arraw);
		if (isExpanded) {
			arrow.setBackgroundResource(R.drawable.arrows_down);
		} else {
			arrow.setBackgroundResource(R.drawable.arrow);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		GridView gridView;
	}
}
