/*
 * Shows the top-level columns held by the application in an expandable side-menu list. Tapping a
 * column without second-level columns opens InfoListActivity directly, with page_flag -1. A column
 * with second-level columns expands instead into one child row holding a grid of them. Tapping a
 * grid cell opens InfoListActivity with the parent column, the cell position as page_flag, and the
 * column name. After either kind of navigation, the "hide" callback passed in the arguments is
 * called.
 */
package cn.jalmetia.eight.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.NavGridViewAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

	private Serializable secondColumns;
	private ExpandableListView exListView;
	/**
	 * The callback comes from the arguments in onCreate and must be present before any click,
	 * because both click paths call it without a null check.
	 */
	InfoListActivity.hideSlidingMenu hide;
	private String name;
	private String hasHead;
	private String urlStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hide = (InfoListActivity.hideSlidingMenu) getArguments()
				.get("hide");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tabnavigation, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		exListView = (ExpandableListView) view.findViewById(R.id.expandableLv);
		exListView.setGroupIndicator(null);
		JalmetiaApplication application=(JalmetiaApplication)this.getActivity().getApplication();
		application.getColumnList();
		// The cast requires the application's column list to be an ArrayList. The same list drives
		// both the adapter and the group click handler.
		final ArrayList<Column> alist =(ArrayList<Column>)application.getColumnList() ;
		exListView.setAdapter(new NavAdapter(getActivity(), alist));
		// 实现点击group跳转到资讯列表界面
		exListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					private int dataType;
					private String columnId;

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click so the group does not expand.
						// Returning false lets the list expand a group that has second-level
						// columns.
						boolean isgroupexpand = false;// 是否拦截点击（不展开子项）
						Intent intent = new Intent();
						Column column = alist.get(groupPosition);
						if (column.getSecondColumns() == null) {
							dataType = column.getDataType();
							intent.setClass(getActivity(),
									InfoListActivity.class);
							intent.putExtra("column", column);
							// -1 marks a column opened without choosing a second-level column,
							// while grid clicks pass the cell position instead.
							intent.putExtra("page_flag", -1);
							startActivity(intent);
							hide.hide();
							isgroupexpand = true;
						}
						return isgroupexpand;
					}
				});

	}

	/**
	 * 导航列表的适配器
	 */
	public class NavAdapter extends BaseExpandableListAdapter {

		/**
		 * The context is used both to inflate rows and to start InfoListActivity from the grid
		 * click listener.
		 */
		private Context context; // 传Activity的上下文空间
		private List<Column> groupList;

		// 有参构造方法
		public NavAdapter(Context context, ArrayList<Column> groupList) {

			this.context = context;
			this.groupList = groupList;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A final copy is made so the grid click listener can read the group position it was
			// bound with.
			final int tempGroupPosition = groupPosition;
			ViewHolder mViewHolder;
			// The holder caches the GridView, so a recycled child row skips the findViewById
			// lookup.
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

			// The grid's adapter and listener are set on every bind, so a recycled row always
			// shows the subcolumns of the current group.
			if (groupList.get(groupPosition).getSecondColumns() != null) {
				mViewHolder.gridView.setAdapter(new NavGridViewAdapter(context,
						groupList.get(groupPosition).getSecondColumns()));

				mViewHolder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				mViewHolder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							private int dataType;
							private String name;

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The intent carries the parent column rather than the tapped
								// subcolumn, and the subcolumn is identified only by position: the
								// third cell sends page_flag 2.
								name = groupList.get(tempGroupPosition)
										.getName();
								Column column = groupList.get(tempGroupPosition);
								Intent intent = new Intent();
								dataType = column.getDataType();
								intent.putExtra("column", column);
								intent.setClass(context,InfoListActivity.class);
								intent.putExtra("column", column);
								intent.putExtra("page_flag", position);	
								intent.putExtra("name", name);
								context.startActivity(intent);
								hide.hide();
							}
						});
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group with subcolumns has exactly one child, the grid row. A group without them
			// has none, so it cannot expand.
			if (groupList.get(groupPosition).getSecondColumns() != null) {
				return 1;
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The group row is inflated fresh on each call, and its arrow image follows the
			// expanded state.
			View view = LayoutInflater.from(context).inflate(
					R.layout.tabnavigation_expandable_group, null);
			TextView exTextView = (TextView) view
					.findViewById(R.id.groupTextView);
			exTextView.setText(groupList.get(groupPosition).getName());
			ImageView parentImageViw = (ImageView) view
					.findViewById(R.id.arraw);

			if (isExpanded) {
				parentImageViw.setBackgroundResource(R.drawable.arrows_down);
			} else {
				parentImageViw.setBackgroundResource(R.drawable.arrow);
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

		/**
		 * Holds the single GridView of a child row, stored as the view tag.
		 */
		class ViewHolder {
			GridView gridView;
		}
	}

}
