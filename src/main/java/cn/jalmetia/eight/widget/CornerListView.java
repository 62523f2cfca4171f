/*
 * A ListView that measures to the full height of all its rows, so an enclosing ScrollView does the
 * scrolling instead.
 */
package cn.jalmetia.eight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 更多页面的分组列表：放在ScrollView中，按全部内容的高度测量，自身不滚动
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so this is the largest AT_MOST height
		// it can carry.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
