package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for SlidingMenu's SlidingActivity (jfeinstein10/SlidingMenu), which
 * no registry serves; here it is a support-v4 FragmentActivity. The window's
 * content is a SlidingMenu that holds the view given to setContentView and the
 * one given to setBehindContentView (in either order), so both views' ids are
 * found by findViewById and a fragment can be put into the menu.
 */
public class SlidingActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mSlidingMenu.setContent(view, params);
		attachSlidingMenu();
	}

	/** Inflates the menu ("behind") view, hidden until toggle(). */
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
		attachSlidingMenu();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Shows the menu if it is hidden, hides it if it shows. */
	public void toggle() {
		mSlidingMenu.toggle();
	}

	/**
	 * Neither view is required here; the real SlidingActivity throws IllegalStateException when
	 * setContentView or setBehindContentView was skipped.
	 */
	private void attachSlidingMenu() {
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}
}
