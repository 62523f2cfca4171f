/*
 * Turns gestures reported by a GestureDetector into four callbacks: a horizontal fling left or
 * right, a long press, or a single tap.
 */
package cn.jalmetia.eight.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 列表条目的手势监听：左滑、右滑、长按、单击
 */
public class JalmetiaGestureListener extends GestureDetector.SimpleOnGestureListener {

	// 滑动的最小距离
	private static final int FLING_MIN_DISTANCE = 50;
	private GestureCallBack callBack;

	public JalmetiaGestureListener(GestureCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event lets the detector go on to report the fling, long press or tap
		// for the same touch.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only horizontal travel counts and velocity is ignored: a dx of -60 calls flingLeft, 60
		// calls flingRight, and anything within ±50 returns false.
		float dx = e2.getX() - e1.getX();
		if (dx < -FLING_MIN_DISTANCE) {
			callBack.flingLeft();
			return true;
		} else if (dx > FLING_MIN_DISTANCE) {
			callBack.flingRight();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		callBack.longPress();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		callBack.singleTap();
		return true;
	}

	public interface GestureCallBack {
		void flingLeft();

		void flingRight();

		void longPress();

		void singleTap();
	}
}
