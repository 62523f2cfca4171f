/*
 * Lets a user leave a message. On submit, the content and contact text are sent with the stored
 * site id, user id and user name as XML to the add-message URL on a background HttpTask.
 * TaskHandler parses the reply into a Response. On code 1 it either returns the content to the
 * caller or moves on, depending on the launch type and the stored login.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class TabLeaveMessageActivity extends BaseActivity {
	
	private EditText contentText;//留言内容
    private EditText contactText;//联系方式
    private Button submitBtn;//留言提交
    /**
     * Kept as a field so TaskHandler can return the submitted text to the caller once the reply
     * arrives.
     */
    private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         setContentView(R.layout.tableavemessage);
         initLeaveView();
         String title = getString(R.string.tab_menu_message);
 		 JalmetiaApplication application = (JalmetiaApplication) getApplication();
 		 // setLeftBack is applied only when the application's isMenu accepts this screen's title.
 		 if (application.isMenu(title)) {
 			setLeftBack();
 		 }
	}
	private void initLeaveView(){
		 setCurrentTitle(getString(R.string.leave_lable));
	     submitBtn = (Button) findViewById(R.id.submitBtn);
	     submitBtn.setOnClickListener(new OnButtonClickListener());
	     contentText = (EditText) findViewById(R.id.editText1);
	     contactText = (EditText) findViewById(R.id.editText2);
	}
	class OnButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.submitBtn:
				String siteId = PrefHelper.getSiteId(TabLeaveMessageActivity.this);
				String memUserId = PrefHelper.getUserId(TabLeaveMessageActivity.this);
				content = contentText.getText().toString().trim();
				String contact = contactText.getText().toString().trim();
				String memUserName = PrefHelper.getUserName(TabLeaveMessageActivity.this);
			    // Empty content, after trimming, stops the submit with a toast and sends no
			    // request; contact may be empty.
			    if(content.equals("")){
			    	Toast.makeText(TabLeaveMessageActivity.this, "留言内容不能为空，请重试", Toast.LENGTH_SHORT).show();
					break;
			    }else{
			    	// TaskHandler dismisses progress on each of its reply paths.
			    	buildProgrssDialog(getString(R.string.leave_lable),getString(R.string.leave_message)); 
			    }
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				Paramater siteIdPara = new  Paramater(Constants.SITE_ID, siteId);
				Paramater memUserIdPara = new  Paramater("memUserId", memUserId);
			    Paramater contentPara = new  Paramater("Content", content);
			    Paramater contactPara = new  Paramater("contact", contact);
			    Paramater memUserNamePara = new  Paramater("memUserName", memUserName);
			    params.add(siteIdPara);
			    params.add(memUserIdPara);
			    params.add(contentPara);
			    params.add(contactPara);
			    params.add(memUserNamePara);
			    // buildXML wraps the five parameters, in the order they were added, under the
			    // "messages" root name.
			    String paramXml = buildXML("messages", params);
			    // TaskHandler treats a null msg.obj from this task as a network failure and
			    // anything else as the reply XML.
			    HttpTask task =new HttpTask(buildUrl(Constants.URL.ADD_MESSAGE_URL, null),paramXml, new TaskHandler());
					task.start();
				break;
			}
		}
	}
	class TaskHandler extends Handler {
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	try{
	    		String resource = (String)msg.obj;
	    		if(resource == null){
	    		     if(progress != null){
	    		    	 progress.dismiss();
	    		      }
		    		showToast("网络状态不佳，请重试");
	    		    } else{
				    	Serializer serializer = new Persister();
				    	Response response = serializer.read(Response.class, resource);	
				    	if(progress.isShowing()){
				    		progress.dismiss();
				    	}
				    	if(response.getCode() == 1){
				    		showToast(getString(R.string.leave_message_success));
				    		// FROM_TYPE 0 returns the content with result code 0 and finishes. A
				    		// missing extra defaults to 100 and takes the other branch: without a
				    		// stored name or password the fields are cleared; otherwise the
				    		// history screen opens.
				    		int type = getIntent().getIntExtra(Constants.FROM_TYPE, 100);
				    		if(type == 0){
				    			Intent intent = new Intent();
								intent.putExtra("message", content);
				    			TabLeaveMessageActivity.this.setResult(0, intent);
				    			finish();
				    		}else{
				    			if(PrefHelper.getUserName(TabLeaveMessageActivity.this).equals("") || PrefHelper.getUserPassword(TabLeaveMessageActivity.this).equals("")){
					    			contentText.setText("");
					    			contactText.setText("");
				    			}else{
				    			Intent intent = new Intent(TabLeaveMessageActivity.this,TabHistoryMessageActivity.class);
                                startActivity(intent);
				    			}
				    		}
				    	}else{
				    		showToast(getString(R.string.leave_message_fail));
				    	}
	    		  }	 
	    	  }catch(Exception e){
	    		  e.printStackTrace();
	    		  progress.dismiss();
	    		  showToast(getString(R.string.leave_message_fail));
	    		  
	    	  }
	       }
	    }
}
