package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.CommodityStyleOneAdapter;
import cn.jalmetia.eight.adapter.CompanyAdapter;
import cn.jalmetia.eight.adapter.FairAdapter;
import cn.jalmetia.eight.adapter.InfoAdapter;
import cn.jalmetia.eight.adapter.RecruitmentAdapter;
import cn.jalmetia.eight.adapter.SupportAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.DetailEstabActivity;
import cn.jalmetia.eight.ui.DetailFairActivity;
import cn.jalmetia.eight.ui.DetailJoinUsActivity;
import cn.jalmetia.eight.ui.DetailSupportActivity;
import cn.jalmetia.eight.ui.DetailWebViewActivity;
import cn.jalmetia.eight.ui.ImgTxtDetailActivity;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eight.ui.ProductDetailActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.utils.HttpUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ListDetailTest extends AppTestCase {
	/**
	 * Indexed by dataType - 1, so dataType 3 maps to DetailJoinUsActivity.
	 */
	private static final Class<?>[] DETAILS = { ImgTxtDetailActivity.class, ProductDetailActivity.class,
			DetailJoinUsActivity.class, DetailFairActivity.class, DetailEstabActivity.class, DetailSupportActivity.class };

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass fixes the component, so callers may pass a bare Intent that carries only
		// extras.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** 像导航、首页那样打开第 index 个栏目的列表 */
	private static InfoListActivity openColumn(int index, int pageFlag) {
		// The Column object itself goes in the extra, as the home and navigation screens pass it.
		Column column = JalmetiaApplication.getInstance().getColumnList().get(index);
		return start(InfoListActivity.class, new Intent().putExtra("column", column).putExtra("page_flag", pageFlag));
	}

	/** 第 page 个标签的列表，等它装完 count 条 */
	private static ListView list(InfoListActivity activity, int page, int count) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
				.findViewById(R.id.fragment_infolist_listview);
		// Polls until the adapter exists and reports exactly count rows, so later pages can be
		// awaited by a larger count.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static BaseAdapter adapter(ListView list) {
		// The list wraps the app's adapter in a HeaderViewListAdapter, so this unwraps it to check
		// its type.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** 滑到最后一条并停下 */
	private static void scrollToEnd(ListView list) {
		// Selecting the last row brings the end on screen. The fling and two seconds of looper
		// time then let the scroll start and stop as a user's would.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.fling(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 点开快捷菜单再点 id 的按钮，返回去首页的 Intent */
	private static Intent composer(Activity activity, int id) {
		ViewGroup composer = (ViewGroup) activity.findViewById(R.id.composer_layout);
		// The composer layout's last child is the button that opens it.
		composer.getChildAt(composer.getChildCount() - 1).performClick();
		activity.findViewById(id).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabHomeActivity.class.getName(), home.getComponent().getClassName());
		// Going home through the composer also finishes the current screen.
		assertTrue(activity.isFinishing());
		return home;
	}

	/** 在会员中心的登录界面登录 */
	private static Activity login(Intent intent) {
		UserCenterActivity center = start(UserCenterActivity.class, intent);
		((TextView) center.findViewById(R.id.user_name_text)).setText("jalmetia");
		((TextView) center.findViewById(R.id.user_paw_text)).setText("123456");
		center.findViewById(R.id.user_login_btn).performClick();
		// Waits until the stored user id becomes 1; the collection query in the collect test uses
		// uid 1.
		waitUntil(() -> "1".equals(PrefHelper.getUserId(center)));
		return center;
	}

	private static Activity openDetail(int dataType, String id) {
		Activity detail = start(DETAILS[dataType - 1].asSubclass(Activity.class), new Intent().putExtra("id", id));
		View collect = detail.findViewById(R.id.title_bar_right);
		// The test treats the collect button turning visible as the sign that the detail has
		// loaded.
		waitUntil(() -> collect.getVisibility() == View.VISIBLE);
		assertEquals("收藏", ((TextView) collect).getText().toString());
		return detail;
	}

	/** 代理：把每个请求转给服务替身，列表分页的请求等 open 放行 */
	private ServerSocket gate(CountDownLatch open) throws IOException {
		// Port 0 lets the system choose a free port.
		ServerSocket gate = new ServerSocket(0);
		Proxy real = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", service.getPort()));
		new Thread(() -> {
			while (true) {
				try (Socket held = gate.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(held.getInputStream(), StandardCharsets.UTF_8));
					// A proxied request line carries the absolute URL second, as in GET <absolute
					// URL> HTTP/1.1.
					String url = in.readLine().split(" ")[1];
					// Header lines are skipped up to the blank line, and any request body is not
					// forwarded.
					while (!in.readLine().isEmpty()) {
					}
					if (url.contains("contentList")) {
						// Only list-page requests wait for the latch, for at most 15 s.
						open.await(15, TimeUnit.SECONDS);
					}
					byte[] body = new URL(url).openConnection(real).getInputStream().readAllBytes();
					held.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					held.getOutputStream().write(body);
				} catch (Exception e) {
					return;
				}
			}
		}).start();
		// From here on, the app's HTTP traffic goes through the gate until the property is set
		// back.
		System.setProperty("http.proxyPort", String.valueOf(gate.getLocalPort()));
		return gate;
	}

	@Test
	public void columnListHasTabsPagesMenuAndComposer() throws IOException {
		// Column 0 with page_flag -1, the way a channel is opened from the home grid.
		InfoListActivity activity = openColumn(0, -1);
		assertEquals("新闻资讯", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
		// one_two_layout holds the one and two buttons that switch products between list and grid;
		// for this column it is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.one_two_layout).getVisibility());
		// The indicator's first child holds one view per tab, three here.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("行业动态", ((TextView) tabs.getChildAt(2)).getText().toString());

		// 全部：每页 10 条，滑到底加载第二页（加载时点“正在加载…”那一行，什么也不打开），再滑到底提示没有更多
		ListView all = list(activity, 0, 10);
		assertTrue(adapter(all) instanceof InfoAdapter);
		// The latch holds back the second page's request, so the loading row can be seen and
		// tapped while the request is pending.
		CountDownLatch pass = new CountDownLatch(1);
		try (ServerSocket gate = gate(pass)) {
			scrollToEnd(all);
			all.setSelection(all.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup loading = (ViewGroup) all.getChildAt(all.getChildCount() - 1);
			assertEquals("正在加载…", ((TextView) loading.getChildAt(1)).getText().toString());
			// tap goes through real touch dispatch, so it reaches the list's item click the way a
			// finger would.
			tap(loading);
			assertNull(shadowOf(activity).getNextStartedActivity());
			// Releasing the latch lets the page through, and the list then reports 13 rows.
			pass.countDown();
			list(activity, 0, 13);
		}
		System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
		scrollToEnd(all);
		waitToast("没有更多数据了！！！");

		// 标签“行业动态”只列二级栏目 1012 的 6 条，点一条打开图文详情
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		ListView second = list(activity, 2, 6);
		assertEquals("移动互联网行业年度报告发布", ((TextView) second.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
		second.performItemClick(second.getChildAt(0), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImgTxtDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("id"));

		// 右上按钮打开侧滑菜单：有二级栏目的展开成格子，格子打开该标签；没有的直接打开列表
		activity.findViewById(R.id.title_bar_right).performClick();
		View menu = activity.findViewById(R.id.menu);
		assertTrue(menu.isShown());
		ExpandableListView columns = (ExpandableListView) menu.findViewById(R.id.expandableLv);
		// Group 0 has sub-columns, so clicking it expands a grid rather than starting anything.
		columns.performItemClick(columns.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) columns.findViewById(R.id.gridview);
		// Cell 1 gives page_flag 1, which selects pager page 2 (see listPagingRules).
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("page_flag", -1));
		assertEquals("新闻资讯", ((Column) open.getSerializableExtra("column")).getName());
		// Choosing an entry also closes the menu.
		assertFalse(menu.isShown());
		activity.findViewById(R.id.title_bar_right).performClick();
		// 第一组展开着：第 3 行是人才招聘
		columns.performItemClick(columns.getChildAt(3), 3, 0);
		open = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("人才招聘", ((Column) open.getSerializableExtra("column")).getName());
		assertEquals(-1, open.getIntExtra("page_flag", 0));
		assertFalse(menu.isShown());

		// Composer button 104 goes home with toFlag 0.
		assertEquals(0, composer(activity, 104).getIntExtra("toFlag", -1));
	}

	@Test
	public void columnListIsRestoredFromSavedState() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoListActivity.class)
				.putExtra("column", JalmetiaApplication.getInstance().getColumnList().get(0)).putExtra("page_flag", -1);
		ActivityController<InfoListActivity> first = Robolectric.buildActivity(InfoListActivity.class, intent).setup();
		// 系统回收后重建：保存的状态经过 Parcel
		Bundle saved = new Bundle();
		// Pausing and stopping before saving follows the order of a real recreation.
		first.pause().stop().saveInstanceState(saved);
		Parcel parcel = Parcel.obtain();
		// Round-tripping through a Parcel rebuilds every saved value, so state that survived only
		// as a live reference would fail here.
		parcel.writeBundle(saved);
		parcel.setDataPosition(0);
		// A second controller builds a fresh activity from the unparcelled bundle.
		InfoListActivity again = Robolectric.buildActivity(InfoListActivity.class, intent)
				.setup(parcel.readBundle(InfoListActivity.class.getClassLoader())).get();
		// 侧滑菜单照常打开栏目并收起
		again.findViewById(R.id.title_bar_right).performClick();
		View menu = again.findViewById(R.id.menu);
		ExpandableListView columns = (ExpandableListView) menu.findViewById(R.id.expandableLv);
		// No group is expanded in the restored screen, so row 2 is 人才招聘; in the earlier test it
		// was row 3 because group 0 was open.
		columns.performItemClick(columns.getChildAt(2), 2, 0);
		assertEquals("人才招聘", ((Column) shadowOf(again).getNextStartedActivity().getSerializableExtra("column")).getName());
		assertFalse(menu.isShown());
	}

	@Test
	public void listPagingRules() {
		// 菜单格子给的 page_flag 1 选中第三个标签；二级栏目按 id 分页，只有一页
		ListView second = list(openColumn(0, 1), 2, 6);
		assertEquals(2, ((ViewPager) second.getRootView().findViewById(R.id.pager)).getCurrentItem());
		scrollToEnd(second);
		waitToast("没有更多数据了！！！");
		// The count stays at 6, so reaching the end added no rows.
		assertEquals(6, second.getCount());

		// 每种 dataType 用自己的适配器，点一条打开自己的详情
		Class<?>[] adapters = { RecruitmentAdapter.class, FairAdapter.class, CompanyAdapter.class, SupportAdapter.class };
		int[] counts = { 3, 2, 3, 3 };
		// type runs from 3 to 6. The column index is type - 1, adapters and counts use type - 3,
		// and the first item's id is type followed by 1, e.g. 31 for type 3.
		for (int type = 3; type <= 6; type++) {
			InfoListActivity activity = openColumn(type - 1, -1);
			ListView list = list(activity, 0, counts[type - 3]);
			assertEquals(adapters[type - 3], adapter(list).getClass());
			list.performItemClick(list.getChildAt(0), 0, 0);
			Intent detail = shadowOf(activity).getNextStartedActivity();
			assertEquals(DETAILS[type - 1].getName(), detail.getComponent().getClassName());
			assertEquals(type + "1", detail.getStringExtra("id"));
		}

		// 空栏目显示暂无数据；服务不通显示加载失败
		View empty = openColumn(6, -1).findViewById(R.id.fragment_infolist_listview).getRootView();
		TextView other = (TextView) empty.findViewById(R.id.other_text);
		waitUntil(() -> other.isShown());
		assertEquals("暂无数据", other.getText().toString());
		assertFalse(empty.findViewById(R.id.pb).isShown());
		service.stop();
		TextView error = (TextView) openColumn(6, -1).findViewById(R.id.other_text);
		waitUntil(() -> error.isShown());
		assertEquals("数据加载失败，请稍后重试", error.getText().toString());
	}

	@Test
	public void productStyleSwitchesListAndGrid() {
		// 宫格图片的 ImageLoaderTask 就地执行：不留后台线程在测试之后重建 JalmetiaUtils 单例
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		InfoListActivity activity = openColumn(1, -1);
		assertTrue(activity.findViewById(R.id.one_two_layout).isShown());
		ListView list = list(activity, 0, 3);
		CommodityStyleOneAdapter products = (CommodityStyleOneAdapter) adapter(list);
		// 宫格：每行两个，最后一行右边空着；点格子打开商品详情
		activity.findViewById(R.id.two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Grid mode packs three products into two rows of two, the second row with an empty right
		// half.
		assertEquals(2, products.getCount());
		View last = list.getChildAt(1);
		assertEquals(View.INVISIBLE, last.findViewById(R.id.commodity_right).getVisibility());
		last.findViewById(R.id.commodity_left).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The left cell of row 1 is the third product, id 23.
		assertEquals("23", detail.getStringExtra("id"));
		// 列表：每行一个
		activity.findViewById(R.id.one).performClick();
		// Back in list mode there is one row per product, three in all.
		assertEquals(3, products.getCount());
	}

	@Test
	public void detailScreensShowFieldsOpenLinksAndComposer() {
		String[] ids = { "8", "21", "31", "41", "51", "61" };
		int[][] views = { { R.id.imgtxt_titleid, R.id.imgtxt_timeid },
				{ R.id.product_titleid, R.id.price, R.id.member_price },
				{ R.id.joinus_detail_title, R.id.joinus_detail_workExp, R.id.joinus_detail_contact },
				{ R.id.fair_detail_title, R.id.fair_detail_enddate, R.id.fair_detail_hostCompany },
				{ R.id.company_detail_title, R.id.company_detail_industry, R.id.company_detail_address },
				{ R.id.support_detail_title, R.id.support_detail_type, R.id.support_detail_overtime } };
		String[][] texts = { { "移动互联网行业年度报告发布", "2013-06-18" }, { "八格智能扫码枪", "￥299.00", "￥259.00" },
				{ "招聘 Android 开发工程师", "三年以上", "hr@jalmetia.example" },
				{ "2013 杭州电子商务博览会", "2013-09-20", "杭州市电子商务协会" },
				{ "杭州八格网络科技有限公司", "互联网服务", "杭州市西湖区文三路 1 号" }, { "求购扫码枪 200 台", "求购", "2013-08-31" } };
		String[][] labels = { { "价格：", "会员价：" }, { "工作经验：", "联系方式：" }, { "截止日期：", "主办单位：" },
				{ "所属行业：", "地址：" }, { "类型：", "截止日期：" } };
		Intent link = null;
		for (int i = 0; i < 6; i++) {
			Activity detail = openDetail(i + 1, ids[i]);
			WebView web = null;
			// Each screen has only one of these ids, and the loop keeps the last non-null one:
			// that screen's WebView.
			for (WebView v : new WebView[] { detail.findViewById(R.id.content), detail.findViewById(R.id.joinus_detail_webview),
					detail.findViewById(R.id.fair_detail_webview), detail.findViewById(R.id.company_detail_webview),
					detail.findViewById(R.id.support_detail_webview) }) {
				web = v != null ? v : web;
			}
			// 页面装完，图文、商品才显示内容
			shadowOf(web).getWebViewClient().onPageFinished(web, null);
			// 服务给的 HTML 不以本地文件为源
			ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
			assertNull(loaded.baseUrl);
			assertNull(loaded.historyUrl);
			for (int k = 0; k < texts[i].length; k++) {
				TextView field = (TextView) detail.findViewById(views[i][k]);
				assertTrue(i + " " + k, field.isShown());
				assertEquals(texts[i][k], field.getText().toString());
				// The image-text screen (i 0) has no labels, and k 0 is the title, so labels[i -
				// 1][k - 1] covers the rest.
				if (i > 0 && k > 0) {
					// 值的旁边是它的标签
					TextView label = (TextView) ((ViewGroup) field.getParent()).getChildAt(0);
					assertEquals(labels[i - 1][k - 1], label.getText().toString());
				}
			}
			// 页面里的链接：图文、商品在本页打开，其余四种打开 DetailWebViewActivity
			Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(loaded.data);
			assertTrue(href.find());
			// Returning true means the app handled the link itself rather than letting the WebView
			// load it.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href.group(1)));
			if (i < 2) {
				assertEquals(href.group(1), shadowOf(web).getLastLoadedUrl());
				assertNull(shadowOf(detail).getNextStartedActivity());
			} else {
				link = shadowOf(detail).getNextStartedActivity();
				assertEquals(DetailWebViewActivity.class.getName(), link.getComponent().getClassName());
				assertEquals(href.group(1), link.getStringExtra("url"));
			}
			// 快捷菜单：100 更多 → 4，101–103 → 3..1，104 首页 → 0
			int id = 100 + i % 5;
			assertEquals(104 - id, composer(detail, id).getIntExtra("toFlag", -1));
		}
		// link holds the Intent from the last loop pass, the supply screen at i 5.
		DetailWebViewActivity page = start(DetailWebViewActivity.class, link);
		assertEquals("http://www.jalmetia.example/supply/61.html",
				shadowOf((WebView) page.findViewById(R.id.detail_webview)).getLastLoadedUrl());
		assertEquals("供求详情", ((TextView) page.findViewById(R.id.title_bar_text)).getText().toString());
		// 链接页用应用的标题栏：红底，返回键关闭
		View bar = (View) page.findViewById(R.id.title_bar_text).getParent();
		// The cast requires the bar's background to be a plain ColorDrawable.
		assertEquals(0xffea4438, ((ColorDrawable) bar.getBackground()).getColor());
		page.findViewById(R.id.title_bar_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void detailScreensTellNetworkFailure() {
		// 服务不通：每种详情都提示重试，进度条不再转
		service.stop();
		for (Class<?> type : DETAILS) {
			// The toast count is taken before each start, so each screen must add a toast of its
			// own.
			int shown = ShadowToast.shownToastCount();
			// Every type uses id 8, since the request fails whatever the id.
			Activity detail = start(type.asSubclass(Activity.class), new Intent().putExtra("id", "8"));
			waitUntil(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("网络状态不佳，请重试", ShadowToast.getTextOfLatestToast());
			assertFalse(type.getName(), detail.findViewById(R.id.progbar).isShown());
		}
	}

	@Test
	public void collectAsksLoginThenCollectsOnce() {
		Activity detail = openDetail(1, "8");
		View collect = detail.findViewById(R.id.title_bar_right);
		collect.performClick();
		// A logged-out collect shows a toast and starts UserCenterActivity.
		assertEquals("您没有登录！", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), login.getComponent().getClassName());
		// 从详情来的登录，登录后回到详情
		assertTrue(login(login).isFinishing());

		collect.performClick();
		waitToast("收藏成功！");
		// A second collect of the same item is refused with its own message.
		collect.performClick();
		waitToast("您已经收藏过了！");
	}

	@Test
	public void collectSendsEachScreensItemAndTellsFailure() {
		login(new Intent());
		String[] ids = { "8", "21", "31", "41", "51", "61" };
		for (int type = 1; type <= 6; type++) {
			int shown = ShadowToast.shownToastCount();
			openDetail(type, ids[type - 1]).findViewById(R.id.title_bar_right).performClick();
			waitUntil(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		}
		String mine = HttpUtils.getInstance().executeHttpGet("http://api.service.example/service/collects/mycollects.xml?uid=1");
		// Each fragment ties type, id and the start of the title together, so a mismatched pairing
		// fails.
		for (String item : new String[] { "1</infoType><infoId>8</infoId><infoTitle>移动互联网行业年度报告发布",
				"2</infoType><infoId>21</infoId><infoTitle>八格智能扫码枪", "3</infoType><infoId>31</infoId><infoTitle>招聘 Android",
				"4</infoType><infoId>41</infoId><infoTitle>2013 杭州", "5</infoType><infoId>51</infoId><infoTitle>杭州八格",
				"6</infoType><infoId>61</infoId><infoTitle>求购扫码枪" }) {
			assertTrue(item, mine.contains("<infoType>" + item));
		}
		// 服务不认识的会员：收藏失败
		PrefHelper.setUserId(RuntimeEnvironment.getApplication(), "99");
		// dataType 4, id 42, collected under the unknown user id.
		openDetail(4, "42").findViewById(R.id.title_bar_right).performClick();
		waitToast("收藏失败！");
	}
}
