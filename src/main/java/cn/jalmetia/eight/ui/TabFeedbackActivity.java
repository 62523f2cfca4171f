/*
 * Collects a feedback message and optional contact text and posts them to the server. The submit
 * listener checks that the trimmed content is not empty, shows a progress dialog, builds an XML
 * body from the two parameters and starts an HttpTask. TaskHandler then parses the Response,
 * dismisses the dialog and reports success or failure.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * <p>
 * Description:问题反馈界面
 * </p>
 */
public class TabFeedbackActivity extends BaseActivity {

	private Button submitBtn;
	/**
	 * editText1 holds the feedback content and editText2 the contact; both are cleared after a
	 * successful submit.
	 */
	private EditText contentText, contactText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabfeedback);
		initView();
	}

	private void initView() {
		setCurrentTitle(getString(R.string.feedback_lable));
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		contentText = (EditText) findViewById(R.id.editText1);
		contactText = (EditText) findViewById(R.id.editText2);
		setLeftBack();
	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.submitBtn:
				String content = contentText.getText().toString().trim();
				String contact = contactText.getText().toString().trim();
				// Only the content is required: blank or all-whitespace input is rejected before
				// any request, while an empty contact is still sent.
				if (content.equals("")) {
					Toast.makeText(TabFeedbackActivity.this, "反馈内容不能为空，请重试", Toast.LENGTH_SHORT).show();
				} else {
					buildProgrssDialog(getString(R.string.feedback_lable),
							getString(R.string.feedback_message));
					ArrayList<Paramater> params = new ArrayList<Paramater>();
					Paramater contentPara = new Paramater("content", content);
					Paramater contactPara = new Paramater("contact", contact);

					params.add(contentPara);
					params.add(contactPara);
					// The two parameters, content then contact, go to buildXML with the name
					// feedback; the result is HttpTask's second argument, which the list fetches
					// in the other screens leave null.
					String paramXml = buildXML("feedback", params);
					// The URL gets a null query because the data travels in paramXml.
					new HttpTask(buildUrl(Constants.URL.ADD_FEEDBACK_URL, null), paramXml,
							new TaskHandler()).start();
				}
				break;

			default:
				break;
			}
		}

	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				if (resource == null) {
					if (progress != null) {
						progress.dismiss();
					}
					showToast("网络状态不佳，请重试");
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					System.err.println(resource);
					System.err.println(response.getCode());

					if (progress.isShowing())
						progress.dismiss();

					// Code 1 marks success; any other code keeps the typed text so the user can
					// try again.
					if (response.getCode() == 1) {
						showToast(getString(R.string.feedback_message_success));
						contentText.setText("");
						contactText.setText("");
					} else
						showToast(getString(R.string.feedback_message_fail));
				}

			} catch (Exception e) {
				// Parse failures are reported as a failed submit, not as a network problem.
				e.printStackTrace();
				progress.dismiss();
				showToast(getString(R.string.feedback_message_fail));
			}
		}
	}

}
