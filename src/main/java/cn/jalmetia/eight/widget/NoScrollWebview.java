/*
 * A WebView measured at its whole content height, so an enclosing ScrollView does the scrolling.
 */
package cn.jalmetia.eight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在ScrollView中的WebView：按全部内容的高度测量，自身不滚动
 */
public class NoScrollWebview extends WebView {

	public NoScrollWebview(Context context) {
		super(context);
	}

	public NoScrollWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of the two mode bits in the spec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
