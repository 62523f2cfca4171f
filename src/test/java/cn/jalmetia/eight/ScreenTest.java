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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.ui.DetailFairActivity;
import cn.jalmetia.eight.ui.InfoListActivity;
import cn.jalmetia.eight.ui.KeyWordSearchActivity;
import cn.jalmetia.eightgrid_11208.R;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * 画出来的界面：只有图片的控件看得见、点得到，选中的栏目标签有标记
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest extends AppTestCase {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 控件至少 32dp 见方，中间画着不透明的图 */
	private static void assertSeen(View view) {
		waitUntil(() -> view.getWidth() > 0);
		float dp = view.getResources().getDisplayMetrics().density;
		assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() >= 32 * dp && view.getHeight() >= 32 * dp);
		assertEquals(0xff, Color.alpha(draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2)));
	}

	private static void assertOpaque(String name, Bitmap bitmap) {
		assertTrue(name, bitmap.getWidth() >= 8 && Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, 0)) == 0xff);
	}

	@Test
	public void everyPlaceholderIsAVisiblePicture() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (Field field : R.drawable.class.getFields()) {
			if (!field.getName().startsWith("vpi__")) {
				assertOpaque(field.getName(), BitmapFactory.decodeResource(context.getResources(), field.getInt(null)));
			}
		}
		for (String icon : context.getAssets().list("icons")) {
			try (InputStream in = context.getAssets().open("icons/" + icon)) {
				assertOpaque(icon, BitmapFactory.decodeStream(in));
			}
		}
	}

	@Test
	public void pictureOnlyControlsAreSeenAndTapped() {
		// 详情的收藏按钮：没登录时提示
		Activity fair = start(DetailFairActivity.class, new Intent().putExtra("id", "41"));
		View collect = fair.findViewById(R.id.title_bar_right);
		waitUntil(() -> collect.getVisibility() == View.VISIBLE);
		assertSeen(collect);
		tap(collect);
		assertEquals("您没有登录！", ShadowToast.getTextOfLatestToast());

		// 快捷菜单的五个按钮；更多、首页各有自己的图
		ViewGroup composer = (ViewGroup) fair.findViewById(R.id.composer_layout);
		tap(composer.getChildAt(composer.getChildCount() - 1));
		for (int id = 100; id <= 104; id++) {
			assertSeen(fair.findViewById(id));
		}
		assertEquals(R.drawable.composer_more_selecter, created(fair, 100));
		assertEquals(R.drawable.composer_home_selecter, created(fair, 104));
		tap(fair.findViewById(100));
		assertEquals(4, shadowOf(fair).getNextStartedActivity().getIntExtra("toFlag", -1));

		// 搜索引擎的 logo 与箭头都打开引擎列表
		KeyWordSearchActivity search = start(KeyWordSearchActivity.class, new Intent());
		View engines = search.findViewById(R.id.search_listview);
		View logo = search.findViewById(R.id.webLogo);
		for (View control : new View[] { logo, ((ViewGroup) logo.getParent()).getChildAt(1) }) {
			assertSeen(control);
			engines.setVisibility(View.GONE);
			tap(control);
			assertEquals(View.VISIBLE, engines.getVisibility());
		}

		// 栏目列表标题栏右边的菜单按钮打开侧滑菜单
		InfoListActivity list = start(InfoListActivity.class, new Intent()
				.putExtra("column", JalmetiaApplication.getInstance().getColumnList().get(0)).putExtra("page_flag", -1));
		View menu = list.findViewById(R.id.title_bar_right);
		assertSeen(menu);
		tap(menu);
		assertTrue(list.findViewById(R.id.menu).isShown());
	}

	private static int created(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void selectedColumnTabIsMarked() {
		InfoListActivity list = start(InfoListActivity.class, new Intent()
				.putExtra("column", JalmetiaApplication.getInstance().getColumnList().get(0)).putExtra("page_flag", -1));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.indicator)).getChildAt(0);
		View all = tabs.getChildAt(0);
		View other = tabs.getChildAt(1);
		waitUntil(() -> all.getWidth() > 0);
		// 标签底边：选中的和没选中的画得不同；点另一个标签，标记跟过去
		int bottom = all.getHeight() - 2;
		assertNotEquals(draw(all).getPixel(all.getWidth() / 2, bottom), draw(other).getPixel(other.getWidth() / 2, bottom));
		int marked = draw(all).getPixel(all.getWidth() / 2, bottom);
		tap(other);
		assertEquals(marked, draw(other).getPixel(other.getWidth() / 2, bottom));
	}
}
