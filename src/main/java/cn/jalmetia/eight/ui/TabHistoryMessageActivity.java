/*
 * Lists the user's past messages and lets them leave a new one. getData fetches the list, and
 * TaskHandler either shows the list layout, calling initView and setting the adapter, or swaps in
 * an empty-state layout with its own button. Both buttons open TabLeaveMessageActivity for a
 * result. onActivityResult refetches when that screen returns, and uses the request code to tell
 * which layout was showing.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.jalmetia.eight.adapter.TabHistoryMessageListAdapter;
import cn.jalmetia.eight.bean.MessagesInfo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabHistoryMessageActivity extends BaseActivity {

	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhistorymessage);
		// initView is not called here; it runs only once a reply with a non-null list arrives, so
		// lv stays null until then.
		getData();

	}

	/**
	 * Binds views of the tabhistorymessage layout, so it must run after that layout is set; it
	 * turns the title bar's right button into the leave-message entry.
	 */
	private void initView() {
		setCurrentTitle(getString(R.string.history_lable));
		Button exitButton = (Button) findViewById(R.id.title_bar_right);
		exitButton.setVisibility(View.VISIBLE);
		exitButton.setBackgroundResource(R.drawable.leavemassage_bg_selector);
		exitButton.setText(R.string.leave_lable);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 marks a launch from the list layout.
				startActivityForResult(new Intent(TabHistoryMessageActivity.this,
						TabLeaveMessageActivity.class).putExtra(Constants.FROM_TYPE, 0),
						1);
			}
		});
		lv = (ListView) findViewById(R.id.itemlist);
		setLeftBack();
	}

	private void getData() {
		String siteId = PrefHelper.getSiteId(this);
		String uid = PrefHelper.getUserId(this);
		buildProgrssDialog(getString(R.string.history_lable),
				getString(R.string.history_message));
		String url = buildUrl(Constants.URL.USER_MESSAGE_URL, "sid=" + siteId + "&uid="
				+ uid);
		System.out.println(url);
		new HttpTask(url, null, new TabHistoryMessageActivity.TaskHandler()).start();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from the empty-state button, whose layout replaced the list one, so the
		// list layout is restored before refetching; code 1 keeps the current layout.
		if (requestCode == 0) {
			setContentView(R.layout.tabhistorymessage);
		}
		getData();
	}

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
					ArrayList<MessagesInfo> alist = (ArrayList<MessagesInfo>) response
							.getMessagesList();

					// Only a null list counts as no messages; the empty layout then replaces the
					// content view, and its button launches with request code 0.
					if (null == alist) {
						setContentView(R.layout.tabemptymessage);
						setCurrentTitle("留言");
						Button toLeaveMagBtn = (Button) findViewById(R.id.toLeaveMessageBtn);
						toLeaveMagBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivityForResult(new Intent(TabHistoryMessageActivity.this,
										TabLeaveMessageActivity.class).putExtra(
										Constants.FROM_TYPE, 0), 0);
							}
						});
					} else {
						// Rebinds lv against the current layout before the adapter is set.
						initView();
						lv.setAdapter(new TabHistoryMessageListAdapter(TabHistoryMessageActivity.this, alist));
					}
					if (progress.isShowing())
						progress.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
			}
		}

	}

}
