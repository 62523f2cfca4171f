/*
 * Hosts the bottom tab bar. It builds a TabHost with five tabs, three of which take their activity
 * class, icon and label from the application's menu list, and it keeps the custom bottom buttons
 * in step with the current tab. onCreate reads the "toFlag" extra to choose the starting tab. Each
 * button click goes through setBtnBackGround, which shows that button's selected icon and resets
 * the others, before the tab is switched by tag. A separate more button opens a popup grid built
 * from the application's more list, and the back key is intercepted to confirm leaving the
 * application.
 */
package cn.jalmetia.eight.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.adapter.BottomMoreMenuAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.ClientInfo;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_11208.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabHomeActivity extends TabActivity {

	private LinearLayout group;
	private LinearLayout layout;

	private TabHost mHost;

	private TextView homeBtn;
	private TextView commonOneBtn;
	private TextView commonMiddleBTn;
	private TextView commonTwoBtn;
	private TextView commonThreeBtn;
	private ImageButton moreBtn;
	private PopupWindow popupWindow;

	/**
	 * Entries for the popup grid, taken from the application in initView; its indexes line up with
	 * title and with grid positions, so one click position picks both the name and the entry.
	 */
	private ArrayList<TabMenu> moreItemList;
	
	/**
	 * Menu entries from the application; indexes 0, 1 and 2 feed the one, two and three tabs and
	 * buttons, so the list must hold at least three entries or initView throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<TabMenu> menuList;
	
	private GridView gridView;

	/**
	 * Names of moreItemList, rebuilt each time the popup opens and read by the grid's click
	 * listener.
	 */
	private String[] title;
	/**
	 * Starting tab from the launching intent: 0 home, 1 one, 2 two, 3 three, 4 more. A missing
	 * extra gives 0; any other value skips setBtnBackGround and leaves the icons as initView set
	 * them.
	 */
	private int toFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_bottom);
		// Read before initView, but the switch below must wait for initView, because mHost only
		// exists once setupIntent has run.
		toFlag = this.getIntent().getIntExtra("toFlag", 0);
		initView();

		switch (toFlag) {
		case 0:
			mHost.setCurrentTabByTag("home_tab");
			setBtnBackGround(R.id.table_home_btn);
			break;
		case 1:
			mHost.setCurrentTabByTag("one_tab");
			setBtnBackGround(R.id.table_common_one_btn);
			break;
		case 2:
			mHost.setCurrentTabByTag("two_tab");
			setBtnBackGround(R.id.table_common_two_btn);
			break;
		case 3:
			mHost.setCurrentTabByTag("three_tab");
			setBtnBackGround(R.id.table_common_three_btn);
			break;
		case 4:
			mHost.setCurrentTabByTag("more_tab");
			setBtnBackGround(R.id.table_more_btn);
			break;
		}

	}

	/**
	 * Gives each tab its tag, a label and icon from resources, and an Intent whose activity
	 * becomes the tab's content.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			int resIcon, final Intent content) {
		return mHost.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Must run after menuList is set, since three tabs take their activity classes from menuList
	 * entries 0, 1 and 2 through getInstance. The rest of the class switches tabs by tag, so the
	 * more tab being added third does not affect callers.
	 */
	private void setupIntent() {
		this.mHost = getTabHost();

		this.mHost.addTab(buildTabSpec("home_tab",
				R.string.main_more, R.drawable.tab_member_selected_item,
				new Intent(this, ShoppingActivity.class)));

		// FLAG_ACTIVITY_CLEAR_TOP is set only on the menu-driven tabs' intents; the home and more
		// tabs use plain intents.
		this.mHost.addTab(buildTabSpec("one_tab",
				R.string.main_more, R.drawable.tab_navigation_selected_item,
				new Intent(this, menuList.get(0).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		
		this.mHost.addTab(buildTabSpec("more_tab",
				R.string.main_more, R.drawable.tab_member_selected_item,
				new Intent(this, TabMoreActivity.class)));

		this.mHost.addTab(buildTabSpec("two_tab",
				R.string.main_more, R.drawable.tab_member_selected_item,
				new Intent(this, menuList.get(1).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		this.mHost.addTab(buildTabSpec("three_tab",
				R.string.main_more, R.drawable.tab_member_selected_item,
				new Intent(this, menuList.get(2).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		// Both lists are loaded first because every button setup below indexes menuList.
		final JalmetiaApplication application = (JalmetiaApplication) getApplication();
		moreItemList = application.getMoreList();
		menuList=application.getMenuList();
		group = (LinearLayout) findViewById(R.id.main_radio);
		this.homeBtn = (TextView) findViewById(R.id.table_home_btn);
		this.homeBtn.setText(R.string.main_home);
		this.commonOneBtn = (TextView) findViewById(R.id.table_common_one_btn);
		// Buttons first get their entry's normal icon through getMenuNormalId; setBtnBackGround
		// later swaps in getMenuId for the selected state.
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(0).getMenuNormalId(), 0,
				0);
		commonOneBtn.setText(menuList.get(0).getName().trim());
		
		// The middle view reuses entry 1's normal icon; it gets no text and no click listener.
		this.commonMiddleBTn=(TextView)findViewById(R.id.table_middle);
		commonMiddleBTn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(1).getMenuNormalId(), 0,0);
		this.commonTwoBtn = (TextView) findViewById(R.id.table_common_two_btn);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(1).getMenuNormalId(), 0,
				0);
		commonTwoBtn.setText(menuList.get(1).getName().trim());
		
		this.commonThreeBtn = (TextView) findViewById(R.id.table_common_three_btn);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(menuList.get(2).getMenuNormalId()), null,
				null);
		commonThreeBtn.setText(menuList.get(2).getName().trim());
		
		this.moreBtn = (ImageButton) findViewById(R.id.table_more_btn);
		// The more button opens the popup instead of switching tabs; more_tab is only selected
		// through toFlag 4.
		this.moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});

		// Tabs are added before any click listener is attached, so a click can never reach
		// setCurrentTabByTag before its tag exists.
		setupIntent();
		// Gives home its selected icon and the menu buttons their normal ones; onCreate's switch
		// then applies the real selection on top.
		setCompoundDrawablesWithIntrinsicBounds();
		homeBtn.setOnClickListener(new TextViewOnClick());
		commonOneBtn.setOnClickListener(new TextViewOnClick());
		commonTwoBtn.setOnClickListener(new TextViewOnClick());
		commonThreeBtn.setOnClickListener(new TextViewOnClick());
	}

	private void setCompoundDrawablesWithIntrinsicBounds() {
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_home_selected_item, 0, 0);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(0).getMenuNormalId(),
				0, 0);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				menuList.get(1).getMenuNormalId(), 0, 0);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(menuList.get(2).getMenuNormalId()),
						null, null);
	}

	/**
	 * Shows the button for checkedId as selected, with its selected icon on top and red text, and
	 * resets the other three through the set-normal helpers. The more button's id resets all four,
	 * and any other id changes nothing. Example: table_common_two_btn resets home and one, loads
	 * menuList.get(1).getMenuId(), colours two red, then resets three.
	 */
	private void setBtnBackGround(int checkedId) {
		switch (checkedId) {

		case R.id.table_home_btn:
			int dId = R.drawable.tab_home_selected_item;
			Drawable d = getResources().getDrawable(dId);
			homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d,
					null, null);
			// Home uses rgb(234, 68, 56), while the menu buttons use Color.RED.
			homeBtn.setTextColor(Color.rgb(234, 68, 56)); 
			setBtnOneNormal();
			setBtnTwoNormal();
			setBtnThreeNormal();
			break;
		case R.id.table_common_one_btn:
			setHomeBtnNormal();
			dId = menuList.get(0).getMenuId();
			d = getResources().getDrawable(dId);
			commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d,
					null, null);
			commonOneBtn.setTextColor(Color.RED); 
			setBtnTwoNormal();
			setBtnThreeNormal();
			break;
		case R.id.table_common_two_btn:
			setHomeBtnNormal();
			setBtnOneNormal();
			dId = menuList.get(1).getMenuId();
			d = getResources().getDrawable(dId);
			
			commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d,
					null, null);
			commonTwoBtn.setTextColor(Color.RED); 
			setBtnThreeNormal();
			break;

		case R.id.table_common_three_btn:

			setHomeBtnNormal();
			setBtnOneNormal();
			setBtnTwoNormal();
			dId = menuList.get(2).getMenuId();
			d = getResources().getDrawable(dId);
			commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d,
					null, null);
			commonThreeBtn.setTextColor(Color.RED); 
			break;

		case R.id.table_more_btn:

			setHomeBtnNormal();
			setBtnOneNormal();
			setBtnTwoNormal();
			setBtnThreeNormal();
			break;
		}
	}

	/**
	 * Each set-normal helper restores its button's normal icon, drops any background drawable and
	 * sets the bottom-bar black text colour.
	 */
	private void setHomeBtnNormal() {
		int dId = R.drawable.tab_home_normal_item;
		Drawable d = getResources().getDrawable(dId);
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d,
				null, null);
		homeBtn.setBackgroundDrawable(null);
		homeBtn.setTextColor(getResources().getColor(R.color.color_bottom_black));
	}

	private void setBtnThreeNormal() {
		int dId = menuList.get(2).getMenuNormalId();
		Drawable d = getResources().getDrawable(dId);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
				null);
		commonThreeBtn.setBackgroundDrawable(null);
		commonThreeBtn.setTextColor(getResources().getColor(R.color.color_bottom_black)); 
	}

	private void setBtnTwoNormal() {
		int dId = menuList.get(1).getMenuNormalId();
		Drawable d = getResources().getDrawable(dId);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
				null);
		commonTwoBtn.setBackgroundDrawable(null);
		commonTwoBtn.setTextColor(getResources().getColor(R.color.color_bottom_black)); 
	}

	private void setBtnOneNormal() {
		int dId = menuList.get(0).getMenuNormalId();
		Drawable d = getResources().getDrawable(dId);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
				null);
		commonOneBtn.setBackgroundDrawable(null);
		commonOneBtn.setTextColor(getResources().getColor(R.color.color_bottom_black)); 
	}

	/**
	 * Parses msg.obj as XML into a Response with Simple XML's Persister. A non-String obj throws
	 * ClassCastException, and malformed XML makes read throw; both reach the caller.
	 */
	public Response getResponse(Message msg) throws Exception {
		String resource = (String) msg.obj;
		Serializer serializer = new Persister();
		Response response = serializer.read(Response.class, resource);
		return response;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	// Back key asks for confirmation before exiting the application
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean result = false;

		// Only the DOWN event of the back key shows the dialog; the UP event and all other keys go
		// through the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(TabHomeActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.exit_title)
					.setMessage(R.string.exit_client_message)
					.setNegativeButton(R.string.tipword_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setPositiveButton(R.string.tipword_confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									JalmetiaApplication jalmetiaApplication = JalmetiaApplication
											.getInstance();
									// Confirm calls the application's exit; cancel only closes the
									// dialog.
									jalmetiaApplication.exit();
								}
							}).show();

			// Returning true consumes the back press, so default handling does not finish the
			// activity.
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	/**
	 * Builds a fresh popup on every call, so index i means the same item in the grid, in title and
	 * in moreItemList. The popup is as wide as the bottom bar group, 290 pixels high, closes on an
	 * outside touch and drops down from group.
	 */
	public void showPopupWindow() {
		title=new String[moreItemList.size()];
		for(int i=0;i<moreItemList.size();i++)
		{
			title[i]=moreItemList.get(i).getName();
		}

		layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.home_popwindow_layout, null);
		gridView = (GridView) layout.findViewById(R.id.popwindow_gridview);
		gridView.setAdapter(new BottomMoreMenuAdapter(this, title, moreItemList));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		popupWindow = new PopupWindow(this);
		// A background drawable is set so that the outside-touch and focus settings below can
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(group.getWidth());
		popupWindow.setHeight(290);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(group, 0, 0);
		final JalmetiaApplication application = (JalmetiaApplication) getApplication();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Items are matched by their displayed name. This first one is compared against a
				// literal, and the others against string resources. A name that matches none of
				// them falls through to launching the item's own activity.
				if (title[position].equals("联系我们"))
				{
					Config config = application.getConfig();
					ClientInfo info = config.getClientInfo();
					// Keeps only the digits 0 to 9 of the configured phone, so spaces, dashes and
					// a plus sign are dropped; for example "12-34 56" becomes "tel:123456". A
					// phone with no digits yields a bare "tel:" URI.
					String cutPhone =info.getPhone().trim();
					StringBuffer buffer = new StringBuffer("tel:");
					for(int i=0;i<cutPhone.length();i++)
					{
						if(cutPhone.charAt(i)<='9'&&cutPhone.charAt(i)>='0')
						{
							buffer.append(cutPhone.charAt(i));
						}
					}
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(buffer.toString()));  
					startActivity(intent);						
				 }
			    else if (title[position]
						.equals(getString(R.string.more_share_lable)))
				{   //分享
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.more_share_lable));
					intent.putExtra(Intent.EXTRA_TEXT,
							getString(R.string.more_share_message));
					startActivity(Intent.createChooser(intent, getTitle()));
				}
                else if (title[position]
				   .equals(getString(R.string.more_check_lable)))
		        {   //检测版本
			           
			        // The check is a fixed 1000 ms delay posted on a TaskHandler created on the UI
			        // thread. Its Runnable dismisses the progress dialog if it is still shown,
			        // then shows the latest-version dialog.
			        final ProgressDialog progress = ProgressDialog.show(
					    	    	TabHomeActivity.this, null,getString(R.string.user_check_message));
					    	TaskHandler taskHandler = new TaskHandler();					    	
					    	
						    taskHandler.postDelayed(new Runnable() {
						    	  public void run() {
						    		  if(progress.isShowing())
						    		  {
						    			  progress.dismiss();
						    		  }
						    		  new  AlertDialog.Builder(TabHomeActivity.this)
						    	    	  .setTitle(getString(R.string.check_version))
						    	    	  .setMessage(getString(R.string.latest_version))
						    	      .setPositiveButton(getString(R.string.tipword_confirm),new DialogInterface.OnClickListener() {				    	      
						    	      public void onClick(DialogInterface dialog, int which) {
						    	    		  dialog.cancel();
						    	    	  }
						    	      })	
						    	      .show();
						    	  }
						    	}, 1000);
						    
				}
				else if(title[position].equals(getString(R.string.more_code_lable)))
				{//扫码
					
						Intent intent = new Intent(TabHomeActivity.this,CaptureActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The scanner and the push list both start for a result with
						// Constants.REQUEST_CODE_FLAG.
						startActivityForResult(intent, Constants.REQUEST_CODE_FLAG);	
					
				}
				else if( title[position].equals(getString(R.string.more_push_lable)))
				{
						Intent i = new Intent(TabHomeActivity.this,ApnListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
						startActivityForResult(i, Constants.REQUEST_CODE_FLAG);				
				}
				else
				{
					
					// The position indexes moreItemList directly; this matches title because both
					// lists were built in the same order.
					TabMenu mTabMenu=moreItemList.get(position);
					Intent intent = new Intent();
					// formatClassInstance may send member and collection items to another
					// activity, depending on the stored login.
					intent.setClass(TabHomeActivity.this,formatClassInstance(mTabMenu));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);	
					
				}
				// Every branch ends here, closing the popup and clearing the field; the next press
				// of the more button builds a new popup.
				popupWindow.dismiss();
				popupWindow = null;

			}
		});
	}
	
	/**
	 * format Activity, if it is "My account " or "My favorites",
	 * then,first judge whether it is login or not
	 *
	 */
	private Class formatClassInstance(TabMenu mTabMenu)
	{	
		// Login counts as present only when the stored name and password are both non-null and
		// non-empty.
		String userName = PrefHelper
				.getUserName(TabHomeActivity.this);
		String userPassword = PrefHelper
				.getUserPassword(TabHomeActivity.this);
		
		// Names are trimmed before they are compared with the member and collection string
		// resources. A collection item without a stored login goes to UserCenterActivity instead
		// of TabCollectionActivity, and any other item returns its own class from getInstance.
		if(getString(R.string.tab_menu_member).equals(mTabMenu.getName().trim()))
		{
			if (null != userName && !"".equals(userName)
					&& null != userPassword && !"".equals(userPassword)) 
			{
				return UserCenterActivity.class;	
			}
			else
			{
				return UserCenterActivity.class;
			}
		}
		else if(getString(R.string.tab_menu_collection).equals(mTabMenu.getName().trim()))
		{
			if (null != userName && !"".equals(userName)
					&& null != userPassword && !"".equals(userPassword)) 
			{
				return TabCollectionActivity.class;	
			}
			else
			{
				return UserCenterActivity.class;
				
			}
		}
		else
		{
			return mTabMenu.getInstance();
		}
		
	}
	/**
	 * One listener serves the home, one, two and three buttons. It updates the highlights through
	 * setBtnBackGround first, then selects the tab by the tag setupIntent gave it.
	 */
	class TextViewOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			setBtnBackGround(id);
			switch (id) {
			case R.id.table_home_btn:
				mHost.setCurrentTabByTag("home_tab");
				break;
			case R.id.table_common_one_btn:
				mHost.setCurrentTabByTag("one_tab");
				break;
			case R.id.table_common_two_btn:
				mHost.setCurrentTabByTag("two_tab");
				break;
			case R.id.table_common_three_btn:
				mHost.setCurrentTabByTag("three_tab");
			}

		}
	}
	/**
	 * A Handler tied to the Looper of the thread that creates it. It is only the target for
	 * postDelayed in the version check, so handleMessage adds nothing.
	 */
	class TaskHandler extends Handler {
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	
	    }
	    }
}
