/*
 * Checks what the application loads from its shipped config before any update: the site id, the
 * keyword, the tab menu classes in order and the names of the "more" entries. It then starts the
 * welcome screen to check that its first content child is an image. It also checks that post
 * parameters are joined with an ampersand.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.ui.WelcomeActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	@Test
	public void applicationLoadsShippedConfigAndLauncherShowsSplash() {
		JalmetiaApplication app = (JalmetiaApplication) RuntimeEnvironment.getApplication();
		assertEquals("11208", PrefHelper.getSiteId(app));
		assertEquals("八格网", app.getConfig().getClientInfo().getKeyword());
		List<Class> tabs = new ArrayList<Class>();
		for (TabMenu menu : app.getMenuList()) {
			// getInstance gives the activity class each tab opens, so the check fixes both which
			// screens appear and their order.
			tabs.add(menu.getInstance());
		}
		assertEquals(List.of(TabNavigationActivity.class, TabLeaveMessageActivity.class, SearchActivity.class), tabs);
		List<String> more = new ArrayList<String>();
		for (TabMenu menu : app.getMoreList()) {
			more.add(menu.getName());
		}
		assertEquals(List.of("联系我们", "会员中心", "收藏", "关于我们", "服务", "扫一扫", "分享", "版本检测", "推送消息"), more);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewGroup content = (ViewGroup) welcome.findViewById(android.R.id.content);
		// Child 0 of the content frame is the activity's root view, which here is the splash image
		// itself.
		assertTrue(content.getChildAt(0) instanceof ImageView);
		// post 的参数之间也有 &
		assertEquals("a=1&b=2", JalmetiaUtils.getInstance().buildParamaters(
				List.of(new Paramater("a", "1"), new Paramater("b", "2")), "post"));
	}
}
