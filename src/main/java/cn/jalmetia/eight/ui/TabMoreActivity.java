/*
 * Groups the application's "more" menu into three rounded lists and turns a tap on any row into an
 * action. initView fills moreItemList and application first, and every click handler depends on
 * both. Each list adds a fixed offset (0, 4 or 6) to the row position so that processItemClick can
 * index the full menu. processItemClick picks a branch by comparing the item's name with string
 * resources: call the client's phone, share text, run the version-check dialog, open the scanner
 * or the push list, or else open the activity that formatClassInstance chooses.
 */
package cn.jalmetia.eight.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.TabMoreAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.ClientInfo;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eight.widget.CornerListView;
import cn.jalmetia.eightgrid_11208.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class TabMoreActivity extends BaseActivity {
	private TextView title;
	/**
	 * Full menu from the application, in its original order; click offsets index back into this
	 * list.
	 */
	private List<TabMenu> moreItemList;
	private List<TabMenu> moreItemList1;
	private List<TabMenu> moreItemList2;
	private List<TabMenu> moreItemList3;
	private CornerListView moreList1;
	private CornerListView moreList2;
	private CornerListView moreList3;
	TabMoreAdapter moreAdapter1;
	TabMoreAdapter moreAdapter2;
	TabMoreAdapter moreAdapter3;

	private TabMoreAdapter mTabMoreAdapter;
	JalmetiaApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_tab_more);
		initView();
	}

	private void initView() {
		moreList1 = (CornerListView) findViewById(R.id.more_list_id1);
		moreList2 = (CornerListView) findViewById(R.id.more_list_id2);
		moreList3 = (CornerListView) findViewById(R.id.more_list_id3);
		setCurrentTitle(getString(R.string.main_more));
		application = (JalmetiaApplication) getApplication();
		moreItemList = application.getMoreList();

		// split the menu into three groups: items 0-3, 4-5 and the rest
		List<TabMenu> moreItemList1 = new ArrayList<TabMenu>();
		List<TabMenu> moreItemList2 = new ArrayList<TabMenu>();
		List<TabMenu> moreItemList3 = new ArrayList<TabMenu>();
		// With nine items the first list gets 0-3, the second 4-5 and the third 6-8; with five
		// items the second list holds only index 4 and the third stays empty; a null menu leaves
		// all three lists empty.
		if(moreItemList != null){
			for (int i = 0; i < 4 && i < moreItemList.size(); i++) {
				moreItemList1.add(moreItemList.get(i));
			}
		}
		if(moreItemList != null){
			for (int i = 4; i < 6 && i < moreItemList.size(); i++) {
				moreItemList2.add(moreItemList.get(i));
			}
		}
		if(moreItemList != null && moreItemList.size() > 6){
			for (int i = 6; i < moreItemList.size(); i++) {
				moreItemList3.add(moreItemList.get(i));
			}
			
		}

		moreAdapter1 = new TabMoreAdapter(this, moreItemList1);
		moreAdapter2 = new TabMoreAdapter(this, moreItemList2);
		moreAdapter3 = new TabMoreAdapter(this, moreItemList3);

		moreList1.setAdapter(moreAdapter1);
		moreList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				processItemClick(i);
			}
		});
		moreList2.setAdapter(moreAdapter2);
		moreList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				// Row i of the second list is menu item i + 4, which matches the split bounds
				// above; changing those bounds means changing these offsets too.
				processItemClick(i + 4);
			}
		});
		moreList3.setAdapter(moreAdapter3);
		moreList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				processItemClick(i + 6);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void processItemClick(int i) {
		// Items are dispatched by display name compared against string resources, not by position,
		// so a label resource decides which branch an item takes.
		TabMenu menu = moreItemList.get(i);
		if (menu.getName().equals(getString(R.string.more_call_lable))) {
			Config config = application.getConfig();
			ClientInfo clientInfo = config.getClientInfo();
			String phoneNum = clientInfo.getPhone().trim();
			// keep only the digits of the phone number
			StringBuffer sb = new StringBuffer("tel:");
			// For a phone of "012-345 67" the dash and space are dropped, which gives
			// "tel:01234567".
			for (int i1 = 0; i1 < phoneNum.length(); i1++) {
				if (phoneNum.charAt(i1) <= '9' && phoneNum.charAt(i1) >= '0') {
					sb.append(phoneNum.charAt(i1));
				}
			}
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(sb
					.toString()));
			startActivity(intent);
		} else if (menu.getName().equals(getString(R.string.more_share_lable))) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.more_share_lable));
			intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.more_share_message));
			startActivity(Intent.createChooser(intent, getTitle()));
		} else if (menu.getName().equals(getString(R.string.more_check_lable))) {
			buildProgrssDialog(null, getString(R.string.user_check_message));

			// The runnable runs 1000 ms later on this handler's thread; it closes the progress
			// dialog only if it is still showing, then shows the latest-version message with a
			// confirm button that cancels it.
			new TaskHandler().postDelayed(new Runnable() {
				public void run() {
					if (progress.isShowing()) {
						progress.dismiss();
					}
					new AlertDialog.Builder(TabMoreActivity.this)
							.setTitle(getString(R.string.check_version))
							.setMessage(getString(R.string.latest_version))
							.setPositiveButton(
									getString(R.string.tipword_confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
				}
			}, 1000);

		} else if (menu.getName().equals(getString(R.string.more_code_lable))) {
			// The scanner and the push list are both started for a result with REQUEST_CODE_FLAG,
			// and onActivityResult here only passes results on to the superclass.
			startActivityForResult(
					new Intent(this, CaptureActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP), Constants.REQUEST_CODE_FLAG);
		} else if (menu.getName().equals(getString(R.string.more_push_lable))) {
			startActivityForResult(
					new Intent(this, ApnListActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP), Constants.REQUEST_CODE_FLAG);
		} else {
			Intent intent = new Intent();
			// Any other item opens the class chosen by formatClassInstance, with CLEAR_TOP so an
			// existing instance of it is brought forward.
			intent.setClass(this, formatClassInstance(moreItemList.get(i)));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Returns false as soon as any item's name equals the literal push-message label, and true
	 * otherwise, including for an empty menu.
	 */
	public boolean hasApn() {
		boolean apn = true;
		for (int i = 0; i < moreItemList.size(); i++) {
			if (moreItemList.get(i).getName().equals("推送消息")) {
				apn = false;
				return apn;
			}
		}
		return apn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The member item always maps to UserCenterActivity. Collection maps to TabCollectionActivity
	 * only when both the stored user name and password are non-empty, and to UserCenterActivity
	 * otherwise. Every other item uses its own getInstance class. Names are trimmed before
	 * comparing.
	 */
	private Class formatClassInstance(TabMenu tab) {
		Class classInstance = null;
		String userName = PrefHelper.getUserName(this);
		String userPass = PrefHelper.getUserPassword(this);
		if (getString(R.string.tab_menu_member).equals(tab.getName().trim())) {

			if (userName == null || "".equals(userName) || userPass == null
					|| "".equals(userPass)) {
				classInstance = UserCenterActivity.class;
			} else {
				classInstance = UserCenterActivity.class;
			}
		} else if (getString(R.string.tab_menu_collection).equals(
				tab.getName().trim())) {
			if (userName == null || "".equals(userName) || userPass == null
					|| "".equals(userPass)) {
				classInstance = UserCenterActivity.class;
			} else {
				classInstance = TabCollectionActivity.class;
			}
		} else {
			classInstance = tab.getInstance();
		}
		return classInstance;
	}
	/**
	 * Sums each row measured with unspecified size and adds the dividers between rows: three 40px
	 * rows with a 1px divider give 40*3 + 1*2 = 122. The cast requires the list's layout params to
	 * support margins.
	 */
	private void setListViewHeight(TabMoreAdapter adapter,ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

	/**
	 * Created with the no-argument Handler constructor on the UI thread, so it binds to the main
	 * looper and its posted runnable may update dialogs.
	 */
	class TaskHandler extends Handler {
		public TaskHandler() {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	}
}
