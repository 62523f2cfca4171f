/*
 * Walks the app from the launcher as a user would. A first start goes through the welcome screen
 * and the guide screen to the tabbed home screen and its home tab, printing each screen's texts
 * and checking the tabs, grid columns and latest news. Each screen is built from the intent the
 * previous one started, so the steps run strictly in order. A final launch must skip the guide,
 * and that relies on the first run having pressed the guide's start button.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.NavigaterActivity;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.WelcomeActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

/**
 * 启动命令（README）：启动服务替身和启动界面 WelcomeActivity，像用户那样一路走到首页，打印经过的每个界面
 */
public class StartAppTest extends AppTestCase {

	@Test
	public void firstStartShowsGuideThenHomeSecondStartGoesHome() {
		// 第一次启动：闪屏 → 版本检查（无更新）→ 最新资讯 → 引导页
		Intent guide = startFromLauncher();
		assertEquals(NavigaterActivity.class.getName(), guide.getComponent().getClassName());
		NavigaterActivity navigater = Robolectric.buildActivity(NavigaterActivity.class, guide).setup().get();
		print(navigater, texts(navigater.findViewById(android.R.id.content)));
		// The click makes the guide start the home screen, whose intent is taken from the guide
		// below.
		navigater.findViewById(R.id.navigater_start).performClick();

		// 首页：首页按钮和配置的三个菜单；首页标签是 ShoppingActivity（频道九宫格、最新资讯）
		TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class, waitForStarted(navigater)).setup().get();
		List<String> tabs = texts(home.findViewById(R.id.main_radio));
		print(home, tabs);
		assertEquals(List.of("首页", "导航", "留言", "搜索"), tabs);
		ShadowTabHost tabHost = shadowOf(home.getTabHost());
		// The home tab holds an intent, not a built view, so the activity behind it is built
		// separately from that intent.
		TabHost.TabSpec homeTab = tabHost.getSpecByTag("home_tab");
		ShoppingActivity shopping = Robolectric
				.buildActivity(ShoppingActivity.class, shadowOf(homeTab).getContentAsIntent()).setup().get();
		List<String> columns = new ArrayList<String>();
		// Reading names from the adapter counts every column, including any that are not laid out
		// on screen.
		Adapter grid = ((AdapterView<?>) shopping.findViewById(R.id.gv_home)).getAdapter();
		for (int i = 0; i < grid.getCount(); i++) {
			columns.add(((Column) grid.getItem(i)).getName());
		}
		List<String> news = texts(shopping.findViewById(R.id.flipper));
		ViewPager ads = (ViewPager) shopping.findViewById(R.id.main_viewPager);
		// The pager gets its adapter only after the ads arrive, so the count printed below is read
		// after this wait.
		waitUntil(() -> ads.getAdapter() != null);
		print(shopping, texts(shopping.findViewById(R.id.title_bar_text)), "广告 " + ads.getAdapter().getCount() + " 张",
				"频道 " + columns, "最新资讯 " + news);
		// These are the shipped config's columns in adapter order.
		assertEquals(List.of("新闻资讯", "产品展示", "人才招聘", "展会信息", "企业名录", "供求信息", "公告"), columns);
		assertEquals("八格网新版客户端上线", news.get(0));

		// 第二次启动：看过引导页，直接进入首页
		System.out.println("—— 第二次启动 ——");
		assertEquals(TabHomeActivity.class.getName(), startFromLauncher().getComponent().getClassName());
	}

	// 像 Android 那样启动启动界面，等它打开下一个界面
	private static Intent startFromLauncher() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(welcome, List.of("闪屏图片"));
		// Waits for the welcome screen to start its next activity, after the version check and
		// news request, and returns that intent.
		Intent next = waitForStarted(welcome);
		System.out.println("  → " + next.getComponent().getShortClassName());
		return next;
	}

	/**
	 * Each argument is printed on its own indented line through toString, so lists print in
	 * bracket form.
	 */
	private static void print(Activity activity, Object... lists) {
		System.out.println("【" + activity.getClass().getSimpleName() + "】");
		for (Object list : lists) {
			System.out.println("  " + list);
		}
	}

	// 视图里所有非空的文字
	private static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		// A TextView with text is taken whole and its children are not walked. Buttons extend
		// TextView, so their labels count too. Children are visited depth-first in order, and the
		// tab assertion depends on that order.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			list.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return list;
	}
}
