/*
 * Reuses the collect confirm dialog, changing only the message to a delete-message prompt.
 */
package cn.jalmetia.eight.widget;

import android.content.Context;

/**
 * 删除推送消息的确认对话框
 */
public class ApnCustomDialog extends CollectCustomDialog {

	public ApnCustomDialog(Context context) {
		super(context, "确定要删除这条消息吗？");
	}
}
