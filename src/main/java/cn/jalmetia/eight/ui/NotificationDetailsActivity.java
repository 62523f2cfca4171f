/*
 * Shows the title and body of one push notification. When an apn_id extra is present they come
 * from the local notification store; otherwise they come from the JPush extras of the launching
 * intent. The same apn_id decides where leaving goes: the notification list for stored ones, the
 * home tab screen for fresh pushes. Both the back key and the button route through exit.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_11208.R;

public class NotificationDetailsActivity extends BaseActivity {

	/**
	 * Set once in process; a non-empty value marks the stored-notification path and is read again
	 * by exit.
	 */
	String apn_id;
	private TextView title_bar_text;
	private TextView title;
	private TextView content;
	private Button back;
	String notificationId;
	String notificationApiKey;
	String notificationTitle;
	String notificationMessage;
	String notificationUri;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局
		loadLayout();
		// 查找UI
		findViewById();
		// 数据处理
		process();
	}

	// 查找UI
	protected void findViewById() {
		title_bar_text = (TextView) findViewById(R.id.title_bar_text);
		title = (TextView) findViewById(R.id.notificationdetail_title);
		content = (TextView) findViewById(R.id.notificationdetail_content);
		back = (Button) findViewById(R.id.notificationdetail_uri);
	}

	// UI加载资源
	protected void loadLayout() {
		setContentView(R.layout.activity_androidpn_detail);
	}

	// 数据处理
	protected void process() {
		String app_title = this.getResources().getString(R.string.apns_title);
		title_bar_text.setText(app_title);
		Intent intent = getIntent();
		if (intent != null) {
			// 判断是否通过网络收到的消息推送过来的
			apn_id = intent.getStringExtra("apn_id");
			// An empty value counts as absent, so an empty extra falls through to reading the
			// JPush title and alert.
			if (apn_id != null && !apn_id.equals("")) {// 从通知消息界面过段的处理
				ApnDaoUtil daoUtil = new ApnDaoUtil(context);
				ApnData data = daoUtil.getApnDataById(apn_id);
				notificationId = data.getId();
				notificationTitle = data.getTitle();
				notificationMessage = data.getContent();
			} else {// 从消息推送界面传过来的处理
				Bundle bundle = intent.getExtras();
				notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				notificationMessage = bundle.getString(JPushInterface.EXTRA_ALERT);

			}
			title.setText(notificationTitle);
			content.setText(notificationMessage);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NotificationDetailsActivity.this.exit();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp;
		// Back is consumed here and replaced by exit, so the system never just pops this screen;
		// other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 设置 Android手机返回键的功能
			exit();
			temp = true;
		} else {
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;
	}

	/**
	 * 退出
	 */
	public void exit() {
		Intent intent = null;
		if (apn_id != null && !apn_id.equals("")) {
			intent = new Intent(this, ApnListActivity.class);
		} else {
			intent = new Intent(this, TabHomeActivity.class);
		}

		startActivity(intent);
		// Finishes after starting the target so this detail screen is not left on the stack.
		finish();
	}

}
