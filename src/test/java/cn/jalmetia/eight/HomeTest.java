package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.ApnListActivity;
import cn.jalmetia.eight.ui.DetailFairActivity;
import cn.jalmetia.eight.ui.DetailJoinUsActivity;
import cn.jalmetia.eight.ui.DetailSupportActivity;
import cn.jalmetia.eight.ui.ImgTxtDetailActivity;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eight.ui.JalmetiaServiceActivity;
import cn.jalmetia.eight.ui.ProductDetailActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eight.ui.TabAboutActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.TabMoreActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.ui.WelcomeActivity;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/**
 * 浏览：首页、底部菜单与“更多”、更多页、导航、关于我们
 */
public class HomeTest extends AppTestCase {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start and resume and makes the window visible, so views are laid
		// out before the test reads them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 底部菜单的某个标签页所记录的 Intent */
	private static Intent tab(TabHomeActivity home, String tag) {
		// Reads the content Intent a tab spec was given, without switching tabs.
		ShadowTabHost host = shadowOf(home.getTabHost());
		return shadowOf(host.getSpecByTag(tag)).getContentAsIntent();
	}

	/** 打开“更多”弹出框，点击标题为 name 的一项 */
	private static void clickMore(TabHomeActivity home, String name) {
		// The popup is taken as the latest one the shadow application recorded. The check after
		// the click shows that choosing an item also dismisses it.
		home.findViewById(R.id.table_more_btn).performClick();
		PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		clickItem((GridView) popup.getContentView().findViewById(R.id.popwindow_gridview), name);
		assertFalse(popup.isShowing());
	}

	/** 列表中显示出来的各项的文字 */
	private static List<String> names(AdapterView<?> list) {
		// Pending main-thread work runs first, so the adapter's rows are attached as children.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		// Only attached children are read, so an item scrolled out of view does not appear in the
		// result.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i)));
		}
		return names;
	}

	/** 点击列表中显示 name 的那一项 */
	private static void clickItem(AdapterView<?> list, String name) {
		int i = names(list).indexOf(name);
		assertTrue(name, i >= 0);
		// Position and id are both the child index, which matches the item only while the first
		// visible row is item 0.
		list.performItemClick(list.getChildAt(i), i, i);
	}

	/** 一项里第一个 TextView 的文字 */
	private static String text(View view) {
		// Follows the first non-image child at each level. For example, a row holding an icon and
		// then a label yields the label's text. A group holding only images yields null.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (!(group.getChildAt(i) instanceof ImageView)) {
				return text(group.getChildAt(i));
			}
		}
		return null;
	}

	/** 圆点的背景图 */
	private static int dot(View dot) {
		// The resource id the background was inflated from tells the active and inactive dot
		// images apart.
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeShowsChannelsNewestNewsAndAds() {
		// 启动页从服务取最新资讯后进入下一页；首页是底部第一个标签
		waitForStarted(start(WelcomeActivity.class, null));
		// Waiting for the welcome screen to start its next screen means its news request has
		// completed before the home page is built.
		TabHomeActivity tabs = start(TabHomeActivity.class, null);
		ShoppingActivity home = start(ShoppingActivity.class, tab(tabs, "home_tab"));

		// 频道宫格：配置的七个一级栏目（带各自的图标），点击打开该栏目的列表
		GridView grid = (GridView) home.findViewById(R.id.gv_home);
		assertEquals(List.of("新闻资讯", "产品展示", "人才招聘", "展会信息", "企业名录", "供求信息", "公告"), names(grid));
		ImageView icon = (ImageView) grid.getChildAt(1).findViewById(R.id.channel_icon);
		// A created-from id of -1 means the icon drawable did not come from a drawable resource.
		assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
		grid.getChildAt(1).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(InfoListActivity.class.getName(), list.getComponent().getClassName());
		// Grid position 1 maps to column id 102, and a channel opened from the grid carries
		// page_flag -1.
		assertEquals("102", ((Column) list.getSerializableExtra("column")).getId());
		assertEquals(-1, list.getIntExtra("page_flag", 0));

		// 资讯轮播：最新的六条，点击按 dataType 打开详情页
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipper);
		assertEquals(6, flipper.getChildCount());
		assertTrue(flipper.isFlipping());
		assertEquals("八格网新版客户端上线", text(flipper.getChildAt(0)));
		// The expected screen for each of the six items follows that item's news dataType, and the
		// id extra is the news id.
		Class<?>[] details = { ImgTxtDetailActivity.class, ProductDetailActivity.class, ImgTxtDetailActivity.class,
				DetailSupportActivity.class, DetailFairActivity.class, DetailJoinUsActivity.class };
		String[] ids = { "1", "21", "8", "61", "41", "31" };
		for (int i = 0; i < 6; i++) {
			flipper.getChildAt(i).performClick();
			Intent detail = shadowOf(home).getNextStartedActivity();
			assertEquals(details[i].getName(), detail.getComponent().getClassName());
			assertEquals(ids[i], detail.getStringExtra("id"));
		}

		// 广告：一条广告一页一个圆点，圆点跟随翻页
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewPager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.circleViews_linearLayout);
		// The pager adapter is set some time after setup, so the test waits for it before counting
		// pages.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// gray_dark_bg marks the current page's dot. After setCurrentItem(2), the first dot turns
		// gray_bg and the third turns dark.
		assertEquals(R.drawable.gray_dark_bg, dot(dots.getChildAt(0)));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.gray_bg, dot(dots.getChildAt(0)));
		assertEquals(R.drawable.gray_dark_bg, dot(dots.getChildAt(2)));
	}

	/** 广告轮播的定时器线程数 */
	private static long timers() {
		// java.util.Timer names its thread "Timer-" plus a number, so this counts live timer
		// threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void homeSkipsUnknownNewsAndStopsAdTimerWhenLeft() {
		// 数据类型不在 1–6 的资讯没有详情页：点了不打开什么
		News odd = new News();
		odd.setId("9");
		odd.setTitle("站内公告");
		odd.setDataType(7);
		((JalmetiaApplication) RuntimeEnvironment.getApplication()).setNewsList(List.of(odd));
		// The baseline is taken before the home page starts, so only the timer it creates is
		// measured.
		long before = timers();
		ActivityController<ShoppingActivity> controller = Robolectric.buildActivity(ShoppingActivity.class).setup();
		ShoppingActivity home = controller.get();
		((ViewFlipper) home.findViewById(R.id.flipper)).getChildAt(0).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// 离开首页后定时器不再翻页
		waitUntil(() -> timers() > before);
		controller.pause().stop().destroy();
		waitUntil(() -> timers() == before);
	}

	@Test
	public void bottomTabsCarryTheirActivitiesAndSwitch() {
		TabHomeActivity home = start(TabHomeActivity.class, null);
		// tags and screens are parallel arrays: the i-th tag's Intent must name the i-th activity.
		String[] tags = { "home_tab", "one_tab", "two_tab", "three_tab", "more_tab" };
		Class<?>[] screens = { ShoppingActivity.class, TabNavigationActivity.class, TabLeaveMessageActivity.class,
				SearchActivity.class, TabMoreActivity.class };
		for (int i = 0; i < tags.length; i++) {
			assertEquals(screens[i].getName(), tab(home, tags[i]).getComponent().getClassName());
		}
		TabHost host = home.getTabHost();
		assertEquals("home_tab", host.getCurrentTabTag());
		// Each button is checked for its label and then for the tab it selects. The home button
		// comes last, so the host ends on home_tab again.
		int[] buttons = { R.id.table_common_one_btn, R.id.table_common_two_btn, R.id.table_common_three_btn, R.id.table_home_btn };
		String[] labels = { "导航", "留言", "搜索", "首页" };
		String[] switched = { "one_tab", "two_tab", "three_tab", "home_tab" };
		for (int i = 0; i < buttons.length; i++) {
			TextView button = (TextView) home.findViewById(buttons[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			assertEquals(switched[i], host.getCurrentTabTag());
		}
		// 组合按钮带来的 toFlag 打开对应的标签页
		Intent toMore = new Intent(home, TabHomeActivity.class).putExtra("toFlag", 4);
		// toFlag 4 selects more_tab, the fifth tag in the order listed above.
		assertEquals("more_tab", start(TabHomeActivity.class, toMore).getTabHost().getCurrentTabTag());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		TabHomeActivity home = start(TabHomeActivity.class, null);
		// The home tab's page is started so the test can see whether confirming exit finishes it
		// too.
		ShoppingActivity shopping = start(ShoppingActivity.class, tab(home, "home_tab"));
		// Back on the tab host opens a confirmation dialog instead of finishing at once.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals(home.getString(R.string.exit_client_message), shadowOf(ask).getMessage().toString());
		// 取消不退出，确定后关闭各页
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button handling is posted to the main looper, so the looper runs before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shopping.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shopping.isFinishing());
	}

	@Test
	public void morePopupItemsDoWhatTheySay() {
		TabHomeActivity home = start(TabHomeActivity.class, null);
		home.findViewById(R.id.table_more_btn).performClick();
		PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Nine entries in this order; clickMore later finds items by these texts.
		assertEquals(List.of("联系我们", "会员中心", "收藏", "关于我们", "服务", "扫一扫", "分享", "版本检测", "推送消息"),
				names((GridView) popup.getContentView().findViewById(R.id.popwindow_gridview)));
		popup.dismiss();

		clickMore(home, "联系我们");
		Intent call = shadowOf(home).getNextStartedActivity();
		// Contact dials at once with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057188886666", call.getDataString());
		clickMore(home, "分享");
		// Share is wrapped in a chooser, so the ACTION_SEND Intent sits in EXTRA_INTENT.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.more_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
		clickMore(home, "版本检测");
		// The version check gets a second of looper time before the newest dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(home.getString(R.string.latest_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String[] items = { "扫一扫", "推送消息", "关于我们", "服务" };
		// items and screens are parallel arrays, and each click must start exactly the matching
		// activity.
		Class<?>[] screens = { CaptureActivity.class, ApnListActivity.class, TabAboutActivity.class, JalmetiaServiceActivity.class };
		for (int i = 0; i < items.length; i++) {
			clickMore(home, items[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void moreTabListsThreeGroupsWithTheSameItems() {
		// The More tab is started with the Intent its tab spec holds, as the tab host would start
		// it.
		TabMoreActivity more = start(TabMoreActivity.class, tab(start(TabHomeActivity.class, null), "more_tab"));
		ListView one = (ListView) more.findViewById(R.id.more_list_id1);
		ListView two = (ListView) more.findViewById(R.id.more_list_id2);
		ListView three = (ListView) more.findViewById(R.id.more_list_id3);
		// 三组都整组显示（小屏上可滚动到最后一组）
		assertEquals(List.of("联系我们", "会员中心", "收藏", "关于我们"), names(one));
		assertEquals(List.of("服务", "扫一扫"), names(two));
		assertEquals(List.of("分享", "版本检测", "推送消息"), names(three));

		clickItem(one, "联系我们");
		assertEquals("tel:057188886666", shadowOf(more).getNextStartedActivity().getDataString());
		clickItem(three, "分享");
		Intent share = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(more.getString(R.string.more_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
		clickItem(three, "版本检测");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(more.getString(R.string.latest_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// two appears twice because service and scan are both in the second group.
		ListView[] lists = { one, two, two, three };
		String[] items = { "关于我们", "服务", "扫一扫", "推送消息" };
		Class<?>[] screens = { TabAboutActivity.class, JalmetiaServiceActivity.class, CaptureActivity.class, ApnListActivity.class };
		for (int i = 0; i < items.length; i++) {
			clickItem(lists[i], items[i]);
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void moreTabShowsShortMenusWhole() {
		JalmetiaApplication app = (JalmetiaApplication) RuntimeEnvironment.getApplication();
		List<TabMenu> all = app.getMoreList();
		// 五项：第五项在第二组；不到四项：都在第一组
		app.setMoreList(new ArrayList<TabMenu>(all.subList(0, 5)));
		// Each check starts a new TabMoreActivity, so the shortened list is read when the screen
		// is created.
		assertEquals(List.of("服务"), names((ListView) start(TabMoreActivity.class, null).findViewById(R.id.more_list_id2)));
		app.setMoreList(new ArrayList<TabMenu>(all.subList(0, 3)));
		assertEquals(List.of("联系我们", "会员中心", "收藏"),
				names((ListView) start(TabMoreActivity.class, null).findViewById(R.id.more_list_id1)));
	}

	@Test
	public void memberAndCollectionGoThroughTheLoginCheck() {
		TabHomeActivity home = start(TabHomeActivity.class, null);
		TabMoreActivity more = start(TabMoreActivity.class, tab(home, "more_tab"));
		ListView one = (ListView) more.findViewById(R.id.more_list_id1);
		// 未登录：都到会员中心，它显示登录表单；登录后：会员中心 / 我的收藏
		String[][] expected = { { UserCenterActivity.class.getName(), UserCenterActivity.class.getName() },
				{ UserCenterActivity.class.getName(), TabCollectionActivity.class.getName() } };
		for (String[] screens : expected) {
			clickMore(home, "会员中心");
			assertEquals(screens[0], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			clickMore(home, "收藏");
			Intent collection = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[1], collection.getComponent().getClassName());
			clickItem(one, "会员中心");
			assertEquals(screens[0], shadowOf(more).getNextStartedActivity().getComponent().getClassName());
			clickItem(one, "收藏");
			assertEquals(screens[1], shadowOf(more).getNextStartedActivity().getComponent().getClassName());
			// Credentials are stored only after the first round, so the second round runs logged
			// in. The logged-out collection Intent is reused to show that the user centre then
			// offers its login button.
			if (screens == expected[0]) {
				UserCenterActivity login = start(UserCenterActivity.class, collection);
				assertTrue(login.findViewById(R.id.user_login_btn).isShown());
				PrefHelper.setUserName(home, "jalmetia");
				PrefHelper.setUserPassword(home, "123456");
			}
		}
	}

	@Test
	public void navigationOpensListsOrExpandsSecondColumns() {
		TabNavigationActivity nav = start(TabNavigationActivity.class, tab(start(TabHomeActivity.class, null), "one_tab"));
		ExpandableListView list = (ExpandableListView) nav.findViewById(R.id.expandableLv);
		assertEquals(List.of("新闻资讯", "产品展示", "人才招聘", "展会信息", "企业名录", "供求信息", "公告"), names(list));
		// 没有二级栏目的一级栏目直接打开列表
		clickItem(list, "人才招聘");
		Intent jobs = shadowOf(nav).getNextStartedActivity();
		assertEquals(InfoListActivity.class.getName(), jobs.getComponent().getClassName());
		assertEquals("103", ((Column) jobs.getSerializableExtra("column")).getId());
		assertEquals(-1, jobs.getIntExtra("page_flag", 0));
		// 有二级栏目的展开为宫格，点击格子打开该栏目的列表并定位到那一页
		clickItem(list, "新闻资讯");
		assertTrue(list.isGroupExpanded(0));
		// Expanding a group starts no activity.
		assertNull(shadowOf(nav).getNextStartedActivity());
		// The child row exists only after the looper runs, so its grid is looked up afterwards at
		// child index 1, just below group 0.
		shadowOf(Looper.getMainLooper()).idle();
		GridView cells = (GridView) list.getChildAt(1).findViewById(R.id.gridview);
		assertEquals(List.of("公司新闻", "行业动态"), names(cells));
		clickItem(cells, "行业动态");
		Intent news = shadowOf(nav).getNextStartedActivity();
		assertEquals(InfoListActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("101", ((Column) news.getSerializableExtra("column")).getId());
		// 行业动态 is cell 1, so page_flag is 1, while the column id stays the parent's 101.
		assertEquals(1, news.getIntExtra("page_flag", -1));
	}

	@Test
	public void aboutShowsConfigAndDialsTheDigits() {
		TabAboutActivity about = start(TabAboutActivity.class, null);
		assertEquals("八格网是一家提供企业信息服务的公司。", text(about.findViewById(R.id.about_intro)));
		assertEquals("0571-88886666", text(about.findViewById(R.id.about_connect)));
		assertEquals("Copyright 2013 八格网", text(about.findViewById(R.id.about_copyright)));
		// The call button dials the shown number's digits, with the dash dropped.
		about.findViewById(R.id.about_btn).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057188886666", call.getDataString());
	}
}
