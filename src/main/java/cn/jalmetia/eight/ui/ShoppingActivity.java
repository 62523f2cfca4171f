/*
 * Shopping channel home screen showing a grid of columns, a vertical news ticker and an
 * advertising banner. The columns and news come from the application object, and the ads come from
 * an HTTP request started in onCreate. When the ad reply parses, TaskHandler fills the ViewPager
 * and its dot indicators. It then starts a Timer whose task picks the next page every five seconds
 * and hands it to the main-thread handler. onDestroy cancels the timer, and onResume scrolls back
 * to the top.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jalmetia.eight.adapter.MyPageChangeListener;
import cn.jalmetia.eight.adapter.MyViewPagerAdapter;
import cn.jalmetia.eight.adapter.PagerContentProvider;
import cn.jalmetia.eight.adapter.ShoppingChannelAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Adver;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eight.widget.NoScrollGridView;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 商城频道
 */
public class ShoppingActivity extends BaseActivity implements View.OnClickListener {
	private NoScrollGridView mGridView;
	/**
	 * Taken from the application as is and handed to the grid adapter.
	 */
	private List<Column> columnList;
	private List<News> newsList;
	private List<Adver> adList;
	private LinearLayout circleViewsLayout;
	private LinearLayout mainLinearLayout;
	private ViewPager viewPager;
	private FrameLayout viewpager_layout;
	private ScrollView mScrollView;
	private PagerContentProvider pagerContentProvider;
	/** 用于切换显示的ViewFlipper */
	private ViewFlipper mFlipper;
	/** 广告轮播的定时器 */
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_home);
		initeViews();
		// 获取广告
		HttpTask task = new HttpTask(buildUrl(Constants.URL.INDEX_ADVER_URL,
				null), null, new TaskHandler());
		task.start();
	}

	private void initeViews() {
		String title = PrefHelper.getClientKeyword(this);
		setCurrentTitle(title);
		JalmetiaApplication app = (JalmetiaApplication) getApplication();
		columnList = app.getColumnList();
		mainLinearLayout = (LinearLayout) findViewById(R.id.main_linearLayout);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		// 切换新闻的ViewFlipper
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);

		// 上下切换动画
		Animation in_anim_top = AnimationUtils.loadAnimation(this,
				R.anim.news_up_in);
		Animation out_anim_top = AnimationUtils.loadAnimation(this,
				R.anim.news_up_out);
		mFlipper.setInAnimation(in_anim_top);
		mFlipper.setOutAnimation(out_anim_top);

		mGridView = (NoScrollGridView) findViewById(R.id.gv_home);
		mGridView.setAdapter(new ShoppingChannelAdapter(this, columnList));
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		viewpager_layout = (FrameLayout) findViewById(R.id.viewpager_layout);
		circleViewsLayout = (LinearLayout) findViewById(R.id.circleViews_linearLayout);
		SharedPreferences preferences = PrefHelper.getPreference(this);
		// Defaults to 0 when no width was stored, which gives the banner a height of 0.
		int screenwidth = preferences.getInt("screenwidth", 0);
        // viewpager的高 = （既定图片尺寸）* （屏幕宽度/既定图片宽度）
        int viewpagerheight = 250 * screenwidth / 600;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, viewpagerheight);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 0;
		viewpager_layout.setLayoutParams(layoutParams);
		initNewsView();
		setOnRightBtnClickListener(this);

	}

	/**
	 * 初始化新闻动态View
	 */
	private void initNewsView() {
		JalmetiaApplication app = (JalmetiaApplication) getApplication();
		newsList = app.getNewsList();
		// With no news the flipper gets no children and is never started.
		if (newsList == null || newsList.isEmpty()) {
			return;
		}
		for (News news : newsList) {
			TextView tv = new TextView(this);
			// 设置文字部分
			int enCount = 18;
			tv.setText(JalmetiaUtils.getInstance(this).formatString(
					news.getTitle(), enCount));
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(getResources().getColor(R.color.color_w_black));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each ticker line captures its own news item, so a tap opens the item that
					// line shows.
					toDetial(news);
				}
			});
			mFlipper.addView(tv);
		}
		mFlipper.startFlipping();
	}

	public void toDetial(News news) {
		String id = news.getId();
		Intent intent = new Intent();
		intent.putExtra("id", id);// 传id
		// Codes 1 to 6 match those used by the search screen; any other value returns without
		// starting an activity.
		int fromType = news.getDataType();// 由新闻的数据类型决定跳转的详情页
		switch (fromType) {
		case 1:
			intent.setClass(this, ImgTxtDetailActivity.class);
			break;

		case 2:
			intent.setClass(this, ProductDetailActivity.class);
			break;
		case 3:// 3:招聘信息
			intent.setClass(this, DetailJoinUsActivity.class);
			break;
		case 4:// 4：展会详情
			intent.setClass(this, DetailFairActivity.class);
			break;
		case 5:// 5:企业详情
			intent.setClass(this, DetailEstabActivity.class);
			break;
		case 6:// 6:专业服务详情
			intent.setClass(this, DetailSupportActivity.class);
			break;
		default:// 其他类型没有详情页
			return;
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted so it runs after layout, otherwise the grid can leave the scroll view scrolled
		// down when the screen returns.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(0, 0);
				mScrollView.invalidate();
			}
		});
	}

	/**
	 * Parses the ad XML, adds one dot view per ad, and gives the ViewPager one picture view per
	 * ad. A page-change listener gets the dot images. It then starts the rotation timer with a 5 s
	 * delay and 5 s period. An empty list or any exception shows the same error toast and leaves
	 * the banner empty.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String temp = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				Response response = serializer.read(Response.class, temp);
				adList = response.getAdvers();
				if (adList == null || adList.isEmpty()) {
					showToast("取广告出错!");
					return;
				}
				ArrayList<View> views = PagerContentProvider.getInstance()
						.getCircleViews(ShoppingActivity.this, adList.size());
				for (int i = 0; i < views.size(); i++) {
					circleViewsLayout.addView(views.get(i));
				}
				final ArrayList<View> mList = PagerContentProvider.getInstance()
						.getPicViews(ShoppingActivity.this, adList);
				MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(
						mList);
				viewPager.setAdapter(viewPagerAdapter);
				viewPager
						.setOnPageChangeListener(new MyPageChangeListener(
								PagerContentProvider
										.getInstance()
										.getCircleImageViews()));
				// The true argument makes it a daemon thread, so it does not keep the process
				// alive by itself.
				timer = new Timer(true);
				TimerTask task = new ChangeGalleryTask();
				timer.schedule(task, 5 * 1000, 5 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("取广告出错!");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 离开时停止广告轮播
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Runs on the timer thread and only works out the next page, wrapping at the end; e.g. with 3
	 * ads at position 2 it sends 0. The page change itself is done by the handler.
	 */
	class ChangeGalleryTask extends TimerTask {
		@Override
		public void run() {
			try {
				Message msg = handler.obtainMessage();
				int position = viewPager.getCurrentItem();
				// When there are no ads the current position is sent back unchanged.
				if (adList == null || adList.isEmpty()) {
				} else {
					if (adList.size() - 1 == position) {
						position = 0;
					} else {
						position++;
					}
				}
				msg.arg1 = position;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int[] picIds = { R.drawable.model_banner,
			R.drawable.model_banner, R.drawable.model_banner,
			R.drawable.model_banner, R.drawable.model_banner, };

	/**
	 * Created with the activity, so it runs on the main thread; arg1 carries the page index chosen
	 * by ChangeGalleryTask.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pic = msg.arg1;
			viewPager.setCurrentItem(pic);
		}
	};
}
