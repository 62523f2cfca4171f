/*
 * Login screen that checks the user name and password are non-empty and sends them as XML, built
 * by buildXML, to the login URL on a background HttpTask. TaskHandler parses the XML reply on the
 * main thread. On success it saves the user's details through PrefHelper and opens the user
 * center; otherwise a toast explains the failure. uName and pwd are kept in fields so the values
 * checked at click time are the ones saved when the reply arrives. Register and find-password
 * buttons open their screens, and a clear icon empties the user name.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final long serialVersionUID = 1L;
	private Button loginBtn;
	private Button regBtn;
	private Button findBtn;
	private EditText password;
	private EditText userName;
	private ImageView loginClear;
	private String pwd;
	private String uName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		this.initView();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		setCurrentTitle(getString(R.string.user_login_lable));
		loginBtn = (Button) findViewById(R.id.user_login_btn);
		regBtn = (Button) findViewById(R.id.user_reg_btn);
		findBtn = (Button) findViewById(R.id.user_findpaw_btn);
		password = (EditText) findViewById(R.id.user_paw_text);
		loginClear = (ImageView) findViewById(R.id.login_clear_bt);
		userName = (EditText) findViewById(R.id.user_name_text);
		
		userName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("zt", "onTextChanged");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("zt", "beforeTextChanged");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("zt", "afterTextChanged");
				Editable text = userName.getText();
				if(text != null && text.length() > 0){
					loginClear.setVisibility(View.VISIBLE);
				}else{
					loginClear.setVisibility(View.INVISIBLE);
				}
			}
		});

		loginBtn.setOnClickListener(new OnButtonClickListener());
		regBtn.setOnClickListener(new OnButtonClickListener());
		findBtn.setOnClickListener(new OnButtonClickListener());
		loginClear.setOnClickListener(new OnButtonClickListener());
		// title栏后退键
		setLeftBack();
	}

	/**
	 * btn监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		switch (id) {
			case R.id.login_clear_bt:
					Log.i("tag", "---------->login_clear");
					userName.setText("");
				break;
			case R.id.user_reg_btn:
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				hideSoftInput();
				finish();
				break;
			case R.id.user_login_btn:
				uName = userName.getText().toString().trim();
				pwd = password.getText().toString().trim();
				// 验证用户名
				if (uName != null && !"".equals(uName)) {
					// 验证密码
					if (pwd != null && !"".equals(pwd)) {
						buildProgrssDialog(getString(R.string.user_login_lable),
								getString(R.string.user_login_message));
						ArrayList<Paramater> params = new ArrayList<Paramater>();
						Paramater namePara = new Paramater("name",
								uName);
						Paramater pwdPara = new Paramater("pwd", pwd);
						params.add(namePara);
						params.add(pwdPara);
						String paramXml = buildXML("member", params);
						HttpTask task = new HttpTask(buildUrl(Constants.URL.USER_LOGIN_URL, null),
								paramXml, new TaskHandler());
						task.start();
					} else {
						showToast(getString(R.string.paw_not_null));
					}
				} else {
					showToast(getString(R.string.username_not_null));
				}
				// Runs after the validation branch whichever way it went, so the keyboard is
				// dismissed even when a toast reports an empty field.
				hideSoftInput();
				break;
			case R.id.user_findpaw_btn:
				intent.setClass(LoginActivity.this, FindPawActivity.class);
				startActivityForResult(intent, 0);
				hideSoftInput();
				break;

			default:
				break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state; with HIDE_NOT_ALWAYS it is not hidden if the
		// user opened it explicitly.
		im.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * btn监听接口
	 * 
	 */
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			int id = v.getId();
			switch (id) {
				case R.id.login_clear_bt:
					Log.i("tag", "---------->login_clear");
					userName.setText("");
					break;
				case R.id.user_reg_btn:
					intent.setClass(LoginActivity.this, RegisterActivity.class);
					startActivity(intent);
					// Closes the login screen so going back from registration does not return
					// here. Find-password instead keeps this screen underneath and starts for a
					// result with request code 0.
					LoginActivity.this.finish();
					break;
				case R.id.user_login_btn:
					// Trimmed values are stored in the fields because TaskHandler saves exactly
					// these once the server answers.
					uName = userName.getText().toString().trim();
					pwd = password.getText().toString().trim();
					// 验证用户名
					if (uName != null && !"".equals(uName)) {
						// 验证密码
						if (pwd != null && !"".equals(pwd)) {
							// The dialog stays up until TaskHandler dismisses it, either on a
							// reply or on any exception.
							buildProgrssDialog(
									getString(R.string.user_login_lable),
									getString(R.string.user_login_message));
							ArrayList<Paramater> params = new ArrayList<Paramater>();
							Paramater namePara = new Paramater("name", uName);
							Paramater pwdPara = new Paramater("pwd", pwd);
							params.add(namePara);
							params.add(pwdPara);
							// Wraps the name and pwd parameters under a member element; the login
							// URL is built with no extra parameters.
							String paramXml = buildXML("member", params);
							// The handler is created here on the UI thread, so the task's reply is
							// handled on the main looper, where views can be touched.
							HttpTask task = new HttpTask(buildUrl(Constants.URL.USER_LOGIN_URL,
									null), paramXml, new TaskHandler());
							task.start();
						} else {
							showToast(getString(R.string.paw_not_null));
						}
					} else {
						showToast(getString(R.string.username_not_null));
					}
					break;
				case R.id.user_findpaw_btn:
					intent.setClass(LoginActivity.this, FindPawActivity.class);
					startActivityForResult(intent, 0);
					break;

				default:
					break;
			}

		}

	}

	/**
	 * Receives the raw XML reply in msg.obj, deserializes it into Response with Simple XML, closes
	 * the progress dialog and acts on the result code. Any exception, such as a non-string or
	 * unparsable reply, lands in the catch, which closes the dialog and shows a retry toast.
	 */
	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 调用自定义的处理类，
			try {
				String resource = (String) msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				System.err.println(response.getMember());
				if (progress.isShowing()) {
					progress.dismiss();
				}
				int response_code = response.getCode();
				// Codes other than the three below only close the dialog, with no message to the
				// user.
				switch (response_code) {
				case Constants.USER_MANAGER_SUCCESS:
					//保存用户信息
					PrefHelper.setUserName(LoginActivity.this, uName);//用户名
					PrefHelper.setUserPassword(LoginActivity.this, pwd);//密码
					PrefHelper.setUserEmail(LoginActivity.this, response.getMember().getEmail().trim());//邮箱
					PrefHelper.setUserPhone(LoginActivity.this, response.getMember().getPhone());//手机
					PrefHelper.setUserId(LoginActivity.this, response.getMember().getId());//用户Id
					// Keeps the registration value up to its last 'T', so "YYYY-MM-DDThh:mm:ss"
					// becomes "YYYY-MM-DD". With no 'T', lastIndexOf gives -1 and substring
					// throws; the catch then shows the retry toast, after the details above have
					// already been saved.
					String regtime = response.getMember().getRegDate().substring(0,response.getMember().getRegDate().lastIndexOf("T"));
					PrefHelper.setUserRegTime(LoginActivity.this, regtime);//注册日期
					
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, UserCenterActivity.class);
					startActivity(intent);
					// Finishes login so going back from the user center does not show it again.
					LoginActivity.this.finish();
					break;

				case Constants.USER_NAME_WRONG:
					showToast(getString(R.string.user_name_wrong));
					break;
				case Constants.USER_PAW_WRONG:
					showToast(getString(R.string.user_paw_wrong));
					break;	
					
				}
				

			} catch (Exception e) {
				e.printStackTrace();
				if (progress.isShowing()) {
					progress.dismiss();
				}
				showToast("网络状态不佳，请重试");
			}
		}
	}
}
