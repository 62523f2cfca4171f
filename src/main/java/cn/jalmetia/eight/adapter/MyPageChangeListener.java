/*
 * Highlights the dot that matches the selected ViewPager page and greys every other dot; the two
 * scroll callbacks do nothing.
 */
package cn.jalmetia.eight.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

/**
 * 广告翻页时标记当前页的圆点
 */
public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

	private ArrayList<ImageView> dots;

	public MyPageChangeListener(ArrayList<ImageView> dots) {
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		// Repaints all dots on each selection, not just the old and new ones; a position beyond
		// the list leaves every dot grey.
		for (int i = 0; i < dots.size(); i++) {
			if (i == position) {
				dots.get(i).setBackgroundResource(R.drawable.gray_dark_bg);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.gray_bg);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
