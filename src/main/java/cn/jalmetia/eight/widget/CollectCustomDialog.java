/*
 * Shows a titleless yes/no confirm dialog whose message text is fixed at construction; each button
 * hands the choice to the DialogCallBack set on it, and the dialog itself neither dismisses nor
 * acts.
 */
package cn.jalmetia.eight.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.eightgrid_11208.R;

/**
 * 删除收藏的确认对话框
 */
public class CollectCustomDialog extends Dialog {

	private DialogCallBack callBack;
	private String text;

	public CollectCustomDialog(Context context) {
		this(context, "确定要删除这条收藏吗？");
	}

	/**
	 * Protected so a subclass such as ApnCustomDialog can supply its own message.
	 */
	protected CollectCustomDialog(Context context, String text) {
		super(context);
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_confirm_dialog);
		TextView message = (TextView) findViewById(R.id.dialog_message);
		message.setText(text);
		Button yesBtn = (Button) findViewById(R.id.dialog_yes);
		Button noBtn = (Button) findViewById(R.id.dialog_no);
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.yesCallBack();
			}
		});
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.noCallBack();
			}
		});
	}

	/**
	 * Must be set before the user presses a button, since both click handlers call it directly.
	 */
	public void setCallBack(DialogCallBack callBack) {
		this.callBack = callBack;
	}

	public interface DialogCallBack {
		void yesCallBack();

		void noCallBack();
	}
}
