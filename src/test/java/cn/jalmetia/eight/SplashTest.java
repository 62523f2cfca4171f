/*
 * Checks the welcome screen's content update and its no-network case under Robolectric. The first
 * test raises the service's content version, starts the welcome screen without and then with an SD
 * card, and checks that the new config and pictures are saved and that a restarted application
 * reads them back. Each step depends on the files the previous step wrote, so the steps must stay
 * in this order. The second test removes the active network and expects an error dialog and no
 * next screen.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.NavigaterActivity;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eight.ui.WelcomeActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_11208.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 闪屏上的内容更新和无网络
 */
public class SplashTest extends AppTestCase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newerContentIsSavedToSdCardAndReadOnNextStart() {
		JalmetiaApplication app = (JalmetiaApplication) RuntimeEnvironment.getApplication();
		// The service answers a new config whenever the version the app sends differs from this
		// one, so "2" makes an update available.
		service.setContentVersionNo("2");
		// 没有 SD 卡：提示，然后照常取资讯、进入引导页
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(NavigaterActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
		assertEquals(app.getString(R.string.update_sdcard_error), ShadowToast.getTextOfLatestToast());
		// Without a mounted card, writing a config file fails with false. The same call at the end
		// of the test returns true.
		assertFalse(JalmetiaUtils.getInstance().buildConfigFile("<config/>"));

		// 有 SD 卡：UpdateTask 保存新配置和图片，然后提示重启（不点它的按钮：它会结束进程）
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		String reboot = app.getString(R.string.reboot_message);
		// 先显示的进度框也是 AlertDialog
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& reboot.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The wait above matched on the reboot message, so this checks that the reboot dialog
		// itself is showing and not the earlier progress dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		String root = JalmetiaUtils.getInstance().getRootPath();
		// These are exact relative names under the utilities' root path, and each must be a
		// regular file.
		for (String saved : new String[] { "config.xml", "images/loading_image.pngg", "images/c106.pngg" }) {
			assertTrue(saved, new File(root, saved).isFile());
		}

		// 重新启动：应用读保存的配置（c106 改了名字，关于我们的文字有 &，意见反馈不进底部标签），版本已是 2，不再更新
		app.onCreate();
		assertEquals("八格网是一家提供企业信息 & 商机服务的公司。", app.getConfig().getClientInfo().getAboutUs());
		List<String> names = new ArrayList<String>();
		for (TabMenu menu : app.getMenuList()) {
			names.add(menu.getName());
		}
		for (Column column : app.getColumnList()) {
			names.add(column.getName());
		}
		// Menu names come first and column names after them, so the comparison checks order as
		// well as content. StartAppTest expects a different sixth column name from the shipped
		// config.
		assertEquals(List.of("导航", "留言", "搜索", "新闻资讯", "产品展示", "人才招聘", "展会信息", "企业名录", "供求商机", "公告"), names);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(NavigaterActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
		// 闪屏和栏目图标是从服务下载的图（120×90），不是内置的
		ViewGroup content = (ViewGroup) welcome.findViewById(android.R.id.content);
		// The service draws every picture 120 by 90 pixels, so a width of 120 shows that the
		// downloaded picture is used.
		assertEquals(120, width(((ImageView) content.getChildAt(0)).getDrawable()));
		GridView grid = (GridView) Robolectric.buildActivity(ShoppingActivity.class).setup().get().findViewById(R.id.gv_home);
		assertEquals(120, width(((ImageView) grid.getChildAt(5).findViewById(R.id.channel_icon)).getDrawable()));
		assertTrue(JalmetiaUtils.getInstance().buildConfigFile("<config/>"));
	}

	/**
	 * The cast is unchecked, so a drawable that is not a bitmap fails with a ClassCastException
	 * rather than an assertion message.
	 */
	private static int width(Drawable picture) {
		return ((BitmapDrawable) picture).getBitmap().getWidth();
	}

	@Test
	public void noNetworkShowsErrorDialog() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees that there is no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs the pending main-thread work so that a posted dialog is showing before the checks
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(welcome.getString(R.string.net_error_msg), shadowOf(dialog).getMessage());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
