/*
 * Shows the signed-in user's saved items in a list fetched from the server, and lets the user open
 * or delete each one. initView wires the list and buttons and calls getData, which reads the site
 * and user ids from preferences, shows a progress dialog and starts an HttpTask whose reply goes
 * to TaskHandler. TaskHandler parses the XML reply with Simple XML, replaces aList and builds the
 * adapter. A long press asks for confirmation, records removePosition and starts a delete request,
 * and RemoveHandler applies its reply to aList and myAdapter, so the two handlers share that
 * state.
 */
package cn.jalmetia.eight.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalmetia.eight.adapter.TabCollectionGridViewAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.CollectInfo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eight.widget.CollectCustomDialog;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabCollectionActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Replaced by TaskHandler with the list parsed from the reply; the row positions used by
	 * click, long press and removal all index into it.
	 */
	private ArrayList<CollectInfo> aList;
	private TabCollectionGridViewAdapter myAdapter;
	/**
	 * Shown in place of listView when the reply carries no collect list.
	 */
	private RelativeLayout no_collect;
	/**
	 * Both are set in getData; siteId is reused as sid by the delete request.
	 */
	private String siteId, uid;
	private Button go_shopping;
	/**
	 * Row index of the item whose delete request is pending; written in yesCallBack and read by
	 * RemoveHandler when the reply arrives.
	 */
	private int removePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabcollection);
		initView();
		String name = getString(R.string.tab_menu_collection);

		JalmetiaApplication app = (JalmetiaApplication) getApplication();
		// A back control is added only when the application's isMenu check accepts this tab's
		// name.
		if (app.isMenu(name)) {
			setLeftBack();
		}
	}

	private void initView() {
		setCurrentTitle("我的收藏");
		no_collect = (RelativeLayout) findViewById(R.id.no_collect);
		listView = (ListView) findViewById(R.id.collect_listview);
		aList = new ArrayList<CollectInfo>();
		// The fetch starts before the listeners are set, but its reply is handled later on the UI
		// thread, so the listeners are in place by then.
		getData();

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				final CollectCustomDialog dialog = new CollectCustomDialog(
						TabCollectionActivity.this);
				dialog.setCallBack(new CollectCustomDialog.DialogCallBack() {

					@Override
					public void yesCallBack() {
						dialog.dismiss();
						// arg2 is the long-pressed row; the item's id, not its info id, names the
						// saved entry to delete.
						String tempId = aList.get(arg2).getId();
						// Remembered so RemoveHandler can drop the same row once the server
						// confirms.
						removePosition = arg2;
						String url = buildUrl(
								Constants.URL.DEL_COLLECT_URL, "sid=" + siteId
										+ "&id=" + tempId);
						System.out.println(url);
						new HttpTask(url, null, new RemoveHandler()).start();
					}

					@Override
					public void noCallBack() {
						dialog.dismiss();
					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (dialog != null)
							dialog.dismiss();
					}
				});
				dialog.show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// infoType chooses the detail screen and infoId is forwarded as its id extra.
				String infoType = aList.get(arg2).getInfoType();
				String infoId = aList.get(arg2).getInfoId();
				toDetailInfo(infoType, infoId);
			}
		});

		go_shopping = (Button) findViewById(R.id.go_shopping);
		go_shopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TabCollectionActivity.this, TabHomeActivity.class);
				// The home screen gets toFlag 0, and this screen finishes so it is not left on the
				// back stack.
				intent.putExtra("toFlag", 0);
				startActivity(intent);
				finish();
			}
		});

	}

	private void toDetailInfo(String info, String infoId) {

		// info must be decimal integer text; Integer.parseInt throws NumberFormatException
		// otherwise.
		int infoType = Integer.parseInt(info);

		Intent intent = new Intent();
		intent.putExtra("id", infoId);
		// Type codes 1 to 6 each pick a detail screen; for example "2" opens ProductDetailActivity
		// with id set to infoId. Any other code returns without starting anything.
		switch (infoType) {
		case 1:
			intent.setClass(this, ImgTxtDetailActivity.class);
			break;
		case 2:
			intent.setClass(this, ProductDetailActivity.class);
			break;
		case 3:
			intent.setClass(this, DetailJoinUsActivity.class);
			break;
		case 4:
			intent.setClass(this, DetailFairActivity.class);
			break;
		case 5:
			intent.setClass(this, DetailEstabActivity.class);
			break;
		case 6:
			intent.setClass(this, DetailSupportActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	private void getData() {
		siteId = PrefHelper.getSiteId(this);
		uid = PrefHelper.getUserId(this);
		buildProgrssDialog(getString(R.string.collection_lable),
				getString(R.string.collection_message));
		// The query is built from the stored ids; for example siteId 5 and uid 12 give
		// sid=5&uid=12.
		String url = buildUrl(Constants.URL.USER_COLLECT_URL, "sid="
				+ siteId + "&uid=" + uid);
		System.out.println(url);
		new HttpTask(url, null, new TaskHandler()).start();
	}

	/**
	 * Handles the list reply: a null obj means no response and gets the network toast, otherwise
	 * the XML is parsed into Response.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				if (resource == null) {
					if (progress != null) {
						progress.dismiss();
					}
					showToast("网络状态不佳，请重试");
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					aList = (ArrayList<CollectInfo>) response.getCollectList();
					// Only a null list switches to the empty view; an empty list still gets an
					// adapter, just with no rows.
					if (null == aList) {
						no_collect.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						no_collect.setVisibility(View.GONE);
						myAdapter = new TabCollectionGridViewAdapter(aList,
								TabCollectionActivity.this);
						listView.setAdapter(myAdapter);
					}
					System.err.println(resource);
					System.err.println(response.getCode());
					if (progress.isShowing())
						progress.dismiss();
				}
			} catch (Exception e) {
				// Any parse or view failure ends here and gets the same network toast.
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
				System.out.println();
			}
		}

	}

	/**
	 * Applies a delete reply: code 1 means success, and then the row at removePosition is removed
	 * from aList and the adapter is told to redraw; any other code, or an exception, shows the
	 * delete-failed toast and leaves the list unchanged.
	 */
	class RemoveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				if (resource == null) {
					if (progress != null) {
						progress.dismiss();
					}
					showToast("网络状态不佳，请重试");
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);

					if (progress.isShowing())
						progress.dismiss();

					if (response.getCode() == 1) {
						showToast(getString(R.string.collection_delect_success));
						aList.remove(removePosition);
						myAdapter.notifyDataSetChanged();
					}
					else
						showToast(getString(R.string.collection_delect_faile));
				}

			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(R.string.collection_delect_faile));
			}
		}

	}

}
