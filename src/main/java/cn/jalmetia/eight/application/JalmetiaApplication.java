/*
 * Builds and holds app-wide state when the process starts: push setup, the image loader, and menu
 * data parsed from the site configuration. onCreate stores the instance and then runs
 * initApplication, which reads the Config, saves client keyword and site id to preferences, and
 * then builds the bottom tab list before the "more" grid list. Both lists reuse and mutate the
 * TabMenu objects returned by config.getMenus(). The first three entries become bottom tabs with
 * matching composer drawables, and entries from index 3 on go into the more grid between fixed
 * extra items. Activities register through addActivity so exit can finish them all.
 */
package cn.jalmetia.eight.application;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.ApnListActivity;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.ui.JalmetiaServiceActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabAboutActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JalmetiaApplication extends Application {
	/**
	 * Assigned in onCreate; getInstance only constructs a fresh object if called before the
	 * framework has created this Application.
	 */
	private static JalmetiaApplication instance;
	/**
	 * Composer drawable per bottom tab slot, indexed like menuList; a slot stays 0 when its menu
	 * name matches none of the known tab names.
	 */
	private int[] composers = new int[3];
	private Config config;
	private ArrayList<TabMenu> menuList;// 底部菜单列表
	private List<Column> columnList;
	private List<News> newsList;
	/**
	 * Registered activities in the order added; exit walks this list, which is never cleared or
	 * pruned here.
	 */
	private LinkedList<Activity> activityList = new LinkedList<Activity>();
	private ArrayList<TabMenu> moreList;

	public static JalmetiaApplication getInstance() {
		if (instance == null) {
			instance = new JalmetiaApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes from the newest registration back to the oldest, e.g. with [A, B, C] it finishes C,
	 * then B, then A.
	 */
	public void exit() {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			activityList.get(i).finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any initialization so code reached during JPush or config setup can already
		// call getInstance.
		instance = this;
		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 初始化ImageLoader
		initImageLoad();

		// 缓存基本信息
		initApplication();

	}

	private void initImageLoad() {

		// Five loader threads at priority 3 (NORM_PRIORITY 5 minus 2), about 15 MB of memory cache
		// and 50 MB of disc cache; each image is kept in memory at one size only.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext()).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(15000000) // 15M
				.discCacheSize(50000000)
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Any exception is caught and printed, so startup continues with whatever fields were set
	 * before the failure.
	 */
	private void initApplication() {
		// Pre-set to an empty list so getColumnList is non-null if reading the config throws
		// before the real columns are assigned.
		columnList = new ArrayList<Column>();
		try {

			config = JalmetiaUtils.getInstance(this).getConfig();

			columnList = config.getColumns();

			PrefHelper.setClientKeyword(this, config.getClientInfo()
					.getKeyword());
			// The site id is trimmed before saving, while the keyword is saved as received.
			PrefHelper.setSiteId(this, config.getClientInfo().getSiteId()
					.trim());
			PrefHelper.setIsFirstInit(this, false);

			buildTabBottomItem();

			buildMoreItem();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs config to be loaded; the later loop reads indexes 0 to 2 directly, so with fewer than
	 * three menus get throws and initApplication's catch ends the setup, leaving moreList unbuilt.
	 */
	private void buildTabBottomItem() {
		PrefHelper.getUserName(this);
		PrefHelper.getUserPassword(this);
		menuList = new ArrayList<TabMenu>();
		List<TabMenu> tempList = config.getMenus();

		// Removes any feedback entry from the list config returned, so it is never turned into a
		// bottom tab.
		for (int i = 0; i < tempList.size(); i++) {
			TabMenu tm = tempList.get(i);
			if (getString(R.string.tab_menu_feedback)
					.equals(tm.getName().trim())) {
				tempList.remove(i);
			}
		}

		// Each name check is independent; a matching menu gets its selected and normal tab icons,
		// its target activity, and a name reset to the exact string resource, which drops the
		// whitespace that trim ignored.
		for (int i = 0; i < 3; i++) {
			TabMenu tm = tempList.get(i);
			if (getString(R.string.tab_menu_navigation).equals(
					tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_navigation_selected_item);
				tm.setMenuNormalId(R.drawable.tab_navigation_normal_item);
				tm.setInstance(TabNavigationActivity.class);
				tm.setName(getString(R.string.tab_menu_navigation));

				composers[i] = R.drawable.composer_nav_selecter;
			}
			if (getString(R.string.tab_menu_member).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_member_selected_item);
				tm.setMenuNormalId(R.drawable.tab_member_normal_item);
				tm.setInstance(UserCenterActivity.class);
				tm.setName(getString(R.string.tab_menu_member));

				composers[i] = R.drawable.composer_usercenter_selecter;
			}
			if (getString(R.string.tab_menu_message).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_message_selected_item);
				tm.setMenuNormalId(R.drawable.tab_message_normal_item);
				tm.setInstance(TabLeaveMessageActivity.class);
				tm.setName(getString(R.string.tab_menu_message));

				composers[i] = R.drawable.composer_leavemessage_selecter;
			}
			if (getString(R.string.tab_menu_search).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_search_selected_item);
				tm.setMenuNormalId(R.drawable.tab_search_normal_item);
				tm.setInstance(SearchActivity.class);
				tm.setName(getString(R.string.tab_menu_search));

				composers[i] = R.drawable.composer_search_selecter;
			}
			if (getString(R.string.tab_menu_about).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_about_selected_item);
				tm.setMenuNormalId(R.drawable.tab_about_normal_item);
				tm.setInstance(TabAboutActivity.class);
				tm.setName(getString(R.string.tab_menu_about));

				composers[i] = R.drawable.composer_aboutus_selecter;
			}
			if (getString(R.string.tab_menu_service)
					.equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_service_selected_item);
				tm.setMenuNormalId(R.drawable.tab_service_normal_item);
				tm.setInstance(JalmetiaServiceActivity.class);
				tm.setName(getString(R.string.tab_menu_service));

				composers[i] = R.drawable.composer_yilianservice_selecter;
			}
			if (getString(R.string.tab_menu_collection).equals(
					tm.getName().trim())) {
				tm.setMenuId(R.drawable.tab_collection_selected_item);
				tm.setMenuNormalId(R.drawable.tab_collection_normal_item);
				tm.setInstance(TabCollectionActivity.class);
				tm.setName(getString(R.string.tab_menu_collection));

				composers[i] = R.drawable.composer_collect_selecter;

			}
			// Added even when no name matched, so menuList always gets the first three entries in
			// config order.
			menuList.add(tm);
		}
	}

	public int[] getComposers() {
		return composers;
	}

	public void setComposers(int[] composers) {
		this.composers = composers;
	}

	/**
	 * Fixed order: call first, then the config menus from index 3 in config order, then code,
	 * share, check and push. For example, six config menus give call, up to three matched menus,
	 * and the four fixed items, at most eight entries.
	 */
	private void buildMoreItem() {
		String userName = PrefHelper.getUserName(this);
		String userPassWord = PrefHelper.getUserPassword(this);
		moreList = new ArrayList<TabMenu>();

		TabMenu callMenu = new TabMenu();
		// A null instance means no activity is attached to this item.
		callMenu.setInstance(null);
		callMenu.setMenuId(R.drawable.home_popview_griditem_call_selector);
		callMenu.setMenuNormalId(R.drawable.home_popview_griditem_call_selected);
		callMenu.setName(getString(R.string.more_call_lable));
		moreList.add(callMenu);

		List<TabMenu> tempList = config.getMenus();
		// Index 3 onward is the overflow after the three bottom tabs; an entry whose name matches
		// no known tab is left out.
		for (int i = 3; i < tempList.size(); i++) {

			TabMenu tm = tempList.get(i);

			if (getString(R.string.tab_menu_navigation).equals(
					tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_nav_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_nav_selected);
				tm.setInstance(TabNavigationActivity.class);
				moreList.add(tm);
			}
			if (getString(R.string.tab_menu_member).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_usercenter_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_usercenter_selected);
				// An empty stored user name or password sends this item to login; otherwise it
				// opens the user center. The choice is made once here, so a later login does not
				// change it until the list is rebuilt.
				if ("".equals(userName) || "".equals(userPassWord)) {
					tm.setInstance(LoginActivity.class);
				} else {
					tm.setInstance(UserCenterActivity.class);
				}
				moreList.add(tm);
			}
			if (getString(R.string.tab_menu_message).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_leavemessage_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_leavemessage_selected);
				tm.setInstance(TabLeaveMessageActivity.class);
				moreList.add(tm);
			}
			if (getString(R.string.tab_menu_search).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_search_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_search_selected);
				tm.setInstance(SearchActivity.class);
				moreList.add(tm);
			}
			if (getString(R.string.tab_menu_about).equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_aboutus_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_aboutus_selected);
				tm.setInstance(TabAboutActivity.class);
				moreList.add(tm);
			}
			if (getString(R.string.tab_menu_service)
					.equals(tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_yilian_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_yilian_selected);
				tm.setInstance(JalmetiaServiceActivity.class);
				moreList.add(tm);
			}
			if (getString(R.string.tab_menu_collection).equals(
					tm.getName().trim())) {
				tm.setMenuId(R.drawable.home_popview_griditem_collect_selector);
				tm.setMenuNormalId(R.drawable.home_popview_griditem_collect_selected);
				// Collection follows the same login check as member and falls back to
				// LoginActivity when credentials are empty.
				if ("".equals(userName) || "".equals(userPassWord)) {
					tm.setInstance(LoginActivity.class);
				} else {
					tm.setInstance(TabCollectionActivity.class);
				}
				moreList.add(tm);
			}

		}

		TabMenu codeMenu = new TabMenu();
		codeMenu.setInstance(CaptureActivity.class);
		codeMenu.setMenuId(R.drawable.home_popview_griditem_code_selector);
		codeMenu.setMenuNormalId(R.drawable.home_popview_griditem_code_selected);
		codeMenu.setName(getString(R.string.more_code_lable));

		TabMenu shareMenu = new TabMenu();
		shareMenu.setInstance(null);
		shareMenu.setMenuId(R.drawable.home_popview_griditem_share_selector);
		shareMenu.setMenuNormalId(R.drawable.home_popview_griditem_share_selected);
		shareMenu.setName(getString(R.string.more_share_lable));

		TabMenu checkMenu = new TabMenu();
		checkMenu.setInstance(null);
		checkMenu.setMenuId(R.drawable.home_popview_griditem_check_selector);
		checkMenu.setMenuNormalId(R.drawable.home_popview_griditem_check_selected);
		checkMenu.setName(getString(R.string.more_check_lable));

		TabMenu pushMenu = new TabMenu();
		pushMenu.setInstance(ApnListActivity.class);
		pushMenu.setMenuId(R.drawable.home_popview_griditem_push_selector);
		pushMenu.setMenuNormalId(R.drawable.home_popview_griditem_push_selected);
		pushMenu.setName(getString(R.string.more_push_lable));

		// These four are appended after the config-driven items so they always close the grid.
		moreList.add(codeMenu);
		moreList.add(shareMenu);
		moreList.add(checkMenu);
		moreList.add(pushMenu);

	}

	public ArrayList<TabMenu> getMoreList() {
		return moreList;
	}

	public void setMoreList(ArrayList<TabMenu> moreList) {
		this.moreList = moreList;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}

	public ArrayList<TabMenu> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<TabMenu> menuList) {
		this.menuList = menuList;
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}

	/**
	 * Returns true when no bottom tab has exactly this name (case-sensitive, no trim), false if
	 * any tab matches; it throws if menuList was never built because setup failed.
	 */
	public boolean isMenu(String name) {
		boolean isDeleteName = true;
		for (TabMenu t : menuList) {
			if (t.getName().equals(name)) {
				isDeleteName = false;
			}
		}
		return isDeleteName;
	}

}
