/*
 * Registers a user: the button listener validates the form fields in a fixed order, and only then
 * does doUserRegister send them as a "member" XML body through HttpTask. TaskHandler dismisses the
 * progress dialog and reads the response code. On success it stores the submitted values, the
 * returned member id and today's date in PrefHelper, then returns REGSTER_RESULT_CODE. The fields
 * username, pwd, email_str and phone_str carry the submitted values from the click to the handler.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 用户注册
 * 
 */
public class RegisterActivity extends BaseActivity {
	private Button loginBtn, regBtn;
	private EditText userName, password, cpaw, email, phone;
	/**
	 * These are captured when the register button is clicked, and TaskHandler later saves these
	 * same values on success.
	 */
	String username, pwd, email_str, phone_str, loginInfo;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// 设置标题
		setCurrentTitle(getString(R.string.user_reg_lable));
		loginBtn = (Button) findViewById(R.id.user_reg_login_btn);
		regBtn = (Button) findViewById(R.id.user_reg_reg_btn);
		loginBtn.setOnClickListener(new OnButtonClickListener());
		regBtn.setOnClickListener(new OnButtonClickListener());
		userName = (EditText) findViewById(R.id.user_reg_name_text);
		password = (EditText) findViewById(R.id.user_reg_paw_text);
		cpaw = (EditText) findViewById(R.id.user_cpaw_text);
		email = (EditText) findViewById(R.id.user_reg_email_text);
		phone = (EditText) findViewById(R.id.user_reg_phone_text);
	}

	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The login button just closes this screen, returning to whatever started it.
			switch (v.getId()) {
			case R.id.user_reg_login_btn:
				finish();
				break;
			case R.id.user_reg_reg_btn:
				username = userName.getText().toString().trim();
				pwd = password.getText().toString().trim();
				String cpwd = cpaw.getText().toString().trim();
				email_str = email.getText().toString().trim();
				phone_str = phone.getText().toString().trim();
				// Checks stop at the first failure, in this order: empty name, empty password,
				// password shorter than 6, mismatched confirmation, empty email, then a bad email
				// format. For example, "abc12" has 5 characters and gets the minimum length toast.
				// Phone is never checked and may be sent empty.
				if (username == null || "".equals(username)) {
					showToast(getString(R.string.username_not_null));
				} else if (pwd == null || "".equals(pwd)) {
					showToast(getString(R.string.paw_not_null));
				} else if (pwd.length() < 6) {
					showToast(getString(R.string.paw_min_length));
				} else if (!cpwd.equals(pwd)) {
					showToast(getString(R.string.paw_not_equal));
				} else if (email_str == null || "".equals(email_str.trim())) {
					showToast(getString(R.string.user_email_input));
				} else if (!JalmetiaUtils.getInstance().checkEmail(email_str)) {
					showToast(getString(R.string.user_email_wrong));
				} else {
					doUserRegister();
				}
				break;
			}

		}
	}

	/**
	 * 注册
	 */
	public void doUserRegister() {
		// The progress dialog is dismissed in TaskHandler. The parameters keep the order name,
		// pwd, email, phone inside the "member" root element.
		buildProgrssDialog(getString(R.string.user_reg_lable), getString(R.string.user_reg_message));
		ArrayList<Paramater> params = new ArrayList<Paramater>();
		Paramater namePara = new Paramater("name", username);
		Paramater pwdPara = new Paramater("pwd", pwd);
		Paramater emailPara = new Paramater("email", email_str);
		Paramater phonePara = new Paramater("phone", phone_str);
		params.add(namePara);
		params.add(pwdPara);
		params.add(emailPara);
		params.add(phonePara);
		String paramXml = buildXML("member", params);
		new HttpTask(buildUrl(Constants.URL.USER_REGIST_URL, null), paramXml, new TaskHandler()).start();
	}

	/**
	 * 继承自 android.os.Handler 增加对Http 请求响应的处理函数
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				Serializer serializer = new Persister();
				// The dialog is dismissed before parsing, so a parse failure still clears it
				// before the catch shows the retry toast.
				if (progress.isShowing()) {
					progress.dismiss();
				}
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				int response_code = response.getCode();
				// Only the success, name-exists and email-exists codes have a response; any other
				// code leaves the screen open with no message.
				if (response_code == Constants.USER_MANAGER_SUCCESS) {
					PrefHelper.setUserName(RegisterActivity.this, username);
					PrefHelper.setUserPassword(RegisterActivity.this, pwd);
					PrefHelper.setUserEmail(RegisterActivity.this, email_str);
					PrefHelper.setUserPhone(RegisterActivity.this, phone_str);
					PrefHelper.setUserId(RegisterActivity.this, response.getMember().getId());
					// The registration time is saved as today's local date in yyyy-MM-dd form.
					SimpleDateFormat dateformat = new java.text.SimpleDateFormat("yyyy-MM-dd");
					String regtime = dateformat.format(new Date());
					PrefHelper.setUserRegTime(RegisterActivity.this, regtime);
					showToast(getString(R.string.user_reg_success));
					setResult(Constants.REGSTER_RESULT_CODE);
					finish();
				}
				if (response_code == Constants.USER_NAME_EXIST) {
					showToast(getString(R.string.user_name_exist));
				}
				if (response_code == Constants.USER_EMAIL_EXIST) {
					showToast(getString(R.string.user_email_exist));
				}

			} catch (Exception e) {
				e.printStackTrace();
				showToast("网络状态不佳，请重试");
			}

		}
	}
}
