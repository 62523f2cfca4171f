/*
 * One screen serves two edits, chosen by the USER_EDIT_TYPE extra: changing email and phone, or
 * changing the password, with the unused form's container hidden. A button click validates the
 * inputs, copies them into email_str, phone_str or npawStr, and posts a "member" XML body through
 * HttpTask. TaskHandler parses the reply and, on success, writes those same fields to PrefHelper,
 * sets a result code equal to the edit type and closes. The fields therefore must not change
 * between sending and the reply.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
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

public class EditUserInfoActivity extends BaseActivity {
	
	private Button submitBtn,pawSubmitBtn;
	private EditText email,phone,npaw,opaw,cpaw;
	private String email_str,phone_str,npawStr;
	/**
	 * Defaults to 0 when the extra is missing; a value matching neither edit constant leaves both
	 * forms visible and makes TaskHandler do nothing with the reply beyond dismissing the dialog.
	 */
	private int edit_type;
	
	@Override
	public void onCreate(Bundle boundle) {
		super.onCreate(boundle);
		setContentView(R.layout.edit_user_info);
		initView();
	}
	
	private void initView() {
		edit_type = getIntent().getIntExtra(Constants.USER_EDIT_TYPE, 0);
		if(edit_type ==Constants.USER_INFO_EDIT){
			setCurrentTitle(getString(R.string.edit_user_info_title));
			findViewById(R.id.user_password_container).setVisibility(View.GONE);
		}
		if(edit_type ==Constants.USER_PAW_EDIT){
			setCurrentTitle(getString(R.string.edit_user_paw_title));
			findViewById(R.id.user_info_container).setVisibility(View.GONE);
		}
		submitBtn = (Button) findViewById(R.id.user_info_submit_btn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		pawSubmitBtn = (Button) findViewById(R.id.user_paw_submit_btn);
		pawSubmitBtn.setOnClickListener(new OnButtonClickListener());
		
		email = (EditText) findViewById(R.id.user_edit_email_text);
		phone = (EditText) findViewById(R.id.user_edit_phone_text);
		cpaw = (EditText) findViewById(R.id.user_c_paw_text);
		opaw = (EditText) findViewById(R.id.user_old_paw_text);
		npaw = (EditText) findViewById(R.id.user_new_paw_text);
		// A stored email equal to the placeholder string means none is saved, so the placeholder
		// becomes a hint rather than editable text; the phone field follows the same rule.
		if(getString(R.string.user_infor_empty).equals(PrefHelper.getUserEmail(this))) {
			email.setHint(getString(R.string.user_infor_empty));
		} else {
			email.setText(PrefHelper.getUserEmail(this));
		}
		if(getString(R.string.user_infor_empty).equals(PrefHelper.getUserPhone(this))) {
			phone.setHint(getString(R.string.user_infor_empty));
		} else {
			phone.setText(PrefHelper.getUserPhone(this));
		}
	}

	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
				case R.id.user_info_submit_btn:
					email_str = email.getText().toString().trim();
					phone_str = phone.getText().toString().trim();
					// Email is required and must pass checkEmail; phone may be left empty.
					if(email_str == null || "".equals(email_str.trim())){
						showToast(getString(R.string.user_email_input));
						return;
					}
					
					if(!JalmetiaUtils.getInstance().checkEmail(email_str)){
						showToast(getString(R.string.user_email_wrong));
						return;
					}
					doEditUserInfo();
					break;
				case R.id.user_paw_submit_btn:
					String opawStr = opaw.getText().toString().trim();
					npawStr = npaw.getText().toString().trim();
					String cpawStr = cpaw.getText().toString().trim();
					// Checks run in order and the first failure shows its toast and stops: old
					// password given, its hash equal to the stored value, new password given, at
					// least 6 characters, equal to the confirmation. For example "abc12" fails the
					// length check even when the confirmation matches.
					String prefOpaw = PrefHelper.getUserPassword(EditUserInfoActivity.this);
					if(opawStr == null || "".equals(opawStr.trim())){
						showToast(getString(R.string.user_info_input_paw));
						return;
					}
					if(!PrefHelper.hashPassword(EditUserInfoActivity.this, opawStr).equals(prefOpaw)){
						showToast(getString(R.string.old_paw_not_equal));
						return;
					}
					
					if(npawStr == null || "".equals(npawStr.trim())){
						showToast(getString(R.string.user_info_input_npaw));
						return;
					}
					
					if(npawStr.length() < 6){
						showToast(getString(R.string.paw_min_length));
						return;
					}
					if(!npawStr.equals(cpawStr)){
						showToast(getString(R.string.paw_not_equal));
						return;
					}
					doEditUserPwd();
					break;
				default:
					break;
			}
		}
	
	}
	
	/**
	 * Sends the stored user id with the trimmed email and phone; the progress dialog stays up
	 * until TaskHandler dismisses it.
	 */
	public void doEditUserInfo(){
		buildProgrssDialog(getString(R.string.edit_user_info_title),getString(R.string.user_findpwd_message));
		ArrayList<Paramater> params = new ArrayList<Paramater>();
    	Paramater idPara = new Paramater("id",PrefHelper.getUserId(this));
    	Paramater emailPara = new Paramater("email",email_str);
    	Paramater phonePara = new Paramater("phone",phone_str);
		params.add(idPara);
    	params.add(emailPara);
    	params.add(phonePara);
    	String paramXml = buildXML("member", params);
    	new HttpTask(buildUrl(Constants.URL.USER_INFO_UPDATE_URL,null), paramXml, new TaskHandler()).start();
	}
	
	/**
	 * Sends only the user id and the new password; the old password was checked locally and is not
	 * sent.
	 */
	public void doEditUserPwd(){
		buildProgrssDialog(getString(R.string.edit_user_paw_title),getString(R.string.user_findpwd_message));
		ArrayList<Paramater> params = new ArrayList<Paramater>();
    	Paramater idPara = new Paramater("id",PrefHelper.getUserId(this));
    	Paramater pawPara = new Paramater("pwd",npawStr);
		params.add(idPara);
    	params.add(pawPara);
    	String paramXml = buildXML("member", params);
    	new HttpTask(buildUrl(Constants.URL.USER_PWD_UPDATE_URL,null), paramXml, new TaskHandler()).start();
	}
	
	class TaskHandler extends Handler{
		@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		try{
				// Both request kinds reply here; a reply that cannot be parsed makes
				// serializer.read throw, which lands in the catch with a retry toast.
				String resource = (String)msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				System.err.println(resource);
				System.err.println(response.getCode());
				if(progress.isShowing()){
					progress.dismiss();
				}
				// Info edits are judged by the numeric code: success saves email and phone and
				// finishes, an existing-email code only shows a toast, and any other code is
				// silent with the form left open.
				if(edit_type==Constants.USER_INFO_EDIT){
					int response_code = response.getCode();
					if(response_code == Constants.USER_MANAGER_SUCCESS){
						PrefHelper.setUserEmail(EditUserInfoActivity.this, email_str);
						PrefHelper.setUserPhone(EditUserInfoActivity.this, phone_str);
						showToast(getString(R.string.edit_user_info_success));
						EditUserInfoActivity.this.setResult(Constants.USER_INFO_EDIT, new Intent());
						finish();
					}
					if(response_code == Constants.USER_EDIT_EMAIL_EXIST){
						showToast(getString(R.string.user_email_exist));
					}
				}
				
				// Password edits are judged by the boolean result instead of the code; on success
				// npawStr is saved through setUserPassword before the screen closes.
				if(edit_type==Constants.USER_PAW_EDIT){
					boolean result = response.isResult();
					if(result) {
						PrefHelper.setUserPassword(EditUserInfoActivity.this, npawStr);
						showToast(getString(R.string.edit_paw_success));
						EditUserInfoActivity.this.setResult(Constants.USER_PAW_EDIT, new Intent());
						finish();
					} else {
						showToast(getString(R.string.edit_paw_fail));
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
			}
    	}
		
	}
	
	
}
