package cn.jalmetia.eight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 更多页面的分组列表
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
