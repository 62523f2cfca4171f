/*
 * Shows a full-screen splash image, stores the screen size in preferences, then either checks the
 * server for a client update or, when offline, shows a dialog that ends the process. The update
 * check sends the current content version through an HttpTask, and TaskHandler parses the XML
 * reply. An empty client info means no update, so news is fetched on a worker thread, stored in
 * the application and the next screen is opened. A non-empty client info starts an UpdateTask with
 * a progress dialog and an exit dialog, but only when an SD card is present.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.ClientInfo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.service.UpdateTask;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.HttpUtils;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class WelcomeActivity extends InstrumentedActivity {

	private static final long serialVersionUID = 1L;
	private JalmetiaApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // JPush is initialised with the application context before any window or content setup.
		 JPushInterface.init(getApplicationContext());
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView background = new ImageView(this);
		// 加载图片
		Bitmap bitmap = JalmetiaUtils.getInstance(this).loadImageFromSDCard(
				Constants.Image.CLIENT_LOADING_PAGE);
		// An image saved on the SD card takes precedence, and the bundled loading_image is the
		// fallback when none can be loaded.
		if (bitmap != null) {
			background.setImageBitmap(bitmap);
		} else {
			background.setImageResource(R.drawable.loading_image);
		}
		background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(background, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// This must be assigned before the network check, because checkUpdate reads the client
		// info from the application config.
		application=(JalmetiaApplication)this.getApplication();
		// 检测网络状况
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			checkUpdate();

		} else {
			// On this branch no request is made and no next screen is opened, so only the dialog's
			// confirm button leaves the splash.
			NetDisable(WelcomeActivity.this);

		}
		
		// The screen size is saved whether or not the network is available, and commit writes
		// synchronously before onCreate returns.
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
         int screenWidth = dm.widthPixels; 
         int screenHeight = dm.heightPixels;  
       SharedPreferences sp=PrefHelper.getPreference(this);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("screenwidth", screenWidth);
        editor.putInt("screenheight", screenHeight);
        editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * If the content version is "3", the query passed to buildUrl is "contentVersionNo=3". The
	 * TaskHandler is created here on the main thread, so its handleMessage runs on the UI thread.
	 */
	private void checkUpdate() {

		String versionNo = application.getConfig()
				.getClientInfo().getContentVersionNo();
		String url = buildUrl(Constants.URL.CLIENT_INFO_URL,
				"contentVersionNo=" + versionNo);
		new HttpTask(url, null, new TaskHandler()).start();

	}

	// 退出程序对话框
	public AlertDialog.Builder BuildExitDialog() {
		// The dialog is only built here, not shown. UpdateTask receives the builder, and its
		// confirm button finishes this activity and kills the process.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.update_tip))
				.setMessage(getString(R.string.reboot_message))
				.setPositiveButton(getString(R.string.tipword_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								WelcomeActivity.this.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);

							}
						});
		return builder;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	// 网络不可用时提示并退出程序
	public void NetDisable(final Activity activity) {
		// The activity passed in is the one finished on confirm, and the process is then killed,
		// so the app exits instead of staying on the splash.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.net_error_title);
		builder.setMessage(R.string.net_error_msg);
		builder.setPositiveButton(R.string.tipword_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				});
		builder.create().show();
	}

	/**
	 * Delegates to the shared JalmetiaUtils instance bound to this activity, so every URL here is
	 * built the same way.
	 */
	public String buildUrl(String url, String param) {
		return JalmetiaUtils.getInstance(this).buildUrl(url, param);
	}

	/**
	 * Receives the client-info reply, decides between the update path and the news path, and owns
	 * getNewsInformation, which the no-update path calls.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is expected to hold the XML reply text, and any parse failure is only
			// printed, which leaves the splash on screen.
			final String resource = (String) msg.obj;
			Serializer serializer = new Persister();

			try {

				Response response = serializer.read(Response.class,
						resource);

				ClientInfo clientInfo = response.getClientInfo();

				if (clientInfo == null) {// 如果没有版本更新则直接显示资讯列表
					getNewsInformation();
				} else {// 如果有版本更新
					// Updating needs SD card storage. Without it, a toast is shown and startup
					// continues with news as if no update existed.
					if (JalmetiaUtils.getInstance().isSDCardAvaliable()) {
						ProgressDialog pDialog = ProgressDialog
								.show(WelcomeActivity.this,
										getString(R.string.update_title),
										getString(R.string.update_message));
						pDialog.show();
						// The parsed Response is handed to UpdateTask along with both dialogs, so
						// the task can close the progress dialog and offer the restart prompt.
						new UpdateTask(BuildExitDialog(), pDialog,
								WelcomeActivity.this)
								.execute(response);
					} else {
						showToast(getString(R.string.update_sdcard_error));
						getNewsInformation();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getNewsInformation() {
			// The HTTP GET runs on its own thread, because Android forbids network calls on the
			// main thread.
			Thread thread = new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						JalmetiaApplication application = (JalmetiaApplication) getApplication();
						String newsString = HttpUtils
								.getInstance()
								.executeHttpGet(
										JalmetiaUtils
												.getInstance(
														WelcomeActivity.this)
												.buildUrl(
														Constants.URL.NEW_CONTENT_URL,
														null));
						Log.i("tag", "newsString------->" + newsString);
						Serializer serializer = new Persister();
						Response newsResponse = serializer.read(
								Response.class, newsString);
						// The news list is put on the application before the next screen starts,
						// so that screen can read it from there.
						application.setNewsList(newsResponse.getNews());
						// When getFirstInstall returns true, TabHomeActivity opens with a fade
						// transition. When it returns false, NavigaterActivity opens. Either way
						// the splash is finished.
						if (PrefHelper.getFirstInstall(WelcomeActivity.this)) {
							startActivity(new Intent(WelcomeActivity.this,
									TabHomeActivity.class));
							overridePendingTransition(R.anim.fade,
									R.anim.hold);
							WelcomeActivity.this.finish();
						} else {
							startActivity(new Intent(WelcomeActivity.this,
									NavigaterActivity.class));
							WelcomeActivity.this.finish();
						}
						showToast(newsResponse.getNews().size()+"");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			thread.start();

		}

	}
}
