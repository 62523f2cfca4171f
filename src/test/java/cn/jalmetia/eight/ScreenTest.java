/*
 * Robolectric tests that render views and drawables into ARGB bitmaps with native graphics, so
 * drawing yields real pixels, and compare single pixel colours. One test draws every drawable not
 * prefixed vpi__ at 48x48. It checks each centre pixel is opaque, that selectors change when
 * pressed, and that drawables shown together have distinct centres. Another starts screens whose
 * controls are only pictures and checks each is at least 32dp square, carries a text label and
 * reacts to a tap. The last checks the selected column tab draws a different bottom edge and that
 * the mark follows a tap.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.ui.DetailFairActivity;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eight.ui.KeyWordSearchActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.ShoppingActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * 画出来的界面：占位图看得见、彼此分得清，只有图片的控件写着字、点得到，选中的栏目标签有标记
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest extends AppTestCase {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass overwrites the component on the caller's intent, so callers pass a bare Intent
		// with just extras.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Bitmap draw(View view) {
		// createBitmap throws for a zero width or height, so views must be laid out before being
		// drawn.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 控件至少 32dp 见方，中间画着不透明的图 */
	private static void assertSeen(View view) {
		// Size and pixels mean nothing until layout has given the view a width.
		waitUntil(() -> view.getWidth() > 0);
		float dp = view.getResources().getDisplayMetrics().density;
		// At density 2.0 the view needs at least 64x64 px; the message reports the actual size.
		assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() >= 32 * dp && view.getHeight() >= 32 * dp);
		// Alpha 0xff at the centre means the control's picture is fully opaque there.
		assertEquals(0xff, Color.alpha(draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2)));
	}

	/** drawable 在某个状态下画出来的中间的颜色 */
	private static int color(int id, int... state) {
		// Loaded with no theme, so theme attributes inside the drawable are not resolved.
		Drawable drawable = RuntimeEnvironment.getApplication().getResources().getDrawable(id, null);
		// An empty state array gives the default look; passing state_pressed gives the pressed
		// one.
		drawable.setState(state);
		drawable.setBounds(0, 0, 48, 48);
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(24, 24);
	}

	private static void assertApart(String name, Set<Integer> colors, int color) {
		assertEquals(name, 0xff, Color.alpha(color));
		// Set.add returns false on a repeat, so a second drawable with the same centre colour
		// fails under its own name.
		assertTrue(name, colors.add(color));
	}

	@Test
	public void placeholdersShowAndTellThingsApart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Map<String, Integer> colors = new HashMap<String, Integer>();
		// Reflection over the public static int fields of R.drawable yields every drawable id.
		for (Field field : R.drawable.class.getFields()) {
			String name = field.getName();
			if (!name.startsWith("vpi__")) {
				int color = color(field.getInt(null));
				colors.put(name, color);
				assertEquals(name, 0xff, Color.alpha(color));
				// 选择器按下时画得不同
				if (name.matches(".*_select[eo]r")) {
					assertNotEquals(name, color, color(field.getInt(null), android.R.attr.state_pressed));
				}
			}
		}
		// 一起出现的图彼此分得清：底部菜单、更多的弹出框与列表、快捷菜单、搜索引擎
		for (String group : new String[] { "tab_.*_normal_item", "home_popview_.*_selector", "home_popview_.*_selected",
				"composer_.*", "baidu|google|soso|sogou|bing|youdao" }) {
			// A fresh set per group: colours need only differ within a group, not across groups.
			Set<Integer> seen = new HashSet<Integer>();
			for (Map.Entry<String, Integer> entry : colors.entrySet()) {
				// matches needs the whole name to fit, so "baidu" joins the last group but
				// "baidu_x" would not.
				if (entry.getKey().matches(group)) {
					assertApart(entry.getKey(), seen, entry.getValue());
				}
			}
			// Requiring five members keeps a pattern that matches nothing from passing without
			// checking anything.
			assertTrue(group, seen.size() >= 5);
		}
		// 底部菜单选中与否、导航展开与否画得不同
		for (String name : colors.keySet()) {
			if (name.endsWith("_normal_item")) {
				// Each "x_normal_item" is compared with its "x_selected_item" counterpart.
				assertNotEquals(name, colors.get(name), colors.get(name.replace("_normal_", "_selected_")));
			}
		}
		assertNotEquals(colors.get("arrow"), colors.get("arrows_down"));
		// 频道图标由 BitmapFactory 读出
		Set<Integer> icons = new HashSet<Integer>();
		for (String icon : context.getAssets().list("icons")) {
			// try-with-resources closes each asset stream even when an assertion fails.
			try (InputStream in = context.getAssets().open("icons/" + icon)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				assertApart(icon, icons, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
			}
		}
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void pictureOnlyControlsAreSeenWordedAndTapped() {
		// 首页标题栏的搜索按钮
		ShoppingActivity home = start(ShoppingActivity.class, new Intent());
		View find = home.findViewById(R.id.title_bar_right);
		assertSeen(find);
		// Picture-only controls are TextViews so they can carry a spoken label, here "搜索".
		assertEquals("搜索", text(find));
		tap(find);
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// 详情的收藏按钮：没登录时提示
		Activity fair = start(DetailFairActivity.class, new Intent().putExtra("id", "41"));
		View collect = fair.findViewById(R.id.title_bar_right);
		// The favourite button turns visible only some time after the screen starts, so the test
		// waits for it.
		waitUntil(() -> collect.getVisibility() == View.VISIBLE);
		assertSeen(collect);
		tap(collect);
		assertEquals("您没有登录！", ShadowToast.getTextOfLatestToast());

		// 快捷菜单的五个按钮各写着名字：更多、三个底部菜单（倒序）、首页
		ViewGroup composer = (ViewGroup) fair.findViewById(R.id.composer_layout);
		// The last child of the composer layout is the button that expands the quick menu.
		tap(composer.getChildAt(composer.getChildCount() - 1));
		List<String> names = new ArrayList<String>();
		// Ids 100 to 104 belong to the five quick-menu buttons; by the expected list, 100 is "更多"
		// and 104 is "首页".
		for (int id = 100; id <= 104; id++) {
			assertSeen(fair.findViewById(id));
			names.add(text(fair.findViewById(id)));
		}
		assertEquals(List.of("更多", "搜索", "留言", "导航", "首页"), names);
		tap(fair.findViewById(100));
		// The "更多" button starts its screen with toFlag 4.
		assertEquals(4, shadowOf(fair).getNextStartedActivity().getIntExtra("toFlag", -1));

		// 搜索引擎的 logo（上面写着“引擎”）与“选择”都打开引擎列表
		KeyWordSearchActivity search = start(KeyWordSearchActivity.class, new Intent());
		View engines = search.findViewById(R.id.search_listview);
		View logo = search.findViewById(R.id.webLogo);
		// The test depends on layout nesting: the "选择" control is the second child of the logo's
		// grandparent, and the "引擎" label is the second child of the logo's parent.
		View choose = ((ViewGroup) logo.getParent().getParent()).getChildAt(1);
		assertSeen(logo);
		assertEquals("引擎", text(((ViewGroup) logo.getParent()).getChildAt(1)));
		assertEquals("选择", text(choose));
		for (View control : new View[] { logo, choose }) {
			// The list is hidden before each tap, so each control must open it on its own.
			engines.setVisibility(View.GONE);
			tap(control);
			assertEquals(View.VISIBLE, engines.getVisibility());
		}

		// 栏目列表标题栏右边的菜单按钮打开侧滑菜单
		InfoListActivity list = start(InfoListActivity.class, new Intent()
				.putExtra("column", JalmetiaApplication.getInstance().getColumnList().get(0)).putExtra("page_flag", -1));
		View menu = list.findViewById(R.id.title_bar_right);
		assertSeen(menu);
		assertEquals("导航", text(menu));
		tap(menu);
		// isShown is true only when the menu and all its ancestors are visible.
		assertTrue(list.findViewById(R.id.menu).isShown());
	}

	@Test
	public void selectedColumnTabIsMarked() {
		InfoListActivity list = start(InfoListActivity.class, new Intent()
				.putExtra("column", JalmetiaApplication.getInstance().getColumnList().get(0)).putExtra("page_flag", -1));
		// The tab row is the first child of the indicator.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.indicator)).getChildAt(0);
		View all = tabs.getChildAt(0);
		View other = tabs.getChildAt(1);
		waitUntil(() -> all.getWidth() > 0);
		// 标签底边：选中的和没选中的画得不同；点另一个标签，标记跟过去
		int bottom = all.getHeight() - 2;
		assertNotEquals(draw(all).getPixel(all.getWidth() / 2, bottom), draw(other).getPixel(other.getWidth() / 2, bottom));
		// The selected tab's colour is stored before tapping so the other tab can be checked
		// against it.
		int marked = draw(all).getPixel(all.getWidth() / 2, bottom);
		tap(other);
		assertEquals(marked, draw(other).getPixel(other.getWidth() / 2, bottom));
	}
}
