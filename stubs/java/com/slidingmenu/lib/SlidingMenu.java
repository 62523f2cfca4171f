package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (jfeinstein10/SlidingMenu), which no registry
 * serves. A FrameLayout holding the content ("above") view and, over it, the
 * menu ("behind") view. The menu is hidden until toggle() shows it; it covers
 * the content except a strip of the behind offset's width on the side away
 * from the menu. No sliding animation and no dragging: the menu opens and
 * closes only by toggle().
 */
public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;
	/** The menu is on the right of the content. */
	public static final int RIGHT = 1;

	/** Dragging the content does not open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mBehind;
	private int mMode = LEFT;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		// Under the real SlidingMenu the window background shows behind the menu
		TypedArray a = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		mBehind.setBackground(a.getDrawable(0));
		a.recycle();
		// Touches on the menu do not fall through to the content
		mBehind.setClickable(true);
		mBehind.setVisibility(View.GONE);
		addView(mBehind);
		updateBehind();
	}

	/** Sets the content view, under the menu. */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		if (getChildCount() > 1) {
			removeViewAt(0);
		}
		addView(view, 0, params);
	}

	/** Sets the menu view. */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	/** The width of the content left uncovered when the menu shows. */
	public void setBehindOffset(int i) {
		mBehindOffset = i;
		updateBehind();
	}

	/** LEFT or RIGHT: the side the menu shows on. */
	public void setMode(int mode) {
		// Any mode but RIGHT is laid out as LEFT here; the real SlidingMenu throws
		// IllegalStateException for an unknown mode.
		mMode = mode;
		updateBehind();
	}

	/** Nothing to set: this stand-in never opens the menu by dragging (TOUCHMODE_NONE). */
	public void setTouchModeAbove(int i) {
	}

	/** Shows the menu if it is hidden, hides it if it shows. */
	public void toggle() {
		mBehind.setVisibility(mBehind.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	private void updateBehind() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (mMode == RIGHT) {
			lp.leftMargin = mBehindOffset;
		} else {
			lp.rightMargin = mBehindOffset;
		}
		mBehind.setLayoutParams(lp);
	}
}
