/*
 * Pages a fixed list of prebuilt views, using each view itself as its page key, so
 * isViewFromObject is an identity check.
 */
package cn.jalmetia.eight.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页广告的ViewPager适配器
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public MyViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Added to the container when shown and removed in destroyItem, so the same instances are
		// reused when a page returns.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
