/*
 * Shows the application's column list as an expandable list with no group arrow, and adds a back
 * button when the navigation title is a menu entry. Tapping a column without second-level columns
 * opens InfoListActivity with that column and page_flag -1 and consumes the click. Columns with
 * second-level columns return false, so the list keeps its default expand and collapse.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.jalmetia.eight.adapter.NavExpandableAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TabNavigationActivity extends BaseActivity {
	private ExpandableListView exListView;
	private String name;
	private String urlStr;
	private String hasHead;
	private Serializable secondColumns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabnavigation);
		initView();
	}

	private void initView() {
		String currentTitle = getString(R.string.tab_menu_navigation);
		setCurrentTitle(currentTitle);
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		if (application.isMenu(currentTitle)) {
			setLeftBack();
		}
		exListView = (ExpandableListView) findViewById(R.id.expandableLv);
		// 设置去掉expandablelistview自带的向下箭头
		exListView.setGroupIndicator(null);
		JalmetiaApplication applicationConfig = (JalmetiaApplication) getApplication();
		applicationConfig.getColumnList();
		// The cast requires getColumnList to return an ArrayList; the same list backs the adapter
		// and the click lookup, so group positions match.
		final ArrayList<Column> alist = (ArrayList<Column>) applicationConfig
				.getColumnList();
		exListView.setAdapter(new NavExpandableAdapter(this, alist));
		// 为listview的一级项添加点击监听器
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			private String columnId;
			private int dataType;

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Starting false lets the ExpandableListView expand or collapse groups that have
				// children.
				boolean result = false;
				Intent intent = new Intent();
				Column column = alist.get(groupPosition);
				if (column.getSecondColumns() != null) {
				} else {
					dataType = column.getDataType();
					intent.setClass(TabNavigationActivity.this,
							InfoListActivity.class);
					intent.putExtra("column", column);
					// page_flag -1 together with the column is what InfoListActivity receives from
					// navigation.
					intent.putExtra("page_flag", -1);
					startActivity(intent);

					result = true;
				}
				return result;
			}
		});

	}

}
