package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.ClientInfo;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_11208.R;

/**
 * 关于我们页面
 */
public class TabAboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView aboutIntro;
	private TextView aboutCopyright;// 版权
	private TextView txtNum;
	private TextView about_connect;// 联系方式
	private Button phone;
	private String telNum;
	private Button title_bar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_about);
		initeView();
		String name = getString(R.string.tab_menu_about);
		JalmetiaApplication app = (JalmetiaApplication) getApplication();
		// The back arrow is added only when this page is opened as a menu entry.
		if (app.isMenu(name)) {
			setLeftBack();
		}
	}

	private void initeView() {
		this.setCurrentTitle(getString(R.string.about_us));
		phone = (Button) findViewById(R.id.about_btn);
		aboutIntro = (TextView) findViewById(R.id.about_intro);
		aboutCopyright = (TextView) findViewById(R.id.about_copyright);
		about_connect = (TextView) findViewById(R.id.about_connect);
		JalmetiaApplication app = (JalmetiaApplication) getApplication();
		Config config = app.getConfig();
		ClientInfo clientInfo = config.getClientInfo();
		aboutIntro.setText(clientInfo.getAboutUs().trim());
		about_connect.setText(clientInfo.getPhone().trim());
		// Kept for onClick, which builds the dial URI from it.
		telNum = clientInfo.getPhone().trim();
		phone.setOnClickListener(this);

		aboutCopyright.setText(clientInfo.getCopyright().trim());

		title_bar_left = (Button) findViewById(R.id.title_bar_left);
		// The left title button is always shown here and simply finishes the activity.
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 只保留号码中的数字
		StringBuffer telNumBuffer = new StringBuffer("tel:");
		for (int i = 0; i < telNum.length(); i++) {
			if (Character.compare(telNum.charAt(i), '9') <= 0
					&& Character.compare(telNum.charAt(i), '0') >= 0) {
				telNumBuffer.append(telNum.charAt(i));
			}
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telNumBuffer
				.toString()));
		startActivity(intent);
	}
}
