/*
 * Asks the server to send password-recovery mail for an email address. The field is prefilled from
 * the stored email unless that is the placeholder. A click checks that the address is non-empty
 * and passes checkEmail, shows a progress dialog and posts a "member" XML body holding only the
 * email through HttpTask. TaskHandler parses the reply, closes the screen on success and reports
 * an unknown address while leaving the screen open.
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

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FindPawActivity extends BaseActivity {
	private Button findBtn;
	private EditText email;
	
	@Override
	public void onCreate(Bundle boundle) {
		super.onCreate(boundle);
		setContentView(R.layout.find_password);
		initView();
	}
	
	private void initView() {
		setCurrentTitle(getString(R.string.user_findpaw_lable));
		findBtn = (Button) findViewById(R.id.user_send_btn);
		findBtn.setOnClickListener(new OnButtonClickListener());
		email = (EditText) findViewById(R.id.user_send_email_text);
		String user_email = PrefHelper.getUserEmail(this);
		// equals is called on the stored value, so getUserEmail must return non-null, giving the
		// placeholder when no email is saved.
		if(!user_email.equals(getString(R.string.user_infor_empty))) {
			email.setText(user_email);
		}
		setLeftBack();
	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
			case R.id.user_send_btn:
				String email_str = email.getText().toString().trim();
				if(email_str == null || "".equals(email_str.trim())){
					showToast(getString(R.string.user_email_input));
					return;
				}
				
				if(!JalmetiaUtils.getInstance().checkEmail(email_str)){
					showToast(getString(R.string.user_email_wrong));
					return;
				}
				buildProgrssDialog(getString(R.string.user_findpaw_lable),getString(R.string.user_findpwd_message));
				ArrayList<Paramater> params = new ArrayList<Paramater>();
		    	Paramater namePara = new Paramater("email",email_str);
		    	params.add(namePara);
		    	String paramXml = buildXML("member", params);
		    	new HttpTask(buildUrl(Constants.URL.FIND_PWD_URL,null), paramXml, new TaskHandler()).start();
				break;
			default:
				break;
			}
		}
	
	}
	
	class TaskHandler extends Handler{
		@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		try{
				String resource = (String)msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				if(progress.isShowing()){
					progress.dismiss();
				}
				int response_code = response.getCode();
				// Only these two codes have handling; any other code dismisses the dialog silently
				// and keeps the form for another try.
				if(response_code == Constants.USER_MANAGER_SUCCESS){
					showToast(getString(R.string.user_send_success_info));
					finish();
				}
				if(response_code == Constants.USER_EMAIL_NOT_EXIST){
					showToast(getString(R.string.user_email_not_exist));
				}
			} catch(Exception e) {
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
			}
    	}
		
	}
	
}
