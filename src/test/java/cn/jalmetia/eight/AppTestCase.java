package cn.jalmetia.eight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.stub.ServiceStandIn;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 测试基类：每个测试启动自己的服务替身，应用经 JVM 代理设置访问它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ServiceStandIn service;

	@Before
	public void startService() throws Exception {
		service = ServiceStandIn.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
	}

	@After
	public void stopService() throws Exception {
		service.stop();
		// JalmetiaUtils 单例持有上一个测试的 Context
		Field utils = JalmetiaUtils.class.getDeclaredField("utils");
		// The field is static, as the null target shows, so reflection resets it for the next
		// test's Context.
		utils.setAccessible(true);
		utils.set(null, null);
	}

	/** 处理主线程消息，直到后台请求的结果使条件成立 */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 15 s, checking the condition about every 20 ms between runs of the
		// looper.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 像手指那样点在控件中间：按下、抬起的触摸事件从窗口的根视图分发 */
	protected static void tap(View view) {
		// Width stays 0 until layout has run, and a centre computed before then would miss the
		// view.
		waitUntil(() -> view.getWidth() > 0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 列表的点击在按下状态显示一会儿之后才执行
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/** 等到 activity 启动下一个界面，返回其 Intent */
	protected static Intent waitForStarted(Activity activity) {
		final Intent[] started = new Intent[1];
		// The one-element array lets the lambda hand back the Intent it found.
		waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}
}
