/*
 * Robolectric tests for the site, keyword, URL and service search screens and the web screen, run
 * against a local test service. Site search shows a result count, loads the next page when the
 * list stops scrolling at its end, and opens a detail screen chosen by the two-letter prefix of an
 * element id. The engine and service searches build query URLs that the web screen then loads. The
 * web-screen tests cover in-page links, history, reload, the back key and downloads, and two tests
 * stop the service to reach the error paths. Screens are built one after another from the intents
 * their predecessors started.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.SearchInfo;
import cn.jalmetia.eight.ui.DetailEstabActivity;
import cn.jalmetia.eight.ui.DetailFairActivity;
import cn.jalmetia.eight.ui.DetailJoinUsActivity;
import cn.jalmetia.eight.ui.DetailSupportActivity;
import cn.jalmetia.eight.ui.ImgTxtDetailActivity;
import cn.jalmetia.eight.ui.JalmetiaServiceActivity;
import cn.jalmetia.eight.ui.KeyWordSearchActivity;
import cn.jalmetia.eight.ui.ProductDetailActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.UrlSearchActivity;
import cn.jalmetia.eight.ui.WebViewActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchWebTest extends AppTestCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 打开网页界面，返回其 WebView */
	private static WebView web(Intent intent) {
		// Only the WebView is returned; the activity built around it is not kept.
		return (WebView) Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webView1);
	}

	/** 滚到列表底部并停下 */
	private static void scrollToEnd(ListView lv) {
		// Selecting the last position moves the list to its end; laying out at a fixed 480x800
		// makes those rows exist.
		lv.setSelection(lv.getCount() - 1);
		lv.layout(0, 0, 480, 800);
		// Firing SCROLL_STATE_IDLE straight at the screen's listener stands for the user lifting a
		// finger, which is what triggers loading the next page.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** 按下并松开返回键 */
	private static void back(Activity a) {
		// Both DOWN and UP are sent, so the back key is handled whichever of the two the screen
		// acts on.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void siteSearchPagesAndOpensDetail() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) a.findViewById(R.id.auto_et_search)).setText("八格");
		a.findViewById(R.id.search_btn).performClick();
		// The first page holds ten results.
		waitUntil(() -> text(a, R.id.textView2).equals("10条"));
		assertEquals("“八格”的搜索结果是：", text(a, R.id.textView1));
		// 滚到底：加载第二页
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		scrollToEnd(lv);
		// The second page adds one result, bringing the count to 11.
		waitUntil(() -> text(a, R.id.textView2).equals("11条"));
		// 第二条是产品 sp_21
		lv.performItemClick(null, 1, 1);
		Intent detail = waitForStarted(a);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("sp_21", detail.getStringExtra("id"));
		ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
		waitUntil(() -> text(p, R.id.product_titleid).equals("八格智能扫码枪"));
	}

	@Test
	public void keywordSearchRemembersEngine() {
		KeyWordSearchActivity a = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
		TextView btn = (TextView) a.findViewById(R.id.search_gobtn);
		assertEquals("取消", btn.getText().toString());
		a.findViewById(R.id.webLogo).performClick();
		ListView engines = (ListView) a.findViewById(R.id.search_listview);
		assertEquals(View.VISIBLE, engines.getVisibility());
		// Engine position 1 is "google", matching the order checked in enginesAndCancelButtons.
		shadowOf(engines).performItemClick(1);
		assertEquals(View.GONE, engines.getVisibility());
		((TextView) a.findViewById(R.id.autoTextView)).setText("手机");
		// Non-empty input switches the button from "取消" to "搜索".
		assertEquals("搜索", btn.getText().toString());
		btn.performClick();
		Intent go = shadowOf(a).getNextStartedActivity();
		// The keyword is placed into this URL without percent-encoding, unlike the URL and service
		// searches.
		assertEquals("http://union.portal.example/ais.action?from=google&k=手机", shadowOf(web(go)).getLastLoadedUrl());
		// 下次打开：仍是谷歌
		KeyWordSearchActivity b = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
		// A newly opened screen shows the engine picked last time, checked by the resource the
		// logo was drawn from.
		assertEquals(R.drawable.google, shadowOf(((ImageView) b.findViewById(R.id.webLogo)).getDrawable()).getCreatedFromResId());
		b.findViewById(R.id.search_gobtn).performClick();
		// With empty input the button still reads "取消" and closes the screen.
		assertTrue(b.isFinishing());
	}

	@Test
	public void urlAndServiceSearchOpenWebPage() {
		UrlSearchActivity u = Robolectric.buildActivity(UrlSearchActivity.class).setup().get();
		((TextView) u.findViewById(R.id.autoTextView)).setText("八格 网");
		u.findViewById(R.id.url_gobtn).performClick();
		// Here the text is percent-encoded as UTF-8, and the space is encoded too.
		assertEquals("http://wap.portal.example/search.action?wd=%E5%85%AB%E6%A0%BC%20%E7%BD%91",
				shadowOf(web(shadowOf(u).getNextStartedActivity())).getLastLoadedUrl());
		JalmetiaServiceActivity s = Robolectric.buildActivity(JalmetiaServiceActivity.class).setup().get();
		((TextView) s.findViewById(R.id.mservice_edit)).setText("发票");
		s.findViewById(R.id.mzhidao).performClick();
		assertEquals("http://wap.service.example/search.action?wd=%E5%8F%91%E7%A5%A8",
				shadowOf(web(shadowOf(s).getNextStartedActivity())).getLastLoadedUrl());
		// The second service button goes through the baidu engine URL with the text left
		// unencoded.
		s.findViewById(R.id.mdinggao).performClick();
		assertEquals("http://union.portal.example/ais.action?from=baidu&k=发票",
				shadowOf(web(shadowOf(s).getNextStartedActivity())).getLastLoadedUrl());
	}

	@Test
	public void webPageNavigatesAndDownloads() throws Exception {
		Intent intent = new Intent().putExtra("access_type", 0).putExtra("webUrl", "http://wap.portal.example/a.html");
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView wv = (WebView) a.findViewById(R.id.webView1);
		assertEquals("http://wap.portal.example/a.html", shadowOf(wv).getLastLoadedUrl());
		// The WebView stays invisible until a page finishes loading.
		assertEquals(View.INVISIBLE, wv.getVisibility());
		// 页面里的链接在本界面打开，载完才显示
		shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
		// Returning true means the screen handles the link itself; the new URL is checked only
		// after idling the looper.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://wap.portal.example/b.html"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://wap.portal.example/b.html", shadowOf(wv).getLastLoadedUrl());
		assertEquals(View.VISIBLE, wv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.w_loading_bar).getVisibility());
		// 后退、前进、刷新
		shadowOf(wv).pushEntryToHistory("http://wap.portal.example/a.html");
		shadowOf(wv).pushEntryToHistory("http://wap.portal.example/b.html");
		a.findViewById(R.id.browse_back_btn).performClick();
		assertEquals("http://wap.portal.example/a.html", wv.getOriginalUrl());
		a.findViewById(R.id.browse_forward_btn).performClick();
		assertEquals("http://wap.portal.example/b.html", wv.getOriginalUrl());
		a.findViewById(R.id.browse_refrush_btn).performClick();
		// Refresh reloads the current page exactly once.
		assertEquals(1, shadowOf(wv).getReloadInvocations());
		// 下载
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The query string is dropped when naming the file, so ".../report.pdf?t=1" is saved as
		// download/report.pdf.
		shadowOf(wv).getDownloadListener().onDownloadStart("http://files.portal.example/docs/report.pdf?t=1", "", "",
				"application/pdf", 16);
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		File file = new File(Environment.getExternalStorageDirectory(), "download/report.pdf");
		waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("下载完成：" + file.getPath()));
		// The saved bytes must equal the request path, so the file holds the served body.
		assertEquals("/docs/report.pdf", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		a.findViewById(R.id.browse_return_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void siteSearchRules() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listView1);
		// 还没有结果时停下滚动：什么也不做
		scrollToEnd(lv);
		// 空词：最新的十条，六种类型都有，各自打开其详情界面
		a.findViewById(R.id.search_btn).performClick();
		waitUntil(() -> text(a, R.id.textView2).equals("10条"));
		// The two-letter prefix picks the screen, e.g. "sp_21" opens ProductDetailActivity.
		Map<String, Class<?>> screens = Map.of("tw", ImgTxtDetailActivity.class, "sp", ProductDetailActivity.class, "zp",
				DetailJoinUsActivity.class, "zh", DetailFairActivity.class, "qy", DetailEstabActivity.class, "gq",
				DetailSupportActivity.class);
		Set<String> types = new HashSet<String>();
		// Each of the ten results is clicked, and each click pops its own started intent.
		for (int i = 0; i < 10; i++) {
			String id = ((SearchInfo) lv.getAdapter().getItem(i)).getElementId();
			types.add(id.substring(0, 2));
			lv.performItemClick(null, i, i);
			Intent detail = shadowOf(a).getNextStartedActivity();
			assertEquals(id, screens.get(id.substring(0, 2)).getName(), detail.getComponent().getClassName());
			assertEquals(id, detail.getStringExtra("id"));
		}
		// All six known prefixes appear among the first ten results.
		assertEquals(screens.keySet(), types);
		// 不认识的类型：点了不打开什么
		Field found = SearchActivity.class.getDeclaredField("alist");
		found.setAccessible(true);
		SearchInfo odd = new SearchInfo();
		odd.setElementId("gg_7");
		((List<SearchInfo>) found.get(a)).set(0, odd);
		lv.performItemClick(null, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// 点“加载中...”那一行：不打开什么
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		tap(lv.getChildAt(lv.getChildCount() - 1));
		assertNull(shadowOf(a).getNextStartedActivity());
		// 回车搜索；没有结果
		TextView word = (TextView) a.findViewById(R.id.auto_et_search);
		word.setText("无此内容");
		// Only ACTION_UP of Enter is sent, so the search starts on key release.
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// 收起键盘后列表重新布局
		lv.layout(0, 0, 480, 700);
		waitUntil(() -> "对不起，没找到您想要的内容".equals(ShadowToast.getTextOfLatestToast()));
		// 最后一页之后
		word.setText("八格");
		a.findViewById(R.id.search_btn).performClick();
		waitUntil(() -> text(a, R.id.textView1).equals("“八格”的搜索结果是："));
		// 第二页到来之前又停了一次：不再重复请求
		scrollToEnd(lv);
		scrollToEnd(lv);
		waitUntil(() -> text(a, R.id.textView2).equals("11条"));
		// Past the last page the screen toasts that there is no more data and the count stays at
		// 11.
		scrollToEnd(lv);
		waitUntil(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("11条", text(a, R.id.textView2));
		// 服务不通
		service.stop();
		// With the service stopped the search fails with a network toast.
		a.findViewById(R.id.search_btn).performClick();
		waitUntil(() -> "网络状态不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.search_cancle).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void enginesAndCancelButtons() {
		// 每个搜索引擎打开它自己的搜索地址
		String[] engines = { "baidu", "google", "soso", "sogou", "bing", "youdao" };
		// List position i is engines[i], so each click selects that engine.
		for (int i = 0; i < engines.length; i++) {
			KeyWordSearchActivity a = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
			shadowOf((ListView) a.findViewById(R.id.search_listview)).performItemClick(i);
			((TextView) a.findViewById(R.id.autoTextView)).setText("x");
			a.findViewById(R.id.search_gobtn).performClick();
			assertEquals("http://union.portal.example/ais.action?from=" + engines[i] + "&k=x",
					shadowOf(web(shadowOf(a).getNextStartedActivity())).getLastLoadedUrl());
		}
		// 清空输入后按钮变回“取消”，点它关闭界面
		UrlSearchActivity u = Robolectric.buildActivity(UrlSearchActivity.class).setup().get();
		TextView url = (TextView) u.findViewById(R.id.autoTextView);
		TextView go = (TextView) u.findViewById(R.id.url_gobtn);
		url.setText("a");
		assertEquals("前往", go.getText().toString());
		// Clearing the text turns the button back to cancel, so the following click closes the
		// screen.
		url.setText("");
		go.performClick();
		assertTrue(u.isFinishing());
	}

	@Test
	public void webPageBackKeyAndFailedDownload() {
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("webUrl", "http://wap.portal.example/a.html")).setup().get();
		WebView wv = (WebView) a.findViewById(R.id.webView1);
		// 有上一页：返回键回到上一页，界面不关
		shadowOf(wv).pushEntryToHistory("http://wap.portal.example/a.html");
		shadowOf(wv).pushEntryToHistory("http://wap.portal.example/b.html");
		// With history to go back to, the back key steps back one page and keeps the screen open.
		back(a);
		assertEquals("http://wap.portal.example/a.html", wv.getOriginalUrl());
		assertTrue(!a.isFinishing());
		// With no earlier page left, back finishes the screen.
		back(a);
		assertTrue(a.isFinishing());
		// 下载不了
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		service.stop();
		// The listener is still reachable after the screen finished; an empty MIME type and a zero
		// length are passed, and with the service down the download fails.
		shadowOf(wv).getDownloadListener().onDownloadStart("http://files.portal.example/b.zip", "", "", "", 0);
		waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
