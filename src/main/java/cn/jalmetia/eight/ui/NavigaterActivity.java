/*
 * Shows the first-run guide screen, whose start button records the guide as seen, opens
 * TabHomeActivity with a fade transition and closes the guide.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

/**
 * 首次安装后的引导页
 */
public class NavigaterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigater_guide);
		Button startBtn = (Button) findViewById(R.id.navigater_start);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记下已看过引导页，以后直接进入首页
				PrefHelper.setFirstInstall(NavigaterActivity.this, true);
				startActivity(new Intent(NavigaterActivity.this, TabHomeActivity.class));
				// Must follow startActivity directly to replace the default transition for that
				// launch.
				overridePendingTransition(R.anim.fade, R.anim.hold);
				// Finishing removes the guide from the back stack, so Back from the home screen
				// does not return here.
				finish();
			}
		});
	}
}
