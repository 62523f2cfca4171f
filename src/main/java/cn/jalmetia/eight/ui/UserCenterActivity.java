/*
 * Shows either a login form or a logged-in profile page in the same activity, choosing by the
 * credentials saved through PrefHelper and swapping layouts with setContentView as login, logout
 * and returned activities change that state. Every swap must be followed by the matching init
 * method, because the view fields are bound only for whichever layout is current. A login click
 * checks the two inputs, stores them in fields and sends an XML request on an HttpTask.
 * TaskHandler then parses the reply, saves the member data to preferences and shows the profile.
 * Logout clears those same preferences so the next start opens the login form.
 */
package cn.jalmetia.eight.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.application.JalmetiaApplication;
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

/**
 * Fields from both layouts live side by side; only the group belonging to the currently set layout
 * is non-null at any time.
 */
public class UserCenterActivity extends BaseActivity {

    private Button exitButton;
    private TextView usernameTv;
    private TextView email;
    private TextView phone;
    private TextView regtime;
    private RelativeLayout editUserInfoBtn;

    private RelativeLayout editUserPawBtn;
    private RelativeLayout myLeaveMessageBtn;
    private RelativeLayout myCollectionBtn;
    private EditText userName;
    private EditText password;
    private Button loginBtn;
    private Button regBtn;
    private Button findBtn;

    private ImageView loginClear;
    /**
     * Trimmed credentials captured when login is clicked; TaskHandler reads them after a
     * successful reply to persist them, so they must be set before the request starts.
     */
    private String username;
    private String pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login form is shown only when both saved name and password are empty; a non-empty
        // value in either one opens the profile page.
        String userName = PrefHelper.getUserName(this);
        String password = PrefHelper.getUserPassword(this);
        if ((userName.equals("")) && (password.equals(""))) {
            setContentView(R.layout.login);
            initLoginView();
        } else {
            setContentView(R.layout.user_center);
            initUserCenterView();
        }
        String name = getString(R.string.tab_menu_member);
        JalmetiaApplication app = (JalmetiaApplication)getApplication();
        // When the application treats the member tab's title as a menu entry, a left back control
        // is added to the title bar.
        if(app.isMenu(name)){
        	setLeftBack();
        }
    }
    
    /**
     * 
     * 个人中心已经登录的界面,
     */
    private void initUserCenterView() {
        usernameTv = (TextView) findViewById(R.id.user_name);
        email = (TextView) findViewById(R.id.user_email);
        regtime = (TextView) findViewById(R.id.user_regtime_text);
        phone = (TextView) findViewById(R.id.user_phone_text);
        // The shared title-bar right button is restyled into a transparent text button and reused
        // as the logout trigger.
        exitButton = (Button) findViewById(R.id.title_bar_right);
        exitButton.setBackgroundResource(R.color.color_transparent);
        exitButton.setText(R.string.user_exit);
        exitButton.setTextColor(getResources().getColor(R.color.color_exit));
        exitButton.setTextSize(16);
        exitButton.setPadding(0, 3, 10, 3);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildExitDialog();
            }
        });
        // Profile texts come from preferences written by TaskHandler on login, so they show
        // whatever was stored then, or empty strings after a logout.
        String usernameStr = PrefHelper.getUserName(this);
        String phoneStr = PrefHelper.getUserPhone(this);
        String emailStr = PrefHelper.getUserEmail(this);
        String regtimeStr = PrefHelper.getUserRegTime(this);
        usernameTv.setText(usernameStr);
        email.setText(emailStr);
        phone.setText(phoneStr);
        regtime.setText(regtimeStr);
        editUserInfoBtn = (RelativeLayout) findViewById(R.id.user_info_edit_btn);
        editUserPawBtn = (RelativeLayout) findViewById(R.id.user_paw_edit_btn);
        myLeaveMessageBtn = (RelativeLayout) findViewById(R.id.user_message_btn);
        myCollectionBtn = (RelativeLayout) findViewById(R.id.user_collection_btn);
        setCurrentTitle(getString(R.string.user_center_title));

        // One listener class serves every button on both layouts; it tells them apart by view id.
        editUserInfoBtn.setOnClickListener(new OnButtonClickListener());
        editUserPawBtn.setOnClickListener(new OnButtonClickListener());
        myLeaveMessageBtn.setOnClickListener(new OnButtonClickListener());
        myCollectionBtn.setOnClickListener(new OnButtonClickListener());
    }
    
    /**
     * 
     * 个人中心没登陆的界面
     */
    private void initLoginView() {
        setCurrentTitle(getString(R.string.user_login_lable));
        loginBtn = (Button) findViewById(R.id.user_login_btn);
        regBtn = (Button) findViewById(R.id.user_reg_btn);
        findBtn = (Button) findViewById(R.id.user_findpaw_btn);
        loginBtn.setOnClickListener(new OnButtonClickListener());
        regBtn.setOnClickListener(new OnButtonClickListener());
        findBtn.setOnClickListener(new OnButtonClickListener());
        userName = (EditText) findViewById(R.id.user_name_text);
        password = (EditText) findViewById(R.id.user_paw_text);
        loginClear = (ImageView) findViewById(R.id.login_clear_bt);
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable str = userName.getText();
                if (str != null && str.length() > 0) {
                    loginClear.setVisibility(View.VISIBLE);
                } else {
                    loginClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        loginClear.setOnClickListener(new OnButtonClickListener());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is tested before the request code, so any returned activity that
        // finishes with USER_INFO_EDIT reloads the profile whatever request started it.
        if (Constants.USER_INFO_EDIT == resultCode) {
            setContentView(R.layout.user_center);
            initUserCenterView();
        }else if(requestCode == Constants.REGSTER_REQUEST_CODE){
        	if(resultCode == Constants.REGSTER_RESULT_CODE){
        		setContentView(R.layout.user_center);
                initUserCenterView();
        	}else{
        		setContentView(R.layout.login);
                initLoginView();
        	}
        	
        }
    }
    
    /**
     * Confirming wipes every stored user field, with the id reset to "0" instead of empty, and
     * switches to the login layout. Because onCreate checks for empty name and password, the next
     * launch also opens the login form. Cancel only closes the dialog.
     */
    public void BuildExitDialog() {
    	 new AlertDialog.Builder(this)
         .setIcon(android.R.drawable.ic_dialog_info)
         .setTitle(R.string.exit_title)
         .setMessage(R.string.exit_message)
         .setPositiveButton(R.string.tipword_confirm,
                 new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {

                         PrefHelper.setUserName(UserCenterActivity.this, "");
                         PrefHelper.setUserPassword(UserCenterActivity.this, "");
                         PrefHelper.setUserEmail(UserCenterActivity.this, "");
                         PrefHelper.setUserPhone(UserCenterActivity.this, "");
                         PrefHelper.setUserId(UserCenterActivity.this, "0");
                         PrefHelper.setUserRegTime(UserCenterActivity.this, "");
                         setContentView(R.layout.login);
                         initLoginView();

                     }
                 })
         .setNegativeButton(R.string.tipword_cancel,
                 new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                    	
                     }
                 }).show();
    }

    /**
     * 个人中心按钮的点击事件.
     * 
     */
    class OnButtonClickListener implements View.OnClickListener {
        /**
         * A fresh Intent is created on each click; only the navigation cases fill it in and use
         * it.
         */
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            switch (id) {
                case R.id.login_clear_bt:
                    userName.setText("");
                    break;
                case R.id.user_login_btn:
                    // Both inputs are trimmed, so input made only of spaces counts as empty and
                    // triggers the matching toast.
                    username = userName.getText().toString().trim();
                    pwd = password.getText().toString().trim();
                    if (username == null || "".equals(username)) {
                        showToast(getString(R.string.username_not_null));
                    } else if (pwd == null || "".equals(pwd)) {
                        showToast(getString(R.string.paw_not_null));
                    } else {
                        // A progress dialog is shown before the request starts; TaskHandler
                        // dismisses it on both the success and the error paths.
                        buildProgrssDialog(getString(R.string.user_login_lable),
                                getString(R.string.user_login_message));
                        ArrayList<Paramater> params = new ArrayList<Paramater>();
                        Paramater namePara = new Paramater("name", username);
                        Paramater pwdPara = new Paramater("pwd", pwd);
                        params.add(namePara);
                        params.add(pwdPara);
                        // The request body is XML with root element "member" holding the "name"
                        // and "pwd" parameters, in that order.
                        String paramXml = buildXML("member", params);
                        new HttpTask(buildUrl(Constants.URL.USER_LOGIN_URL, null), paramXml, new TaskHandler()).start();
                    }
                    // Runs after validation as well, so the keyboard is toggled even when a toast
                    // reports an empty field.
                    hideSoftInput();
                    break;
                case R.id.user_reg_btn:
                	hideSoftInput();
                	intent.setClass(UserCenterActivity.this, RegisterActivity.class);
                	startActivityForResult(intent,Constants.REGSTER_REQUEST_CODE);
                    break;
                case R.id.user_findpaw_btn:
                	hideSoftInput();
                	intent.setClass(UserCenterActivity.this, FindPawActivity.class);
                	startActivity(intent);
                    break;
                case R.id.user_info_edit_btn:
                    // Both edit entries open the same activity and differ only in the
                    // USER_EDIT_TYPE extra; request code 0 is used, and onActivityResult reacts
                    // only to the USER_INFO_EDIT result code.
                    intent.setClass(UserCenterActivity.this, EditUserInfoActivity.class).putExtra(
                            Constants.USER_EDIT_TYPE, Constants.USER_INFO_EDIT);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.user_paw_edit_btn:
                    intent.setClass(UserCenterActivity.this, EditUserInfoActivity.class).putExtra(
                            Constants.USER_EDIT_TYPE, Constants.USER_PAW_EDIT);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.user_message_btn:
                	intent.setClass(UserCenterActivity.this, TabHistoryMessageActivity.class);
                	startActivity(intent);
                    break;
                case R.id.user_collection_btn:
                	intent.setClass(UserCenterActivity.this, TabCollectionActivity.class);
                	startActivity(intent);
                    break;
            }
        }
    }

    
    /**
     * Calls toggleSoftInput with the HIDE_NOT_ALWAYS flag, so it flips the keyboard's current
     * state instead of forcing it to hide.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 处理用户登陆请求的返回结果.
     * 
     */
    class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The message object is expected to be the raw XML reply, which Simple XML's
                // Persister maps onto Response. Any failure here, including a null or malformed
                // body, falls through to the catch block.
                String resource = (String) msg.obj;

                Serializer serializer = new Persister();
                Response response = serializer.read(Response.class, resource);

                System.err.println(resource);
                System.err.println(response.getCode());
                System.err.println(response.getMember());
                // The progress dialog is closed before the result code is examined, so it goes
                // away whatever the outcome.
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                int response_code = response.getCode();
                if (response_code == Constants.USER_MANAGER_SUCCESS) {
                    // 保存登录用户的信息
                    PrefHelper.setUserName(UserCenterActivity.this, username);
                    PrefHelper.setUserPassword(UserCenterActivity.this, pwd);
                    PrefHelper.setUserEmail(UserCenterActivity.this, response.getMember().getEmail()
                            .trim());
                    PrefHelper.setUserPhone(UserCenterActivity.this, response.getMember()
                            .getPhone());
                    PrefHelper.setUserId(UserCenterActivity.this, response.getMember().getId());
                    // Keeps everything before the last "T" of the registration date, so a value of
                    // the form dayTtime becomes just the day part. A value without "T" makes
                    // lastIndexOf return -1, substring throws, and the catch block shows the retry
                    // toast even though some preferences were already saved.
                    String regtime = response.getMember().getRegDate()
                            .substring(0,
                                    response.getMember().getRegDate().lastIndexOf("T"));
                    PrefHelper.setUserRegTime(UserCenterActivity.this, regtime);
                    // When opened from the detail screen, a successful login simply finishes and
                    // returns there; otherwise the profile layout replaces the login form.
                    String formType = getIntent().getStringExtra(Constants.FROM_TYPE);
                    if ("DetailInfoActivity".equals(formType)) {
                        finish();
                    } else {
                        setContentView(R.layout.user_center);
                        initUserCenterView();
                    }

                } else {
                    // Only the wrong-name and wrong-password codes produce a message; any other
                    // failure code ends silently with the dialog already closed.
                    if (response_code == Constants.USER_NAME_WRONG) {
                        showToast(getString(R.string.user_name_wrong));
                    }
                    if (response_code == Constants.USER_PAW_WRONG) {
                        showToast(getString(R.string.user_paw_wrong));
                    }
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
