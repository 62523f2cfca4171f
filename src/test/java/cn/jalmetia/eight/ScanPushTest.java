/*
 * Robolectric tests that drive the scanner and push-notification screens from menu click to final
 * screen. The scanner tests open the capture screen, read the camera from its private field and
 * push synthetic NV21 preview frames into it. They then follow each started intent into the result
 * screen and the web screen. The push tests broadcast notification intents, idle the main looper
 * so the receiver stores them, and work the stored list with raw touch events. Each screen is
 * built from the intent the previous one started, so every test runs strictly in order.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.ApnListActivity;
import cn.jalmetia.eight.ui.CaptureResultActivity;
import cn.jalmetia.eight.ui.NotificationDetailsActivity;
import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.TabMoreActivity;
import cn.jalmetia.eight.ui.WebViewActivity;
import cn.jalmetia.eightgrid_11208.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;
import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScanPushTest extends AppTestCase {

	/**
	 * Casts the found view to TextView, so an id naming another kind of view throws
	 * ClassCastException and an absent id throws NullPointerException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 摄像头的一帧 NV21（640×480）：亮度取自二维码，content 为 null 时是空白画面 */
	private static byte[] frame(String content) throws Exception {
		// NV21 is a full luminance plane followed by interleaved chroma at quarter resolution:
		// 640*480*3/2 = 460800 bytes, of which only the first 307200 (luma) are rewritten below.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma, so the frame has no colour and only the luma bytes carry the
		// code.
		Arrays.fill(nv21, (byte) 128);
		// An empty 640x480 BitMatrix has every bit clear, so a null content turns every luma byte
		// white and the frame holds nothing to decode.
		BitMatrix code = content == null ? new BitMatrix(640, 480)
				: new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 640, 480);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// Set modules become black (0) and clear ones white; (byte) 255 wraps to -1, which
				// reads back as 255 unsigned. The index is row-major, e.g. pixel (10, 2) lands at
				// 2*640+10 = 1290.
				nv21[y * 640 + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	/** 把一帧交给扫码界面的摄像头 */
	private static void feed(CaptureActivity capture, String content) throws Exception {
		// Reflection on the private field means this fails if the field is renamed, and it must
		// run after setup() so the camera is already open.
		Field camera = CaptureActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		// The assertions after each call read the decode outcome at once, with no looper idle in
		// between.
		shadowOf((Camera) camera.get(capture)).invokePreviewCallback(frame(content));
	}

	@Test
	public void scannerDecodesCodeFromMoreMenu() throws Exception {
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		// “扫一扫”是更多菜单第二组的第二项
		shadowOf((ListView) more.findViewById(R.id.more_list_id2)).performItemClick(1);
		// getNextStartedActivity removes the intent it returns, so each call yields the next start
		// or null.
		Intent scan = shadowOf(more).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		feed(capture, "http://m.portal.example/a.html");
		Intent found = shadowOf(capture).getNextStartedActivity();
		assertEquals("QR_CODE", found.getStringExtra("BARCODE_TYPE"));
		// A successful decode both starts the result screen and finishes the capture screen.
		assertTrue(capture.isFinishing());
		CaptureResultActivity result = Robolectric.buildActivity(CaptureResultActivity.class, found).setup().get();
		assertEquals("http://m.portal.example/a.html", text(result, R.id.scan_detail));
		// A result that is a URL gets a submit button labelled "访问"; plain text hides it, as the
		// home-menu test checks.
		assertEquals("访问", text(result, R.id.submitBtn));
		result.findViewById(R.id.submitBtn).performClick();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(result).getNextStartedActivity())
				.setup().get();
		// The web screen loads the scanned text unchanged as its URL.
		assertEquals("http://m.portal.example/a.html", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/** 推送服务发来的广播 */
	private static void push(String action, String id, String title, String alert) {
		// The JPush extra keys carry the message id, title and alert body the receiver reads.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, id)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert));
		// The broadcast goes through the main looper, so idling it runs the receiver before push
		// returns and the message is stored by then.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在一行上做手势：从 x0 到 x1，共 ms 毫秒；ms 为 0 是按住不放（长按） */
	private static void gesture(View row, float x0, float x1, long ms) {
		// DOWN, MOVE and UP all share downTime t; only their event times are offset by ms.
		long t = SystemClock.uptimeMillis();
		// y stays at 20 and metaState at 0 for every event; only the horizontal position varies
		// between gestures.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 20, 0));
		// With ms 0 no UP is ever sent; idling one second of looper time lets the delayed
		// long-press callback posted on DOWN fire.
		if (ms == 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return;
		}
		// A tap (x0 == x1) sends no MOVE; gesture(row, 400, 100, 60) sends MOVE at x 250 and t+30,
		// then UP at x 100 and t+60.
		if (x0 != x1) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + ms / 2, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 20, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x1, 20, 0));
	}

	@Test
	public void pushMessagesAreStoredListedAndShown() {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "m1", "开业通知", "本店明日开业");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "m2", "优惠通知", "全场八折");
		ApnListActivity list = Robolectric.buildActivity(ApnListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview_apnlist);
		// Both pushes must have been stored for the adapter to count two rows.
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getChildAt(0);
		// The later push "m2" sits on top, so the list orders newest first.
		assertEquals("优惠通知", ((TextView) first.findViewById(R.id.apnlist_title)).getText().toString());
		// A 50 ms touch with no movement counts as a click and opens the details screen.
		gesture(first, 100, 100, 50);
		Intent open = shadowOf(list).getNextStartedActivity();
		NotificationDetailsActivity detail = Robolectric.buildActivity(NotificationDetailsActivity.class, open).setup().get();
		assertEquals("优惠通知", text(detail, R.id.notificationdetail_title));
		assertEquals("全场八折", text(detail, R.id.notificationdetail_content));
		detail.findViewById(R.id.notificationdetail_uri).performClick();
		// The link on the details screen leads back to the message list.
		assertEquals(ApnListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// 点开通知栏里的通知
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m3", "新品上市", "扫码枪到货");
		// The OPENED broadcast starts the details screen from the application context, so its
		// intent is read from the application shadow, not an activity.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		NotificationDetailsActivity shown = Robolectric.buildActivity(NotificationDetailsActivity.class, opened).setup().get();
		assertEquals("新品上市", text(shown, R.id.notificationdetail_title));
		assertEquals("扫码枪到货", text(shown, R.id.notificationdetail_content));
		// onKeyDown is called directly; back from this screen starts TabHomeActivity rather than
		// only closing.
		shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TabHomeActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scannerFromHomeMenuWaitsForCodeAndShowsText() throws Exception {
		TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
		home.findViewById(R.id.table_more_btn).performClick();
		// The home menu is a popup window, so its grid is found through the latest popup's content
		// view, not the activity.
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popwindow_gridview);
		// Position 5 is the sixth grid cell, the scanner entry.
		shadowOf(grid).performItemClick(5);
		Intent scan = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The controller is kept so the activity can be paused at the end.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
		CaptureActivity capture = controller.get();
		// 空白画面：不打开结果，等下一帧
		feed(capture, null);
		assertNull(shadowOf(capture).getNextStartedActivity());
		// The capture screen must stay open after a blank frame so the next frame can still be
		// decoded.
		assertTrue(!capture.isFinishing());
		feed(capture, "jalmetia 8grid");
		CaptureResultActivity result = Robolectric.buildActivity(CaptureResultActivity.class,
				shadowOf(capture).getNextStartedActivity()).setup().get();
		assertEquals("结果：", text(result, R.id.scan_detail_input));
		assertEquals("jalmetia 8grid", text(result, R.id.scan_detail));
		// Text that is not a URL hides the submit button, leaving only cancel.
		assertEquals(View.GONE, result.findViewById(R.id.submitBtn).getVisibility());
		result.findViewById(R.id.cancelBtn).performClick();
		assertTrue(result.isFinishing());
		// 离开扫码界面时释放摄像头
		Field camera = CaptureActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		// The camera is read before pausing, so the test holds the instance whatever pause does to
		// the field.
		Camera cam = (Camera) camera.get(capture);
		controller.pause();
		assertTrue(shadowOf(cam).isReleased());
	}

	@Test
	public void flingOrLongPressDeletesAndEmptyListSaysNoData() {
		ApnListActivity empty = Robolectric.buildActivity(ApnListActivity.class).setup().get();
		// Built before any push in this test, the list shows the empty-state text.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.other_text).getVisibility());
		assertEquals("暂无数据", text(empty, R.id.other_text));
		for (String title : new String[] { "一", "二", "三" }) {
			// Each title doubles as the message id, giving three distinct ids.
			push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, title, title, title + "号消息");
		}
		// A new list screen is built because the first one was filled before these pushes and does
		// not reload.
		ApnListActivity list = Robolectric.buildActivity(ApnListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview_apnlist);
		assertEquals(View.GONE, list.findViewById(R.id.other_text).getVisibility());
		// 左滑第二行（“二”）：出现删除，点它删掉
		gesture(lv.getChildAt(1), 400, 100, 60);
		// After the gesture and after each data change the list is laid out again so child rows
		// are rebound before views are read.
		relayout(lv);
		Button delete = (Button) lv.getChildAt(1).findViewById(R.id.apnlist_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		relayout(lv);
		// With "二" gone, newest first leaves "三" then "一".
		assertEquals(List.of("三", "一"), titles(lv));
		// 长按第一行：确认后删掉
		gesture(lv.getChildAt(0), 100, 100, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.dialog_yes).performClick();
		// Idling runs the work posted by the confirm click before the list is relaid.
		shadowOf(Looper.getMainLooper()).idle();
		relayout(lv);
		assertEquals(List.of("一"), titles(lv));
		// Reading the database confirms the deletion was stored, not only removed from the
		// adapter.
		assertEquals(1, new ApnDaoUtil(list).getAllData().size());
	}

	/** 列表数据变了之后的下一次布局 */
	private static void relayout(ListView lv) {
		// Adding one pixel to the height changes the bounds, which forces onLayout to rebuild rows
		// from the adapter; each call grows the list one more pixel.
		lv.layout(0, 0, lv.getWidth(), lv.getHeight() + 1);
	}

	private static List<String> titles(ListView lv) {
		// Titles come from the adapter, not the child views, so rows scrolled off screen are
		// counted too.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			titles.add(((ApnData) lv.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}
}
